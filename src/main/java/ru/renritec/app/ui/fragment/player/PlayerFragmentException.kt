package ru.renritec.app.ui.fragment.player

/**
 * Wraps an exception caught in the player screen so crash reports tell where it came from.
 */
class PlayerFragmentException(cause: Throwable) : Exception(cause)
