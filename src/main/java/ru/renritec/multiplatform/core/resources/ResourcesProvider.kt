/*
 * Resolves moko MR string and plural resources to text through an Android Context for shared code.
 */
package ru.renritec.multiplatform.core.resources

import android.content.Context
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

/**
 * Texts of MR resources for shared code.
 */
public interface ResourcesProvider {
    public fun getString(resource: StringResource, vararg args: Any): String

    /**
     * With no [args] the quantity itself fills the format.
     */
    public fun getQuantityString(resource: PluralsResource, quantity: Int, vararg args: Any): String
}

/**
 * The given context is held for the object's lifetime.
 */
public fun ResourcesProvider(context: Context): ResourcesProvider = object : ResourcesProvider {
    override fun getString(resource: StringResource, vararg args: Any): String =
        context.getString(resource.resourceId, *args)

    // For example, quantity 3 with no args formats "%d videos" as "3 videos". Any args given are
    // used in place of the quantity.
    override fun getQuantityString(resource: PluralsResource, quantity: Int, vararg args: Any): String =
        context.resources.getQuantityString(
            resource.resourceId,
            quantity,
            *(if (args.isEmpty()) arrayOf<Any>(quantity) else args),
        )
}
