/*
 * Shows a TV channel or project header card: the title with badges, the description with a "read
 * all" button, the avatar and cover images, the subscriber count, and the complain and subscribe
 * buttons. setData fills the views from a ProjectInfoFeedItem and works out the subscription URL.
 * onAttach and onDetach register and release the listeners and coroutines around each display.
 * SubscriptionsManager pushes state to the subscribe button through the ISubscribable callbacks,
 * and its subscriptionEvent flow updates the count. Clicks open screens through Router, and their
 * results come back through ScreenResultDispatcher, matched by the request tags in the companion.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.graphics.Color
import android.icu.text.DecimalFormat
import android.icu.text.NumberFormat
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.CellProjectInfoBinding
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.alert.AlertScreenUnsubscribeResult
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.channeldescription.ChannelDescriptionScreenResult
import ru.renritec.app.ui.fragment.showcase.analytics.ShowcaseEventTracker
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.app.utils.spansAppend
import ru.renritec.app.utils.viewLifecycleOwner
import ru.renritec.app.utils.extensions.hasEllipsize
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.transformations.circleStroke
import ru.renritec.coil.transformations.fitScaleIfVertical
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.feedbackform.tv.domain.ContentType
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.ISubscribable
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.notificationpopup.getActivity
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubecore.manager.subscriptions.updateSubscribers
import ru.renritec.rutubecore.model.feeditems.tv.ProjectInfoFeedItem
import ru.renritec.uikit.tv.views.TvButton

/**
 * Acts as its own CoroutineScope, so launch and launchIn inside it run as children of job.
 */
class ProjectInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, ISubscribable, CoroutineScope {

    /**
     * Set by setData; null means this channel cannot be subscribed to. The click listener and the
     * manager registration are added only when it is non-null, because getSubscribeUrl
     * dereferences it with !!.
     */
    private var subscriptionUrl: String? = null
    @Inject
    lateinit var subscriptionManager: SubscriptionsManager
    @Inject
    lateinit var authorizationManager: AuthorizationManager

    /**
     * The last item passed to setData. Click handlers, analytics and the count fallback read it
     * later, so it may be null until the first bind.
     */
    private var currentItem: ProjectInfoFeedItem? = null
    /**
     * The last count written to the label; subscription events are applied on top of this value
     * rather than on the item's original count.
     */
    private var subscribersCount: Long? = null

    /**
     * Coroutines run on the main thread so they can touch views. Cancelling this job's children in
     * onDetach stops the authorization flow and the count collection; onAttach starts the count
     * collection again.
     */
    private val job: CompletableJob
    /**
     * Kept so observeSubscriptionsCount can cancel an earlier collection. Both setData and
     * onAttach start one, and without the cancel each event would be handled by several
     * collectors.
     */
    private var subscriptionsCountJob: Job? = null
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    @Inject
    lateinit var router: Router
    private val analyticsProvider: AnalyticsProvider by inject()
    private val screenResultDispatcher: ScreenResultDispatcher by inject()
    private val showcaseEventTracker: ShowcaseEventTracker by inject()
    private val popupNotificationManager: PopupNotificationManager by inject()

    // In edit mode the binding is created right away, otherwise on first access
    private val binding: CellProjectInfoBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, CellProjectInfoBinding>(CellProjectInfoBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, CellProjectInfoBinding>(emptyVbCallback()) { viewGroup: ViewGroup ->
            CellProjectInfoBinding.bind(viewGroup)
        }
    }
    /**
     * Its lifecycle gates the subscription-count collection to the RESUMED state.
     */
    private val customLifecycleOwner: LifecycleOwner by viewLifecycleOwner()

    val containerView: View = this

    @Inject
    internal lateinit var endpoint: Endpoint

    /**
     * job must exist before anything launches, and the injected fields must be filled before
     * setData or onAttach touch subscriptionManager, router or endpoint.
     */
    init {
        job = Job()
        RtApp.component.inject(this)
    }

