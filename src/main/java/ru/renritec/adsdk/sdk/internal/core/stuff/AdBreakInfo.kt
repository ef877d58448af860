/*
 * Maps pre-roll, mid-roll and post-roll groups to AdType codes 0, 1 and 2.
 */
package ru.renritec.adsdk.sdk.internal.core.stuff

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.AdType

/**
 * Типы рекламных групп.
 */
internal object AdBreakInfo {
    val TYPE_PRE_ROLL = AdType(0)
    val TYPE_MID_ROLL = AdType(1)
    val TYPE_POST_ROLL = AdType(2)
}
