package ru.renritec.core.permissions

import androidx.fragment.app.Fragment

/**
 * Must be called before the fragment is started (e.g. as a property initializer).
 */
fun Fragment.createPermissionLauncherDelegate(): RequestPermissionLauncherDelegate =
    FragmentRequestPermissionLauncherDelegate(this)
