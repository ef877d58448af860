/*
 * Predicate on tab-selection pairs that returns isFavouritesTab regardless of the pair's values.
 */
package ru.renritec.rutubecore.ui.fragment.feed

internal class PredicateOnUpdateSelectedTabId(private val isFavouritesTab: Boolean) :
    suspend (Pair<String, Boolean>) -> Boolean {

    override suspend fun invoke(selectedTabUpdate: Pair<String, Boolean>): Boolean = isFavouritesTab
}
