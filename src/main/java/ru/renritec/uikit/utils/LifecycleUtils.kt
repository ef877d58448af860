package ru.renritec.uikit.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty

/**
 * Устанавливает на фрагмент **Внутренний** LifecycleOwner
 *
 * Он переходит в STARTED/RESUMED только пока фрагмент верхний в parentFragmentManager.
 */
fun Fragment.hackedLifecycleOwner(): ReadOnlyProperty<Fragment, LifecycleOwner> {
    return HackedFragmentLifecycleDelegate(this)
}

/**
 * The last non-detached fragment counts as top; an empty list gives false.
 */
fun Fragment.isTop() = parentFragmentManager.fragments.lastOrNull { !it.isDetached } == this