    /**
     * Custom D-pad routing. UP from the subscribe button returns the same view, so focus stays
     * put. LEFT from the subscribe button goes to the complain button when it is visible;
     * otherwise LEFT from it, or from the read-all button, searches from the whole card.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        return when {
            focused == findViewById<View>(R.id.sbSubscribe) && direction == FOCUS_UP -> {
                focused
            }
            focused == findViewById<View>(R.id.sbSubscribe) && direction == FOCUS_LEFT -> {
                if (binding.complainBtn.isVisible) {
                    binding.complainBtn
                } else {
                    // Passing this as the focused view matches no branch above, so
                    // super.focusSearch looks for the next view to the left of the whole card.
                    focusSearch(this, FOCUS_LEFT)
                }
            }
            focused == findViewById<View>(R.id.readAllBtn) && direction == FOCUS_LEFT -> {
                focusSearch(this, FOCUS_LEFT)
            }
            else -> {
                super.focusSearch(focused, direction)
            }
        }
    }

    /**
     * Called by SubscriptionsManager for this listener. The button stores the state, and
     * subscribeClickListener later branches on its currentState.
     */
    override fun setState(state: SubscribableState) {
        binding.subscribeBtn.setSubscriptionState(state)
    }

    /**
     * Throws NullPointerException if called while subscriptionUrl is null.
     */
    override fun getSubscribeUrl(): String {
        return subscriptionUrl!!
    }

    /**
     * Returns 0 when there is no item or no id.
     */
    override fun getAuthorId(): Int {
        return currentItem?.info?.id ?: 0
    }

    override fun getVideoId(): String = "0"

    override fun analyticsSourceName(): String {
        return "TV"
    }

    override fun setBellState(type: SubscriptionType) {
        // TODO Реализовать отображение типа оповещения
    }

    /**
     * Called on every setData, replacing the listeners. The click passes READ_ALL_REQUEST_TAG so
     * the description screen's close result can be matched in observeOnAlertResult. Focus turns
     * the description white, and grey_50 otherwise, to tie the button to the text it expands.
     */
    private fun setReadAllBtn(): TvButton {
        val readAllBtn = binding.readAllBtn
        readAllBtn.setOnClickListener {
            val title = currentItem?.info?.name ?: ""
            val description = currentItem?.info?.formattedDescription ?: ""
            router.toChannelDescription(title, description, READ_ALL_REQUEST_TAG)
            sendAnalyticsEvent(TvAnalyticsEventsEnum.READ_ALL, AnalyticsActions.OPEN)
        }
        readAllBtn.setOnFocusChangeListener { _, hasFocus ->
            val textColor = if (hasFocus) {
                ru.renritec.uikit.tv.R.color.white
            } else {
                ru.renritec.uikit.tv.R.color.grey_50
            }
            binding.cpiDescription.setTextColor(
                ResourcesCompat.getColor(
                    readAllBtn.resources, textColor, null
                )
            )
        }
        val cpiDescription = binding.cpiDescription
        // The button is shown only when the description does not fit
        OneShotPreDrawListener.add(cpiDescription) {
            // Runs once at the next pre-draw, when the text has been laid out and its ellipsizing
            // is known.
            readAllBtn.isVisible = cpiDescription.hasEllipsize()
        }
        return readAllBtn
    }

    /**
     * Puts back what onDetach removed, under the same non-null URL condition as setData. The count
     * collection is restarted because detaching cancelled it.
     */
    fun onAttach() {
        if (subscriptionUrl != null) {
            binding.subscribeBtn.setOnClickListener(subscribeClickListener)
            subscriptionManager.addListener(this)
        }
        binding.complainBtn.onFocusChangeListener = complainButtonFocusListener
        observeSubscriptionsCount()
    }

    /**
     * cancelChildren leaves job itself active, so later launches and launchIn calls still run.
     * cancel() would make them do nothing. Removing the listener stops the manager from calling
     * into a detached view.
     */
    fun onDetach() {
        job.cancelChildren()
        binding.complainBtn.onFocusChangeListener = null
        binding.subscribeBtn.setOnClickListener(null)
        this.subscriptionManager.removeListener(this)
    }

