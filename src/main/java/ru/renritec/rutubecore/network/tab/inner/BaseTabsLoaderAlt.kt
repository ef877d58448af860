/*
 * Loads a feed from its url, collects cover and avatar image urls and a short parameters line from
 * the response, and turns the feed's tabs into an ordered map of tabs to per-tab loaders. load
 * either wraps a supplied initial loader or runs an RtFeedRequest under a fresh sessionId,
 * following a related showcase when present, and passes the chosen response to the subclass
 * through onTabsLoaded. handleTabs builds the tab map and the optional subscribe url.
 * handleSubscriptionAndTabs stores the map in loadedTabs, may fetch the subscription resource,
 * then loads the first tab's items before calling the listener. bgUrl, avatarUrl and showParams
 * are mutable state filled during loading and read by listeners.
 */
package ru.renritec.rutubecore.network.tab.inner

import java.util.UUID

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtAppearance
import ru.renritec.rutubeapi.network.request.feed.RtFeedContentType
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.feed.RtFeedTab
import ru.renritec.rutubeapi.network.request.resource.RtResourceSingleRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceSingleResponse
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.tab.Tab
import ru.renritec.rutubecore.network.style.CellStylesProvider
import ru.renritec.rutubecore.network.tab.first.TabsLoaderBase
import ru.renritec.rutubecore.network.tab.main.CatalogTabLoader
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt
import ru.renritec.rutubecore.network.tab.main.DefaultWithSubscriptionTabLoader
import ru.renritec.rutubecore.network.tab.main.ITabLoader

