package ru.renritec.rutubeapi.network.request.strategy

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import ru.renritec.rutubeapi.network.request.feed.RtFeedExtraParams

/**
 * Leaves out the per-item extra params, which playlist answers send in another shape than feeds.
 */
class WrongTypeExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaredClass == RtFeedExtraParams::class.java

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
