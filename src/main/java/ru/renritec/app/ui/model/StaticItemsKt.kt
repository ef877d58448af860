/*
 * Four nullable-receiver filters split StaticItems lists by strategy. Each keeps input order,
 * returns null for a null list, and returns an empty list when nothing matches. Every strategy
 * value has exactly one helper.
 */
@file:JvmName("StaticItemsKt")

package ru.renritec.app.ui.model

fun List<StaticItems>?.toMix(): List<StaticItems>? {
    return this?.filter { it.strategy == StaticItems.Companion.AdditionalStrategy.MIX_WITH_CURRENT }
}

fun List<StaticItems>?.toTop(): List<StaticItems>? {
    return this?.filter { it.strategy == StaticItems.Companion.AdditionalStrategy.ADD_TOP }
}

fun List<StaticItems>?.toBottom(): List<StaticItems>? {
    return this?.filter { it.strategy == StaticItems.Companion.AdditionalStrategy.ADD_BOTTOM }
}

fun List<StaticItems>?.toOriginalDataHeader(): List<StaticItems>? {
    return this?.filter { it.strategy == StaticItems.Companion.AdditionalStrategy.ORIGINAL_DATA_HEADER }
}
