package ru.renritec.core.delegate.viewbinding

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate giving the [ViewBinding] of its owner.
 */
interface ViewBindingProperty<in R, out T : ViewBinding> : ReadOnlyProperty<R, T>

/**
 * Holds a binding made at once (for views in edit mode).
 */
class EagerViewBindingProperty<in R, out T : ViewBinding>(
    private val viewBinding: T,
) : ViewBindingProperty<R, T> {
    override fun getValue(thisRef: R, property: KProperty<*>): T = viewBinding
}
