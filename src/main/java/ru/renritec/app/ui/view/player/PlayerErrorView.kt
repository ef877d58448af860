/*
 * Shows a player error or restriction screen, filled from an ErrorViewData through setData: a
 * title, subtitle, logo, blurred background, info texts and up to two buttons. Each constructor
 * inflates the layout before inflateExtraStep reads the lazily bound views, and that order must
 * hold. When the data has a future publication date instead of a title, a CountDownTimer rewrites
 * the title every second. When it finishes, it calls reachFuturePublicationDate, which notifies
 * the registered listener. The default positive click and the negative click report the button
 * text and the current title to the analytics listener. The negative click also sets
 * negativeButtonClicked, which is reset each time the view is attached.
 */
package ru.renritec.app.ui.view.player

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.transformations
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import ru.renritec.app.R
import ru.renritec.app.databinding.ViewPlayerErrorBinding
import ru.renritec.app.ui.model.ErrorViewData
import ru.renritec.app.ui.view.px
import ru.renritec.rutubecore.utils.JUtils
import ru.renritec.coil.transformations.blur.BlurTransformation
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.tv.feature.legacyplayer.helper.formatTillDate
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.IPlayerControlsListener

class PlayerErrorView : ConstraintLayout {

    /**
     * Outside edit mode the binding is made on the first read of binding, so no view may be read
     * before a constructor has inflated the layout. In edit mode it binds this view at once.
     */
    private val bindingDelegate = when {
        isInEditMode -> EagerViewBindingProperty(
            ViewPlayerErrorBinding.bind(this)
        )

        else -> LazyViewBindingProperty(
            emptyVbCallback(),
            ViewPlayerErrorBinding::bind,
        )
    }

    private val binding: ViewPlayerErrorBinding by bindingDelegate

    /**
     * Countdown to a future publication date. It is cancelled at the start of setData, before a
     * new countdown and on detach, so only one timer updates the title at a time.
     */
    private var timer: CountDownTimer? = null

    private var listener: IPlayerControlsListener? = null
    private var reachFuturePublicationDateListener: (() -> Unit)? = null
    private var analyticsListener: ((String, String) -> Unit)? = null

    /**
     * A button counts as present when it has non-blank text or any icon. For example, blank text
     * with no icon hides it.
     */
    private fun hasNegativeButton(data: ErrorViewData) =
        (data.negativeButtonText?.isNotBlank() == true || data.negativeButtonIcon != null)

