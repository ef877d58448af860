/*
 * Binds an inline feed item that holds nested feed items to a ContainerView. On attach it hands
 * the view the inner items and itself as presenter provider, then sets the header and background
 * from the item's cell style and feed source. The view calls back through providePresenter for
 * each inner position, and every child presenter inherits this presenter's parent, root, index and
 * feed URL. The nested list's layout-manager state is saved on detach and restored on the next
 * attach, and the scroll listener is attached only once per presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.container

import android.os.Parcelable

import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.network.style.createPresenterForItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.rutubecore.ui.listeners.recycler.RecyclerScrollListener

open class ContainerPresenter(
    feedItem: FeedItem
) : BaseResourcePresenter<ContainerView>(feedItem), IPresenterListProvider {

    /**
     * Cell styles whose containers hide the title, more link and disclaimer; setupHeader checks
     * this list before any style-specific branch.
     */
    @JvmField
    val stylesWithoutHeader = listOf(
        RtApp.component.cellStylesProvider.cardFastLinkContainer(),
        RtApp.component.cellStylesProvider.tvShowPreviewContainer(),
    )

    /**
     * Set after the first attach, so rebinding this presenter does not call attachRecyclerListener
     * again.
     */
    @JvmField
    var isListenerAttached = false
    /**
     * Nested list position captured in onDetachView; it is null until the first detach, so the
     * first attach passes null to the view.
     */
    @JvmField
    var layoutManagerState: Parcelable? = null

    override fun onAttachView(view: ContainerView) {
        // Precondition: onAttachView and providePresenter cast the item to InlineFeedItem and
        // throw ClassCastException for any other type.
        view.setItems((feedItem as InlineFeedItem).innerFeedItems, this)
        setupHeader(view)
        setupBackGround(view)
        view.layoutManagerState = layoutManagerState
        if (!isListenerAttached) {
            // Falls back to an empty screen slug when there is no parent presenter.
            view.attachRecyclerListener(parentPresenter?.parentScreenSlug ?: "")
            isListenerAttached = true
        }

    }

    // The recommendation feed is recognised by this id in its source URL
    private fun isRecommendationFeed() = feedItem.feedSource?.url?.contains("5989") == true
    /**
     * Gives RecommendationMain for the recommendation feed and null for every other container.
     */
    fun getScrollSource(): RecyclerScrollListener.ScrollSource.RecommendationMain? =
        if (isRecommendationFeed()) RecyclerScrollListener.ScrollSource.RecommendationMain else null

    fun setupHeader(view: ContainerView) {
        val title = feedItem.feedSource?.title.orEmpty()
        val hasHeader = !stylesWithoutHeader.contains(feedItem.cellStyle)
        // Branches are tried in order, so a style in stylesWithoutHeader hides everything even if
        // it also matches a later branch.
        when {
            !hasHeader -> {
                view.setTitleVisibility(false)
                view.setMoreVisibility(false)
                view.setDisclaimerVisibility(false)
            }

            // Subscription containers show the title but never the more link.
            feedItem.cellStyle == RtApp.component.cellStylesProvider.subscriptionsInlineContainer() -> {
                view.setMoreVisibility(false)
                view.setTitle(title)
                view.setDisclaimerVisibility(false)
            }

            feedItem.cellStyle == RtApp.component.cellStylesProvider.yappyFeedContainer() -> {
                view.setTitle(title)
                // The more link shows only when siteUrl is neither null nor empty.
                view.setMoreVisibility(!feedItem.feedSource?.siteUrl.isNullOrEmpty())
                view.setDisclaimerVisibility(true)
                view.setDisclaimerText()
            }

            else -> {
                view.setTitle(title)
                view.setMoreVisibility(!feedItem.feedSource?.siteUrl.isNullOrEmpty())
                view.setDisclaimerVisibility(false)
            }
        }

        // Safe cast here, unlike onAttachView; the logo is set only for the first-tab films
        // container with a non-null logoPng, otherwise the title image is not touched.
        val titleImage = (feedItem as? InlineFeedItem)?.feedSource?.extraParams?.logoPng
        if (feedItem.cellStyle == RtApp.component.cellStylesProvider.cardFilmsContainerFirstTab() && titleImage != null) {
            view.setTitleImage(titleImage)
        }
    }

    fun setupBackGround(view: ContainerView) {
        val backGroundImage = (feedItem as? InlineFeedItem)?.feedSource?.extraParams?.bgPng
        // Without bgPng the background is cleared rather than left as is; both calls pass whether
        // the style is the first-tab films container.
        if (backGroundImage != null) {
            view.setBackgroundImage(
                backGroundImage,
                isCardFilmsContainerFirstTab = feedItem.cellStyle == RtApp.component.cellStylesProvider.cardFilmsContainerFirstTab()
            )
        } else {
            view.clearBackgroundImage(
                isCardFilmsContainerFirstTab = feedItem.cellStyle == RtApp.component.cellStylesProvider.cardFilmsContainerFirstTab()
            )
        }
    }

    override fun onDetachView(view: ContainerView) {
        // Keeps the nested list position so the next onAttachView can restore it.
        layoutManagerState = view.layoutManagerState
    }

    /**
     * Returns null for a position outside innerFeedItems, e.g. with three inner items position 3
     * gives null.
     */
    override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? {
        return (feedItem as InlineFeedItem).innerFeedItems
            .getOrNull(position)
            ?.let(::createPresenterForItem)
            ?.apply {
                parentPresenter = this@ContainerPresenter.parentPresenter
                rootPresenter = this@ContainerPresenter.rootPresenter
                // The child gets this container's own index, not its position inside the
                // container.
                shelvePosition = this@ContainerPresenter.getIndex()
                parentFeedUrl =  this@ContainerPresenter.feedItem.feedSource?.url
            }
    }

}
