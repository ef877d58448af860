/*
 * Returns isSubscriptionTab for any tab index, including negative ones.
 */
package ru.renritec.rutubecore.ui.fragment.feed

internal class PredicateSelectedTabIndexUpdates(private val isSubscriptionTab: Boolean) :
    suspend (Int) -> Boolean {

    override suspend fun invoke(selectedTabIndex: Int): Boolean = isSubscriptionTab
}