    /**
     * currentItem is stored first because the listeners, analytics and getAuthorId read it. A
     * second call rebinds the card and restarts the count collection.
     */
    fun setData(item: ProjectInfoFeedItem) {
        currentItem = item
        setTitle(item)
        setDescription(item)
        setReadAllBtn()
        setAvatarImg(item)
        setBackgroundImg(item)
        setComplainButton(item)
        // Prefers the item's own URL; otherwise it builds one from absoluteUrl. If both are null,
        // the subscribe button gets no click action and the manager listener is removed.
        subscriptionUrl = item.info?.getSuitableSubscriptionUrl() ?: createSubscriptionUrl(item)
        if (subscriptionUrl != null) {
            subscriptionManager.addListener(this)
            binding.subscribeBtn.setOnClickListener(subscribeClickListener)
        } else {
            binding.subscribeBtn.setOnClickListener(null)
            subscriptionManager.removeListener(this)
        }
        // Pushes the item's count to the manager before showing it. When the item has no count,
        // neither the label nor the subscribersCount field changes here.
        item.info?.subscribersCount?.let {
            subscriptionManager.updateSubscribersCount(item.info?.id, it.toLong())
            setSubscribersCount(it.toLong())
        }
        observeOnAlertResult()
        observeSubscriptionsCount()
    }

