package ru.renritec.rupassauth.screen.password.creator.api

/** Why a password is being made: after sign-up, after a restore, or a change. */
enum class PasswordCreationMode {
    CREATE,
    RESTORE,
    CHANGE,
}
