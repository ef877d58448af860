/*
 * Loads a feed source page by page over the network and keeps every accepted result as a feed item
 * in one growing list. The constructor can fill that list from an earlier response. Each
 * loadNextPage call cancels any request still running, follows source.url first and then the
 * previous response's next link, and appends the mapped results on success. lastSuccessResponse
 * decides both the next link and whether more pages exist, and stopAndClear resets it so the next
 * load starts again from the first page.
 */
package ru.renritec.rutubecore.network.source

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceRequest
import ru.renritec.rutubeapi.network.request.resource.RtResourceResponse
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.ShortsFeedItem
import ru.renritec.rutubecore.network.style.CellStyle

open class NonInlineSourceLoader(
   source: RtFeedSource,
   executor: RtNetworkExecutor,
   networkClient: NetworkClient,
   auth: AuthorizationManager,
   renritecHostProvider: RenritecHostProvider,
   var lastSuccessResponse: RtResourceResponse? = null,
   style: CellStyle? = null,
   val tryLaterAllowed: Boolean = true
) : BaseSourceLoader(
   source,
   executor,
   networkClient,
   auth,
   style,
   renritecHostProvider
) {

   /**
    * Collects items across all pages; only stopAndClear empties it.
    */
   @JvmField
   val loadedItems = arrayListOf<FeedItem>()

   override fun getLoadedItems(): List<FeedItem> = loadedItems

   /**
    * Results from a response passed to the constructor are mapped only when a style is already
    * known. Results flagged noMobileApp are skipped, and unlike loadNextPage no transform is
    * applied.
    */
   init {
      lastResponseCode = lastSuccessResponse?.code
      if (calculatedStyle != null) {
         lastSuccessResponse?.results?.forEach {
            if (it.extraParams?.noMobileApp != true) {
               loadedItems.add(getItem(it))
            }
         }
      }
   }

   override fun isInline(): Boolean = false

   /**
    * The order of checks matters. Needing auth blocks everything, and with no response yet the
    * answer is true so the first page can load. A positive limit or a pageLimit of 1 means one
    * page only, so limit 20 gives false after the first response.
    */
   override fun haveMore(): Boolean {
      return when {
         needsAuth() -> false
         lastSuccessResponse == null -> true
         calculatedStyle == null -> false
         (source.extraParams?.limit ?: 0) > 0 -> false
         source.extraParams?.pageLimit == 1 -> false
         else -> {
            val last = lastSuccessResponse!!
            last.hasNext == true && last.next != null
         }
      }
   }

   override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
      stopLoading()

      // This is computed before haveMore, so on the first call it is source.url.
      val nextLink = if (lastSuccessResponse == null) source.url else lastSuccessResponse?.next

      if (!haveMore()) {
         onFinish(null)
         return
      }

      if (nextLink != null) {
         val request =
            RtResourceRequest(
               nextLink,
               cacheMode = if (skipCache) RtCacheMode.NONE else RtCacheMode.FULL
            )
         request.tryLaterAllowed = tryLaterAllowed
         // The id is kept so that stopLoading can cancel the request, and onAfterRequest clears it
         // once the request ends.
         currentRequestId = executor.execute(request, object : AbstractRequestListener<RtResourceResponse>() {
            override fun onSuccess(response: RtResourceResponse) {
               lastResponseCode = response.code
               lastSuccessResponse = response
               if (calculatedStyle == null) {
                  onFinish(null)
               } else {
                  val list = arrayListOf<DefaultFeedItem>()
                  response.results?.forEach {
                     if (it.extraParams?.noMobileApp != true) {
                        list.add(getItem(it))
                     }
                  }
                  // If every result was filtered out, onFinish gets null, but lastSuccessResponse
                  // has already advanced, so the next call fetches the following page.
                  if (list.isEmpty()) {
                     onFinish(null)
                  } else {
                     // loadedItems receives the transformed list, while onFinish receives the list
                     // before transform.
                     loadedItems.addAll(transform(list))
                     onFinish(list)
                  }
               }
            }

            // lastSuccessResponse is left unchanged, so the next call requests the same link
            // again.
            override fun onError(response: RtResourceResponse) {
               lastResponseCode = response.code
               onFinish(null)
            }

            override fun onAfterRequest(response: RtResourceResponse?) {
               currentRequestId = null
            }
         })

      } else {
         onFinish(null)
      }
   }

   private fun stopLoading() {
      currentRequestId?.let {
         executor.cancelRequest(it)
         currentRequestId = null
      }
   }

   override fun stopAndClear() {
      super.stopAndClear()
      stopLoading()
      loadedItems.clear()
      lastSuccessResponse = null
   }

   /**
    * ShortsFeedItem is a DefaultFeedItem, so shorts items stay in the playlist.
    */
   override fun getPlaylist(): List<DefaultFeedItem> =
      loadedItems.filterIsInstance<DefaultFeedItem>()

   /**
    * The caller must ensure calculatedStyle is non-null. The product is innerProduct when
    * positive, else relatedProduct, else 0; for example, innerProduct 0 and relatedProduct 5 give
    * 5.
    */
   fun getItem(result: RtResourceResult): DefaultFeedItem {
      val product =
         if (result.innerProduct > 0) result.innerProduct else source.relatedProduct ?: 0

      return if (calculatedStyle == RtApp.component.cellStylesProvider.shortsFeedNoInline()) {
         ShortsFeedItem(
            result.originType ?: "",
            result,
            source,
            calculatedStyle!!,
            this,
            product
         )
      } else {
         DefaultFeedItem(
            result,
            source,
            calculatedStyle!!,
            product = product
         )
      }
   }

   /**
    * This is an identity hook for subclasses, applied only to pages loaded through loadNextPage.
    */
   open fun transform(source: List<DefaultFeedItem>): List<DefaultFeedItem> = source

}
