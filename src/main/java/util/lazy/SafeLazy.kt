/*
 * Builds a value once from a creator that takes an argument and caches it, so later reads of a set
 * value skip the lock.
 */
package util.lazy

open class SafeLazy<T, A>(creator: A.() -> T) {

    @Volatile
    @JvmField
    var value: T? = null

    @JvmField
    var initializer: (A.() -> T)? = creator

    fun getInstance(arg: A): T {
        val cached = value
        if (cached != null) {
            return cached
        }

        // Double-checked initialization; the initializer is released once the value is built.
        return synchronized(this) {
            val current = value
            if (current != null) {
                current
            } else {
                // Only the first caller's argument reaches the creator; arguments from later calls
                // are ignored once the value is cached.
                val typedValue = initializer!!(arg)
                value = typedValue
                initializer = null
                typedValue
            }
        }
    }
}
