/*
 * Wraps the view model's email-change handler as a String-taking screen callback.
 */
package ru.renritec.profile.changeemail

internal fun changeEmailNewEmailChange(
    viewModel: ChangeEmailViewModel,
): (String) -> Unit {
    return viewModel::onNewEmailChange
}