    private fun hasPositiveButton(data: ErrorViewData) =
        (data.positiveButtonText?.isNotBlank() == true || data.positiveButtonIcon != null)

    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_player_error, this, true)
        }
        clipChildren = false

        inflateExtraStep()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_player_error, this, true)
        }
        clipChildren = false

        inflateExtraStep()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        attr: Int,
    ) : super(context, attrs, attr) {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_player_error, this, true)
        }
        clipChildren = false

        inflateExtraStep()
    }

    fun setData(data: ErrorViewData) {
        // Each step has its own try, so a failure is recorded to Crashlytics and the later fields
        // are still applied. A non-blank title wins over the future date: when both are set, no
        // countdown starts.
        try {
            // Stops a countdown from earlier data so it cannot overwrite the new title.
            timer?.cancel()
            if (data.title?.isNotBlank() == true) {
                binding.vpeTitle.isVisible = true
                binding.vpeTitle.setText(data.title)
            } else if (data.futurePublicationDate != null) {
                binding.vpeTitle.isVisible = true
                showTimer(data.futurePublicationDate)
            } else {
                binding.vpeTitle.isVisible = false
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            binding.vpeSubtitle.isVisible = data.subtitle?.isNotBlank() == true
            binding.vpeSubtitle.setText(data.subtitle)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            binding.vpePositiveButton.isVisible = hasPositiveButton(data)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            // When the positive button is shown, the negative button gets a right margin of
            // JUtils.dpToPx(20).
            if (binding.vpePositiveButton.isVisible) {
                val params = binding.vpeNegativeButton.layoutParams as ViewGroup.MarginLayoutParams
                params.rightMargin = JUtils.dpToPx(20)
                binding.vpeNegativeButton.layoutParams = params
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        data.positiveButtonText?.let { binding.vpePositiveButton.setText(it) }

        // With no negative button, focus goes to the positive one. When negative text is set
        // below, its requestFocus runs later and takes the focus.
        if (!hasNegativeButton(data)) {
            try {
                binding.vpePositiveButton.requestFocus()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        try {
            binding.vpeNegativeButton.isVisible = hasNegativeButton(data)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        data.negativeButtonText?.let {
            binding.vpeNegativeButton.setText(it)
            binding.vpeNegativeButton.requestFocus()
        }

        // The icon sits at the left with padding of 10.px(context). With no icon, every compound
        // drawable is cleared so an icon from earlier data does not stay.
        data.negativeButtonIcon?.let {
            val drawable = ContextCompat.getDrawable(context, it)

            if (drawable != null) {
                binding.vpeNegativeButton.compoundDrawablePadding = 10.px(context)
            }

            binding.vpeNegativeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } ?: binding.vpeNegativeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        data.imageRes?.let {
            val logo = binding.vpeLogo
            SingletonImageLoader.get(logo.context).enqueue(
                ImageRequest.Builder(logo.context).data(it).target(logo).build()
            )
            binding.vpeLogo.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        // A null or blank info text leaves the text already shown in place rather than clearing
        // it.
        data.infoTitle?.takeIf { it.isNotBlank() }?.let {
            binding.vpeInfoTitle.text = it
        }

        data.infoSubtitle?.takeIf { it.isNotBlank() }?.let {
            binding.vpeInfoSubtitle.text = it
        }
        data.backgroundUrl?.let { setExtraUrl(it) }
    }

    /**
     * Loads extraUrl into the background through the shared Coil loader, center-cropped and
     * blurred. The request is asynchronous, so the image appears after it completes.
     */
    fun setExtraUrl(extraUrl: String?) {
        val background = binding.vpeBackground
        background.scaleType = ImageView.ScaleType.CENTER_CROP
        val loader: ImageLoader = SingletonImageLoader.get(background.context)
        val builder = ImageRequest.Builder(background.context).data(extraUrl).target(background)
        builder.transformations(BlurTransformation(background.context, 25, 5))
        loader.enqueue(builder.build())
    }

    /**
     * Resets the flag so negativeButtonClicked reflects only clicks since the view was last
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        negativeButtonClicked = false
    }

    /**
     * Cancels the countdown so it does not keep ticking or fire the reach listener after the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Sets the default positive click: report the button text and the title, then call the player
     * controls listener. Either custom positive setter below replaces this, since a view holds one
     * click listener.
     */
    private fun inflateExtraStep() {
        try {
            binding.vpePositiveButton.setOnClickListener {
                sendAnalyticsRestrictionEvent(
                    binding.vpePositiveButton.text.toString(),
                    binding.vpeTitle.text.toString(),
                )
                listener?.onErrorButtonClick()
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun setPlayerControlsListener(listener: IPlayerControlsListener?) {
        this.listener = listener
    }

    @Deprecated("no need")
    fun setErrorButtonClickListener(listener: (View) -> Unit) {
        binding.vpePositiveButton.setOnClickListener { listener(it) }
    }

    /**
     * Replaces the default positive click, so afterwards clicks send no analytics event and make
     * no IPlayerControlsListener call. A null onClick makes clicks do nothing.
     */
    fun setErrorButtonCustomClickListener(onClick: (() -> Unit)?) {
        binding.vpePositiveButton.setOnClickListener { onClick?.invoke() }
    }

    /**
     * Reports the event, sets negativeButtonClicked, then runs onClick. The flag is set even when
     * onClick is null.
     */
    fun setNegativeErrorButtonCustomClickListener(onClick: (() -> Unit)?) {
        binding.vpeNegativeButton.setOnClickListener {
            sendAnalyticsRestrictionEvent(
                binding.vpeNegativeButton.text.toString(),
                binding.vpeTitle.text.toString(),
            )
            negativeButtonClicked = true

            onClick?.invoke()
        }
    }

    fun setOnReachFuturePublicationDateListener(listener: (() -> Unit)?) {
        this.reachFuturePublicationDateListener = listener
    }

    fun setAnalyticsRestrictionListener(listener: (String, String) -> Unit) {
        analyticsListener = listener
    }

    /**
     * Builds a two-line title: the trimmed title, then a second line. With isStart, the second
     * line is millis as dd-MM-yyyy HH:mm in the default time zone; otherwise it is
     * formatTillDate(millis). If the start date fails to format, only the first line is kept. Only
     * the title is passed to setData, so the rest of the screen follows whatever defaults
     * ErrorViewData gives.
     */
    fun updateTimedError(
        title: String,
        millis: Long,
        isStart: Boolean,
    ) {
        val titleMutable = StringBuilder(title.trim())
        if (isStart) {
            try {
                val calendar = Calendar.getInstance(TimeZone.getDefault()).apply { timeInMillis = millis }
                titleMutable.append("\n${startSdf.format(calendar.time)}")
            } catch (e: Exception) {
                // the title is shown without the start date
            }
        } else {
            titleMutable.append("\n${formatTillDate(millis)}")
        }
        setData(
            ErrorViewData(
                title = titleMutable.toString(),
            )
        )
    }

    /**
     * Метод показа обратного таймера (до даты публикации видеа)
     */
    private fun showTimer(futureDate: Long) {
        val nowMillis = Calendar.getInstance(TimeZone.getDefault()).timeInMillis
        // If the date has already passed, no timer starts and the listener is notified at once.
        if (nowMillis >= futureDate) {
            reachFuturePublicationDate()
            return
        }
        // The countdown runs 3 s past the date. For example, a date 10 000 ms ahead gives 13 000
        // ms, ticking every second. The shown remaining time includes those extra 3 s, and
        // onFinish fires about 3 s after the date.
        val millisInFuture = futureDate - nowMillis + 3000L

        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.vpeTitle.text = formatTillDate(millisUntilFinished)
            }

            override fun onFinish() {
                reachFuturePublicationDate()
            }
        }.apply { start() }
    }

    /**
     * Вызов этого метода в том числе из таймера
     */
    internal fun reachFuturePublicationDate() {
        // When reached from onFinish, the cancel has nothing left to stop. When called directly,
        // it stops a running countdown before notifying.
        timer?.cancel()
        reachFuturePublicationDateListener?.invoke()
    }

    fun setVisibilityState(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Returns the shown title, or an empty string when the text is null or the binding read
     * throws.
     */
    val title: String
        get() {
            val text = try {
                binding.vpeTitle.text?.toString()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                return ""
            }
            return text ?: ""
        }

    /**
     * Была ли нажата негативная кнопка
     */
    var negativeButtonClicked = false
        private set

    /**
     * restrictionText is the title as shown at click time, which may be countdown text.
     */
    private fun sendAnalyticsRestrictionEvent(buttonText: String, restrictionText: String) {
        analyticsListener?.invoke(buttonText, restrictionText)
    }

    /**
     * Used only by updateTimedError. It formats in the default locale and the default time zone,
     * matching the Calendar built there.
     */
    private val startSdf = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
}
