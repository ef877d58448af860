/*
 * A feed cell holder that keeps one of three pre-inflated views inside its root container: a
 * subscriptions list, an error container, or a stub. setMode clears the root and attaches the view
 * that matches the cell mode. It also sets the root height and, for every mode except NORMAL, asks
 * the presenter to lock scrolling. setItems passes data to the list. List item taps go back to
 * SubscriptionsCellPresenter with the tapped view's rect, and the "more" tap goes to the
 * presenter's generic onClick. The UNAUTHORIZED and EMPTY modes share one stub view, and
 * setStubState refills it on each switch.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.SubscriptionInfoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.rutubecore.ui.view.SubscriptionsView
import ru.renritec.uikit.stub.R as RUikitsStubR
import ru.renritec.uikit.stub.RenritecStubView
import ru.renritec.uikit.stub.RenritecStubViewState

class SubscriptionsCellHolder(view: View) : BaseResourceHolder(view), SubscriptionsCellView {
    override fun setImageHeight(height: Int) {
        // на виджет это не влияет
    }

    override fun setupClickListener(view: View) {
        // на виджет это не влияет
    }

    override fun setTitle(name: String?) {
        // Без реализации
    }

    /**
     * The cast throws at construction if itemView is not a ViewGroup.
     */
    val rootView: ViewGroup = itemView as ViewGroup

    /**
     * All three views are inflated once with attachToRoot false, so setMode can add and remove
     * them freely. Passing rootView gives them layout params that fit the root's type.
     */
    private val errorView: View = LayoutInflater.from(rootView.context)
        .inflate(R.layout.container, rootView, false)
    private val normalView = LayoutInflater.from(rootView.context)
        .inflate(R.layout.cell_subscriptions, rootView, false)
    private val stubView = LayoutInflater.from(rootView.context)
        .inflate(RUikitsStubR.layout.layout_renritec_stub_view, rootView, false)

    /**
     * The list is looked up inside normalView itself, so setItems works even while normalView is
     * detached in another mode.
     */
    private val detailsHolder = NormalViewHolder(normalView)
    private var mode: SubscriptionInfoFeedItem.CellMode? = null

    /**
     * The listeners are set once, but presenter is read at tap time. A tap is dropped if no
     * presenter is bound or it is not a SubscriptionsCellPresenter.
     */
    init {
        detailsHolder.subscriptionsView.itemClickListener = { view, item ->
            (presenter as? SubscriptionsCellPresenter)?.onClick(rectOfView(view), item)
        }
        detailsHolder.subscriptionsView.moreClickListener = {
            this.presenter?.onClick(null)
        }
    }

    /**
     * Without removeAllViews, a reused holder would keep the previous mode's view. Re-adding a
     * view that is still attached would throw, because a view can have only one parent.
     */
    override fun setMode(mode: SubscriptionInfoFeedItem.CellMode) {
        this.mode = mode
        rootView.removeAllViews()
        when (mode) {
            SubscriptionInfoFeedItem.CellMode.NORMAL -> {
                rootView.addView(normalView)
                rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            SubscriptionInfoFeedItem.CellMode.ERROR -> {
                rootView.addView(errorView)
                rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (super.presenter as? SubscriptionsCellPresenter)?.lockScrolling()
            }
            // A stub mode uses MATCH_PARENT so the placeholder fills the available space, while
            // NORMAL and ERROR wrap their content.
            SubscriptionInfoFeedItem.CellMode.UNAUTHORIZED -> {
                rootView.addView(stubView)
                rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                setStubState(
                    R.string.cell_no_auth_stub_title,
                    R.string.cell_no_auth_stub_subtitle,
                    R.string.auth_btn_title,
                    { (presenter as? SubscriptionsCellPresenter)?.onNoAuthStubButtonClicked() },
                    R.drawable.ic_placeholder_profile_no_auth
                )
                (super.presenter as? SubscriptionsCellPresenter)?.lockScrolling()
            }
            SubscriptionInfoFeedItem.CellMode.EMPTY -> {
                rootView.addView(stubView)
                rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The same stubView as UNAUTHORIZED is reused, so its text, icon and button action
                // must be set again on every switch.
                setStubState(
                    R.string.placeholder_no_subscriptions_title,
                    R.string.placeholder_no_subscriptions_subtitle,
                    R.string.placeholder_watch_video,
                    { (presenter as? SubscriptionsCellPresenter)?.onEmptyStubButtonClicked() },
                    R.drawable.ic_placeholder_no_subscriptions
                )
                (super.presenter as? SubscriptionsCellPresenter)?.lockScrolling()
                (super.presenter as? SubscriptionsCellPresenter)?.onEmptyStubShowed()
            }
        }
        // The height was changed by mutating layoutParams in place rather than through
        // setLayoutParams, so a new layout pass must be requested explicitly.
        rootView.requestLayout()
    }

    fun setStubState(
        @StringRes title: Int,
        @StringRes subtitle: Int,
        @StringRes buttonText: Int,
        buttonClicked: () -> Unit,
        @DrawableRes icon: Int
    ) {
        // This local shadows the stubView field. It finds the RenritecStubView inside the inflated
        // stub layout.
        val stubView = stubView.findViewById<RenritecStubView>(RUikitsStubR.id.ffStubView)
        // Each call builds a fresh state, with strings resolved through the root view's resources.
        // The button lambda is wrapped, so it runs whatever callback the latest setMode supplied.
        stubView.state = RenritecStubViewState(
            rootView.resources.getString(title),
            rootView.resources.getString(subtitle),
            iconRes = icon,
            actionButtonText = rootView.resources.getString(buttonText),
            onActionButtonClick = { buttonClicked() }
        )
    }

    /**
     * Only the list data is used. The presenter provider argument is ignored here.
     */
    override fun setItems(resources: List<DefaultFeedItem>, presenterPrivider: IPresenterListProvider) {
        detailsHolder.subscriptionsView.setData(resources)
    }

    inner class NormalViewHolder(view: View) {
        val subscriptionsView: SubscriptionsView = view.findViewById(R.id.subscriptionsView)
    }
}