/**
 * url, executor, client and auth go to TabsLoaderBase. isTablet is passed only to the header
 * loaders, a non-null initTabLoader makes load skip the network, and cellStylesProvider supplies
 * the catalog cell style.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
abstract class BaseTabsLoaderAlt(
    url: String,
    networkExecutor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    private val flavourConfig: FlavourConfig,
    val renritecHostProvider: RenritecHostProvider,
    private val isTablet: Boolean = false,
    private val initTabLoader: ITabLoader? = null,
    private val cellStylesProvider: CellStylesProvider = RtApp.component.cellStylesProvider,
): TabsLoaderBase(url, networkExecutor, networkClient, auth) {

    val TAG by lazy { TabsLoaderAlt::class.java.simpleName }
    /**
     * Receives (bgUrl, avatarUrl) in that order; within this class it is invoked only from
     * processErroneousResponse.
     */
    var imageListenerVar: ((String?, String?) -> Unit)? = null
        private set
    private var headerTabsListenerVar: ((Map<Tab, ITabLoader>?) -> Unit)? = null

    companion object

    fun setHeaderTabsListener(listener: ((Map<Tab, ITabLoader>?) -> Unit)?) {
        headerTabsListenerVar = listener
    }

    fun setImageListener(listener: ((String?, String?) -> Unit)?) {
        imageListenerVar = listener
    }

    /**
     * With initTabLoader set, no request is made: a single placeholder tab (empty name, id 0) maps
     * to it, and once its first page loads the listener gets that one-tab key list with a null
     * response.
     */
    override fun load(listener: (List<Tab>?, RtFeedResponse?) -> Unit) {
        if(initTabLoader != null) {
            loadedTabs = linkedMapOf(Tab("", 0) to initTabLoader)
            initTabLoader.loadMoreItems {
                listener(loadedTabs?.keys?.toList(), null)
            }
            return
        }
        stopLoading()
        // A new random id is made for each networked load and reused for the related showcase
        // request, so both requests share one session.
        sessionId = UUID.randomUUID().toString()
        networkExecutor.execute(RtFeedRequest(url, sessionId), object: AbstractRequestListener<RtFeedResponse>() {
            override fun onSuccess(successResponse: RtFeedResponse) {
                // Runs before the image handling; it fills showParams only on the first response
                // that yields a non-empty string.
                checkForShowParameters(successResponse)
                try {
                    val appearance: RtAppearance? = successResponse.appearance
                    val relatedTv: RtFeedResponse? = successResponse.relatedTv
                    // appearance takes precedence over relatedTv. coverImage only needs to be
                    // non-empty, so a whitespace-only cover is kept, while avatarImage and picture
                    // must be non-blank. Without appearance, relatedTv.icon is preferred over
                    // relatedTv.picture for the avatar.
                    if (appearance != null) {
                        if (!appearance.coverImage.isNullOrEmpty()) bgUrl = appearance.coverImage
                        if (!appearance.avatarImage.isNullOrBlank()) avatarUrl = appearance.avatarImage
                    } else if (relatedTv != null) {
                        if (!relatedTv.icon.isNullOrEmpty()) {
                            avatarUrl = relatedTv.icon
                        } else if (!relatedTv.picture.isNullOrBlank()) {
                            avatarUrl = relatedTv.picture
                        }
                    }
                    // posterUrl is only a fallback. Because bgUrl is never reset here, a cover
                    // kept from an earlier load also blocks it.
                    if (bgUrl == null) {
                        successResponse.posterUrl?.let { bgUrl = it }
                    }
                } catch (e: Exception) {
                }

                // With a related showcase, tabs come from that second response; a failure there
                // is reported as an erroneous response.
                successResponse.relatedShowcase?.let { relatedShowcase ->
                    networkExecutor.execute(RtFeedRequest(relatedShowcase, sessionId), object: AbstractRequestListener<RtFeedResponse>() {
                        override fun onSuccess(successResponse: RtFeedResponse) {
                            onTabsLoaded(listener, successResponse)
                        }

                        override fun onError(response: RtFeedResponse) {
                            processErroneousResponse(listener, response)
                        }
                    })
                } ?: onTabsLoaded(listener, successResponse)
            }

            override fun onError(response: RtFeedResponse) {
                // A missing favourites playlist (404) is treated as an empty result
                if (this@BaseTabsLoaderAlt.isFavoriteUrl(url) && response.code == 404) {
                    onTabsLoaded(listener, response)
                } else {
                    processErroneousResponse(listener, response)
                }
            }
        })
    }

    private fun isFavoriteUrl(url: String) = addTrailingSlashIfNeed(url).endsWith(addTrailingSlashIfNeed("/playlist/future/"))

    private fun addTrailingSlashIfNeed(url: String): String {
        return if (!url.endsWith("/")) "$url/"
        else url
    }

    /**
     * Receives the main response, the related showcase response, or the favourites 404 response,
     * together with the listener given to load.
     */
    abstract fun onTabsLoaded(listener: (List<Tab>?, RtFeedResponse?) -> Unit, response: RtFeedResponse)

    /**
     * Returns (tab map, subscribe url), or (null, null) for a null or empty list or any exception.
     * Tabs lacking name, id or resources are skipped. Every resource of a kept tab gets
     * relatedProduct set to product, even when the tab ends up without a body loader.
     */
    fun handleTabs(loadedTabs: List<RtFeedTab>?, product: Int? = null, response: RtFeedResponse? = null): Pair<LinkedHashMap<Tab, ITabLoader>?, String?> {
        return try {
            if (loadedTabs.isNullOrEmpty()) return null to null
            var subscribeUrl: String? = null
            var hasHeadertabs = false
            val resultTabs = linkedMapOf<Tab, ITabLoader>()
            val headerTabs = linkedMapOf<Tab, ITabLoader>()
            for (currTab in loadedTabs) {
                val name = currTab.name ?: continue
                val id = currTab.id ?: continue
                val slug = currTab.slug
                val newTab = Tab(name, id, getTabType(currTab),slug = slug)
                val resources = currTab.resources ?: continue
                // The subscribe url is taken from any "subscriptionwidget" resource with a url.
                // Across all tabs the last one seen wins.
                resources.forEach {
                    it.relatedProduct = product
                    if(it.contentType?.model == "subscriptionwidget" && it.url != null){
                        subscribeUrl = it.url
                    }
                }
                // Packs marked "show on top" go to the header, everything else to the tab body
                var (listTop, listOther) = (resources.partition { item ->
                    item.contentType?.model == "pack" && item.extraParams?.showOnTop == true
                })

                // A tab whose resources are all top packs gets no body loader and is left out of
                // the result. For example, [top pack, video list] gives a header loader over the
                // pack and a body loader over the list. A bare [video list] gets a placeholder
                // header built from an empty "pack" source, which does not set hasHeadertabs.
                if (listOther.isNotEmpty()) {
                    if (listTop.isNotEmpty()) {
                        headerTabs[newTab] = DefaultTabLoaderExt(
                            listTop,
                            networkExecutor,
                            networkClient,
                            auth,
                            renritecHostProvider,
                            isTablet
                        )
                        hasHeadertabs = true
                    } else {
                        headerTabs[newTab] = DefaultTabLoaderExt(
                            listOf(RtFeedSource(contentType = RtFeedContentType(model = "pack"))),
                            networkExecutor,
                            networkClient,
                            auth,
                            renritecHostProvider,
                            isTablet
                        )
                    }
                    // A non-null result from tabLoaderFactory wins. Otherwise catalog tabs get a
                    // CatalogTabLoader over the first non-top resource (or an empty RtFeedSource),
                    // and all other tabs get DefaultWithSubscriptionTabLoader.
                    val loader = tabLoaderFactory?.createTabLoader(response, this, currTab, listOther, networkExecutor, networkClient, auth) ?:
                    if (newTab.isCatalogTab()) {
                        CatalogTabLoader(
                            loader = listOther.firstOrNull() ?: RtFeedSource(),
                            executor = networkExecutor,
                            networkClient = networkClient,
                            auth = auth,
                            renritecHostProvider = renritecHostProvider,
                            cellStyle = cellStylesProvider.catalogListItem()
                        )
                    } else {
                        DefaultWithSubscriptionTabLoader(listOther, networkExecutor, networkClient, auth, renritecHostProvider)
                    }

                    resultTabs[newTab] = loader
                }
            }
            // The header listener gets the whole map, placeholders included, but only if at least
            // one tab had real top packs. It runs before handleTabs returns.
            if (hasHeadertabs) headerTabsListenerVar?.invoke(headerTabs)
            return resultTabs to subscribeUrl
        } catch (e: Exception) {
            e.printStackTrace()
            null to null
        }
    }

    /**
     * Expects the pair produced by handleTabs. The first entry of the linked map, which keeps feed
     * order, is the tab whose items are loaded before the listener is called.
     */
    fun handleSubscriptionAndTabs(
        listener: (List<Tab>?, RtFeedResponse?) -> Unit,
        pair: Pair<LinkedHashMap<Tab, ITabLoader>?, String?>,
        prevResponse: RtFeedResponse
    ) {
        loadedTabs = pair.first
        // A null or empty map is reported at once as no tabs.
        if(loadedTabs.isNullOrEmpty()){
            listener.invoke(null, prevResponse)
            return
        }
        loadedTabs?.let { tabs ->
            if(tabs.isNotEmpty()){
                // With a subscribe url, a 200 response whose object can subscribe copies
                // subscriptionUrl into prevResponse and its relatedTv as alterSubsUrl.
                // onAfterRequest then loads the first tab and reports prevResponse. Without a url,
                // the first tab is loaded directly.
                pair.second?.let { subscribeUrl ->
                    networkExecutor.execute(RtResourceSingleRequest(subscribeUrl), object : AbstractRequestListener<RtResourceSingleResponse>() {
                        override fun onSuccess(successResponse: RtResourceSingleResponse) {
                            if (successResponse.code == 200 && successResponse.`object`?.canSubscribe == true) {
                                successResponse.`object`?.subscriptionUrl?.let { subscribeUrl ->
                                    prevResponse.alterSubsUrl = subscribeUrl
                                    prevResponse.relatedTv?.alterSubsUrl = subscribeUrl
                                }
                            }
                        }

                        override fun onAfterRequest(response: RtResourceSingleResponse?) {
                            loadedTabs!!.values.first().loadMoreItems {
                                listener(loadedTabs!!.keys.toList(), prevResponse)
                            }
                        }
                    })
                }?: tabs.values.first().loadMoreItems {
                    listener(loadedTabs!!.keys.toList(), prevResponse)
                }
            }
        }
    }

    /**
     * Reports the current images to the image listener before giving the caller null tabs and the
     * failing response. It is used for both main and related showcase request errors.
     */
    fun processErroneousResponse(listener: (List<Tab>?, RtFeedResponse?) -> Unit, response: RtFeedResponse?) {
        imageListenerVar?.invoke(bgUrl, avatarUrl)
        listener(null, response)
    }

    private fun getTabType(respTab: RtFeedTab): Tab.TabType {
        // A tab counts as SUBSCRIPTIONS when any resource url contains "subscription" anywhere,
        // e.g. ".../subscriptions/videos/"; otherwise it is DEFAULT.
        if(respTab.resources?.any { it.url?.contains("subscription") == true } == true){
            return Tab.TabType.SUBSCRIPTIONS
        }
        return Tab.TabType.DEFAULT
    }

    /**
     * Set during load and never cleared here, so values from a previous load persist when a new
     * response lacks images.
     */
    var avatarUrl: String? = null
    var bgUrl: String? = null
    var showParams: String? = null
        private set
    var showParamsListener: ((String?) -> Unit)? = null

    /**
     * Builds the line only while showParams is null. For age 16, genre "Drama", type "Series" and
     * no country, the result is "16+ • Drama • Series", with a start year appended last when
     * present. Without an age, trim leaves a leading "•", e.g. "• Drama". An empty result keeps
     * showParams null, so the next response is tried again. An exception keeps whatever parts were
     * appended before it.
     */
    protected fun checkForShowParameters(response: RtFeedResponse?) {
        val currentString = when {
            showParams == null -> {
                val stringBuilder = StringBuilder("")
                response?.let {
                    try {
                        val age = it.getAge()
                        if (age != null) {
                            stringBuilder.append("$age+")
                        }
                        // An empty genre or country list is skipped like a missing one.
                        val genreName = it.genres?.firstOrNull()?.name
                        if (genreName != null) {
                            stringBuilder.append(" • $genreName")
                        }
                        val typeTitle = it.type?.title
                        if (typeTitle != null) {
                            stringBuilder.append(" • $typeTitle")
                        }
                        val countryName = it.countries?.firstOrNull()?.name
                        if (countryName != null) {
                            stringBuilder.append(" • $countryName")
                        }
                        val yearStart = it.yearStart
                        if (yearStart != null) {
                            stringBuilder.append(" • $yearStart")
                        }
                    } catch (e: Exception) {
                    }
                }
                stringBuilder.toString()
            }
            else -> {
                return
            }
        }.trim()
        if (currentString.isNotEmpty()) {
            showParams = currentString
        }

    }


}
