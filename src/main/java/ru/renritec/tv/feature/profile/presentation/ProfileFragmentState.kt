/*
 * Profile screen state: it starts loading, with empty avatar and username.
 */
package ru.renritec.tv.feature.profile.presentation

data class ProfileFragmentState(
    val isLoading: Boolean = true,
    val avatarUrl: String = "",
    val username: String = "",
)
