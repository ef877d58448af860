/*
 * Bundles the per-ad-group parts that successive states share and drives their lifecycle together.
 * The init block activates the VAST holder and analytics holder, but not the loader; unFreeze
 * activates the loader. freeze and unFreeze switch the bus and loader as a pair, and kill freezes
 * first, then deactivates both holders.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.context

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdGroupIndex
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBus
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.analytics.AdGroupAnalyticsHolder
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.AdGroupVastSequentialLoader
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.vast.AdGroupVastHolder

/**
 * Общее для состояний одной рекламной группы: шина, загрузчик VAST, хранилище VAST и аналитика.
 * Переходит от загрузки к ожиданию и проигрыванию.
 */
internal class BaseContextDTO(
    val adGroupIndex: AdGroupIndex,
    val localEventBus: EventBus,
    val adGroupVastLoader: AdGroupVastSequentialLoader,
    val adGroupVastHolder: AdGroupVastHolder,
    val adGroupAnalyticsHolder: AdGroupAnalyticsHolder,
) {
    init {
        adGroupVastHolder.activate()
        adGroupAnalyticsHolder.activate()
    }

    /**
     * Passes one tag to all three parts, so their logs name the state they currently serve.
     */
    fun attachCurrentState(tag: String) {
        adGroupVastLoader.attachParentLogTag(tag)
        adGroupVastHolder.attachParentLogTag(tag)
        adGroupAnalyticsHolder.attachParentLogTag(tag)
    }

    /** Останавливает загрузку; события шины отбрасываются. */
    fun freeze() {
        localEventBus.freeze()
        // The bus is frozen before the loader is deactivated.
        adGroupVastLoader.deactivate()
    }

    /** Возобновляет загрузку с первой неполученной паузы. */
    fun unFreeze() {
        // This reverses freeze's order: the bus is open again before the loader resumes and starts
        // emitting.
        localEventBus.unFreeze()
        adGroupVastLoader.activate()
    }

    fun kill() {
        // Going through freeze stops the bus and loader before the holders are deactivated;
        // nothing here reactivates the holders afterwards.
        freeze()
        adGroupVastHolder.deactivate()
        adGroupAnalyticsHolder.deactivate()
    }

    override fun toString(): String = "BaseContextDTO[$adGroupIndex]"
}
