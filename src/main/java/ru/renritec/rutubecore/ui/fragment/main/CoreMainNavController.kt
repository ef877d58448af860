package ru.renritec.rutubecore.ui.fragment.main

/**
 * Switches the main screen's fragments as the bottom navigation selects its tabs; each app
 * supplies its own.
 */
interface CoreMainNavController
