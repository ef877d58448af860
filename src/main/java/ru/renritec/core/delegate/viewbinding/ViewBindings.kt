/*
 * Property delegates that give the ViewBinding of a fragment, activity or view group. The fragment
 * variant follows the fragment's view lifecycle. When a new view owner appears, it clears the lazy
 * property and registers an observer that clears it again when that view is destroyed. The other
 * variants do not track any lifecycle.
 */
package ru.renritec.core.delegate.viewbinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback

/**
 * A binding of a fragment's view: made on first use, dropped (and passed to onViewDestroyed) when
 * the view is destroyed.
 */
class FragmentViewBindingProperty<in F : Fragment, T : ViewBinding>(
    onViewDestroyed: (T) -> Unit,
    viewBinder: (F) -> T,
) : ViewBindingProperty<F, T> {
    private val lazyProperty = LazyViewBindingProperty(onViewDestroyed, viewBinder)
    private var owner: LifecycleOwner? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        val viewOwner = thisRef.viewLifecycleOwner
        // This is an identity check. Each new fragment view has its own lifecycle owner, so a
        // recreated view resets the binding and gets exactly one new observer. Reading while the
        // fragment has no view throws, as viewLifecycleOwner does.
        if (owner !== viewOwner) {
            lazyProperty.clear()
            owner = viewOwner
            viewOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    lazyProperty.clear()
                    // The qualifier is needed because the callback's owner parameter shadows this
                    // field. Setting it to null means the next view's owner never matches.
                    this@FragmentViewBindingProperty.owner = null
                }
            })
        }
        return lazyProperty.getValue(thisRef, property)
    }
}

fun <F : Fragment, T : ViewBinding> F.viewBindingFragmentWithCallbacks(
    viewBinder: (F) -> T,
    onViewDestroyed: (T) -> Unit,
): ViewBindingProperty<F, T> = FragmentViewBindingProperty(onViewDestroyed, viewBinder)

/**
 * requireView throws when the fragment has no view, so this binding can only be read while a view
 * exists.
 */
fun <T : ViewBinding> Fragment.viewBindingFragment(vbFactory: (View) -> T): ViewBindingProperty<Fragment, T> =
    viewBindingFragmentWithCallbacks({ fragment: Fragment -> vbFactory(fragment.requireView()) }, emptyVbCallback())

/**
 * Binds through the generated static `bind(View)` of [T].
 */
inline fun <reified T : ViewBinding> Fragment.viewBindingFragment(): ViewBindingProperty<Fragment, T> =
    viewBindingFragment { view -> T::class.java.getMethod("bind", View::class.java).invoke(null, view) as T }

fun <T : ViewBinding> Fragment.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<Fragment, T> =
    viewBindingFragment(vbFactory)

/**
 * Binds the first child of the activity's content view.
 */
fun <A : Activity, T : ViewBinding> A.viewBindingActivity(vbFactory: (View) -> T): ViewBindingProperty<A, T> =
    LazyViewBindingProperty { activity: A ->
        vbFactory(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

fun <A : Activity, T : ViewBinding> A.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<A, T> =
    viewBindingActivity(vbFactory)

/**
 * Binds the view group itself rather than one of its children.
 */
fun <V : ViewGroup, T : ViewBinding> V.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<V, T> =
    LazyViewBindingProperty { viewGroup: V -> vbFactory(viewGroup) }

/**
 * Returns the lazy property directly, without the fragment's view-owner tracking.
 */
fun <R, T : ViewBinding> viewBindingLazy(
    viewBinder: (R) -> T,
    onViewDestroyed: (T) -> Unit,
): LazyViewBindingProperty<R, T> = LazyViewBindingProperty(onViewDestroyed, viewBinder)
