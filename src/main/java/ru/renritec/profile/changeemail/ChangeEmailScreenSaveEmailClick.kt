/*
 * Wraps the view model's save handler as a no-argument screen callback.
 */
package ru.renritec.profile.changeemail

internal fun changeEmailSaveEmailClick(
    viewModel: ChangeEmailViewModel,
): () -> Unit {
    return viewModel::onSaveEmailClick
}
