package ru.renritec.rutubecore.ui.fragment.dialogs

import androidx.fragment.app.DialogFragment

/**
 * The base of the app's own dialogs, shown as a DialogFragment over the current screen.
 */
abstract class BaseDialog : DialogFragment()
