/*
 * Wraps the view model's back handler as a no-argument screen callback.
 */
package ru.renritec.profile.changeemail

internal fun changeEmailBackClick(viewModel: ChangeEmailViewModel): () -> Unit {
    return viewModel::onBackClick
}
