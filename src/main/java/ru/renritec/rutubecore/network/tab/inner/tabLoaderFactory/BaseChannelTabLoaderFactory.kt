/*
 * Abstract base for channel tab loader factories that holds the channel's subscription URL, which
 * can be reassigned, and its feed item.
 */
package ru.renritec.rutubecore.network.tab.inner.tabLoaderFactory

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.network.tab.inner.BaseTabsLoaderAlt

abstract class BaseChannelTabLoaderFactory(
    var subscriptionURL: String?,
    val feedItem: DefaultFeedItem?
) : ITabLoaderFactory<BaseTabsLoaderAlt>