    /**
     * Sizes the URL to M only when formatImageUrl returns a non-blank value; a blank or missing
     * URL is requested as null data. The avatar is circle-cropped with a white stroke of width 2f,
     * and ic_empty_avatar is the placeholder.
     */
    private fun setAvatarImg(data: ProjectInfoFeedItem) {
        val imageUrl = formatImageUrl(data.info?.appearance?.avatarImage, true)
        val avatarImg = binding.avatarImg
        val imageLoader = SingletonImageLoader.get(avatarImg.context)
        val requestUrl = if (imageUrl.isNullOrBlank()) null else imageUrl.configureRenritecImageUrl(RenritecImageSize.M)
        val request = ImageRequest.Builder(avatarImg.context)
            .data(requestUrl)
            .apply {
                circleCrop()
                circleStroke(Color.WHITE, 2f)
                commonPlaceholder(R.drawable.ic_empty_avatar)
            }
            .target(ImageViewTarget(avatarImg))
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Unlike the avatar, uses the cover URL directly at ORIGINAL size, with bg_project as the
     * placeholder.
     */
    private fun setBackgroundImg(data: ProjectInfoFeedItem) {
        val backgroundImg = binding.backgroundImg
        val coverImage = data.info?.appearance?.coverImage
        val imageLoader = SingletonImageLoader.get(backgroundImg.context)
        val requestUrl =
            if (coverImage.isNullOrBlank()) null else coverImage.configureRenritecImageUrl(RenritecImageSize.ORIGINAL)
        val request = ImageRequest.Builder(backgroundImg.context)
            .data(requestUrl)
            .apply {
                fitScaleIfVertical()
                commonPlaceholder(R.drawable.bg_project)
            }
            .target(ImageViewTarget(backgroundImg))
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Badges are appended after the name in a fixed order: the verified icon first, then the
     * ten-thousand icon. A missing flag counts as false.
     */
    private fun setTitle(data: ProjectInfoFeedItem) {
        val isOfficial = data.info?.isOfficial == true
        val isTenThousandSubscribersCount = data.info?.appearance?.isTenThousand ?: false
        val projectTitle: String = data.info?.name ?: ""
        val spannedText = SpannableStringBuilder(projectTitle)
        if (isOfficial) {
            spannedText.spansAppend(context, R.drawable.ic_verified_12)
        }
        if (isTenThousandSubscribersCount) {
            spannedText.spansAppend(context, ru.renritec.uikit.tv.R.drawable.ic_ten_thousand_subs_32)
        }
        binding.cpiTitle.text = spannedText
    }

    private fun setDescription(data: ProjectInfoFeedItem) {
        // When hidden, the text from an earlier item is left in place; new text is set only when
        // the view is shown.
        if (data.hideDescription) {
            binding.cpiDescription.isVisible = false
            return
        } else {
            binding.cpiDescription.isVisible = true
        }
        binding.cpiDescription.text = data.info?.formattedDescription
    }

    /**
     * The click resolves the channel type from content.toString(). An unrecognised or null value
     * falls back to USER_CHANNEL. For example, a type that resolves to PERSON opens the menu with
     * ContentType.PERSON, and every other type uses CHANNEL. A missing id becomes the string
     * "null".
     */
    private fun setComplainButton(data: ProjectInfoFeedItem) {
        binding.complainBtn.isVisible = !data.hideReportButton
        binding.complainBtn.setOnClickListener {
            val rawChannelType = data.info?.content.toString()
            val channelType = ChannelType.getChannelType(rawChannelType) ?: ChannelType.USER_CHANNEL
            val objectId = data.info?.id.toString()
            if (channelType == ChannelType.PERSON) {
                router.toPersonTypeMenu(ContentType.PERSON, objectId)
            } else {
                router.toPersonTypeMenu(ContentType.CHANNEL, objectId)
            }
            showcaseEventTracker.onChannelReportClick(getAuthorId().toString())
            sendClickComplainEvent(objectId)
        }
        (context.getActivity() as MainActivity).setPersonTypeMenuStateListener(object : RightSideMenu.StateListener {
            override fun onStateChanged(isOpen: Boolean) {
                if (!isOpen) {
                    processMenuClosed()
                }
            }

            override fun onRemoved() {
                processMenuClosed()
            }

            private fun processMenuClosed() {
                binding.complainBtn.requestFocus()
            }
        })
    }

    /**
     * Returns null when absoluteUrl is missing, its channel type is not recognised, or there is no
     * id.
     */
    private fun createSubscriptionUrl(data: ProjectInfoFeedItem): String? {
        val channelUrl = data.info?.absoluteUrl ?: return null
        val channelType = ChannelType.getChannelType(channelUrl) ?: return null
        return data.info?.id?.let {
            RtUrlUtils.createSubscriptionUrl(it, channelType, endpoint)
        }
    }

    /**
     * A logged-in user is toggled at once. Otherwise it suspends on the authorization screen.
     * After a successful login it waits until isSubscriptionsFetching turns false, so the status
     * reflects that account's subscriptions. It then subscribes only if the account is not already
     * subscribed, so an existing subscription is not toggled off. Both coroutines are children of
     * job and stop on detach.
     */
    private fun toggleSubscriptions() {
        if (authorizationManager.isLoggedIn()) {
            subscriptionManager.toggleSubscription(
                subscriptionUrl = getSubscribeUrl(),
                onSubscribed = {
                    showcaseEventTracker.onSuccessChannelSubscribe(getAuthorId().toString())
                },
                onUnSubscribed = {
                    showcaseEventTracker.onSuccessChannelUnsubscribe(getAuthorId().toString())
                },
            )
        } else {
            launch {
                val authResult = router.toAuthorization(
                    resources.getString(R.string.channel_subscription_auth_alert),
                    "podpisatsya_cherez_kanal"
                )
                if (authResult.isAuthorized) {
                    launch {
                        subscriptionManager.isSubscriptionsFetching.first { !it }
                        val authorizedSubscribeUrl = getSubscribeUrl()
                        if (!subscriptionManager.getSubscriptionStatus(authorizedSubscribeUrl).isSubscribe) {
                            subscriptionManager.toggleSubscription(
                                subscriptionUrl = authorizedSubscribeUrl,
                                onSubscribed = {
                                    popupNotificationManager.showAlertNotification(
                                        message = resources.getString(R.string.channel_subscription_success_message),
                                    )
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The plural form is chosen from the count as an Int, and the number is shown with space
     * grouping. For example, 12345 is shown as "12 345" with the matching plural form.
     */
    private fun setSubscribersCount(subscribersCount: Long) {
        this.subscribersCount = subscribersCount
        binding.cpiSubscribersCount.text =
            resources.getQuantityString(
                R.plurals.subscriptons,
                subscribersCount.toInt(),
                subscribersFormat.format(subscribersCount)
            )
    }

    /**
     * Shows the complain caption only while the button has focus. It is attached in onAttach and
     * cleared in onDetach.
     */
    private val complainButtonFocusListener = OnFocusChangeListener { _, hasFocus ->
        binding.complainTitle.isVisible = hasFocus
    }

    /**
     * ICU's decimalFormatSymbols getter returns a copy, so the changed symbols must be assigned
     * back to take effect. Other symbols keep the default locale's values.
     */
    private val subscribersFormat = (NumberFormat.getInstance() as DecimalFormat).apply {
        val separator = decimalFormatSymbols.apply { groupingSeparator = ' ' }
        decimalFormatSymbols = separator
    }

    private fun sendAnalyticsEvent(event: TvAnalyticsEventsEnum, action: AnalyticsActions) {
        // Sends -1 when there is no item or id, so the event still has a CHANNEL_ID.
        val channelId = currentItem?.info?.id ?: -1
        val channelName = currentItem?.info?.name ?: ""
        analyticsProvider.sendEvent(
            event,
            mapOf(
                AnalyticsKeys.ACTION to action,
                AnalyticsKeys.CHANNEL_ID to channelId,
                AnalyticsKeys.CHANNEL_NAME to channelName,
                AnalyticsKeys.FROM to "channel"
            )
        )
    }

    private fun sendClickComplainEvent(channelId: String) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.CHANNEL, mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_COMPLAIN, AnalyticsKeys.ITEM_ID to channelId
            )
        )
    }

    /**
     * LOADING ignores the click, so a pending request is not toggled again. SUBSCRIBED only asks
     * for confirmation; the unsubscribe happens in observeOnAlertResult. UNSUBSCRIBED toggles
     * right away, or starts the login flow.
     */
    private val subscribeClickListener = OnClickListener {
        when (binding.subscribeBtn.currentState) {
            SubscribableState.LOADING -> {}
            SubscribableState.SUBSCRIBED -> {
                showcaseEventTracker.onChannelUnsubscribeClick(getAuthorId().toString())
                router.toFullscreenAlert(
                    AlertType.ENSURE_UNSUBSCRIBE,
                    currentItem?.info?.name ?: "",
                    SUBSCRIBE_BUTTON_REQUEST_TAG
                )
            }
            SubscribableState.UNSUBSCRIBED -> {
                showcaseEventTracker.onChannelSubscribeClick(getAuthorId().toString())
                sendAnalyticsEvent(TvAnalyticsEventsEnum.SUBSCRIBE, AnalyticsActions.SUBSCRIBE)
                toggleSubscriptions()
                // Checked at click time; the login flow launched just before has not yet run.
                if (!authorizationManager.isLoggedIn()) {
                    showcaseEventTracker.onChannelSubscribeClickNotAuthorized()
                }
            }
        }
    }

    /**
     * The request tags keep this card from reacting to alert or description results that belong to
     * other callers.
     */
    private fun observeOnAlertResult() {
        screenResultDispatcher.observe(this) { result ->
            when (result) {
                is AlertScreenUnsubscribeResult -> if (result.success && result.requestObject == SUBSCRIBE_BUTTON_REQUEST_TAG) {
                    sendAnalyticsEvent(TvAnalyticsEventsEnum.SUBSCRIBE, AnalyticsActions.UNSUBSCRIBE)
                    toggleSubscriptions()
                }
                is ChannelDescriptionScreenResult -> if (result.requestObject == READ_ALL_REQUEST_TAG) {
                    sendAnalyticsEvent(TvAnalyticsEventsEnum.READ_ALL, AnalyticsActions.CLOSE)
                }
            }
        }
    }

    /**
     * flowWithLifecycle collects only while the lifecycle is at least RESUMED and restarts the
     * collection on each resume. Each event is applied to the last shown count, falling back to
     * the item's count before anything has been shown.
     */
    private fun observeSubscriptionsCount() {
        subscriptionsCountJob?.cancel()
        subscriptionsCountJob = subscriptionManager.subscriptionEvent
            .flowWithLifecycle(customLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { event ->
                setSubscribersCount(
                    event.updateSubscribers(subscribersCount ?: currentItem?.info?.subscribersCount)
                )
            }
            .launchIn(this)
    }

    /**
     * Tags passed to Router and compared against the requestObject of returned screen results.
     */
    private companion object {
        const val SUBSCRIBE_BUTTON_REQUEST_TAG = "SUBSCRIBE_BUTTON_REQUEST_TAG"
        const val READ_ALL_REQUEST_TAG = "READ_ALL_REQUEST_TAG"
    }

}
