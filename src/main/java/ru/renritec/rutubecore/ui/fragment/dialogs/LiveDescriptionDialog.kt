/*
 * Shows a scheduled live broadcast's start time, date, stream title and description in a dialog
 * made by AlertDialog.Builder, not in this instance's own window. show fills the lazily inflated
 * binding, then creates and shows the built dialog. Its positive button hands the video URL to
 * callback once the broadcast has started. getInfoFromFeed builds the info line with
 * getDayOfMonth.
 */
package ru.renritec.rutubecore.ui.fragment.dialogs

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.viewBindingLazy
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.LiveDialogDescriptionLayoutBinding
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.utils.TimeFormatParams
import ru.renritec.rutubecore.utils.formatTimeStampToParts
import ru.renritec.rutubecore.utils.getTimeZoneDeltaInMs

/**
 * Диалоговое окно отображающее подробное описание анонсированной трансляции.
 */
class LiveDescriptionDialog(
    context: Context,
    private val feedItem: LiveScheduleFeedItem?,
    private val callback: (String) -> Unit
) : AlertDialog(context) {

    private val _binding: LazyViewBindingProperty<LiveDescriptionDialog, LiveDialogDescriptionLayoutBinding> =
        viewBindingLazy({
            LiveDialogDescriptionLayoutBinding.bind(
                View.inflate(context,  R.layout.live_dialog_description_layout, null)
            )
        }, { })

    val binding by _binding

    override fun show() {
        // A broadcast counts as started only when it has a non-empty video URL. A null feedItem
        // counts as not started, so the button reads dialog_ok.
        val hasAlreadyStarted = !feedItem?.video?.videoUrl.isNullOrEmpty()
        val ok = if (hasAlreadyStarted) {
            context.getString(R.string.dialog_see)
        } else {
            context.getString(R.string.dialog_ok)
        }
        binding.ldLiveInfo.text = getInfoFromFeed()
        binding.ldTextDescription.text = feedItem?.description ?: ""

        val builder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
            .setView(binding.root)
            .setTitle(feedItem?.title ?: "")
            .setPositiveButton(ok) { _, _ ->
                dismiss()
                // Before the start the positive button only closes the dialog; callback receives
                // the URL only after the broadcast has started.
                if (hasAlreadyStarted) {
                    feedItem?.video?.videoUrl?.let {
                        callback(it)
                    }
                }
            }
            .setNegativeButton(R.string.dialog_cancel) { _, _ -> dismiss() }
            .setCancelable(false)

        // The created dialog is not kept in a field; its buttons call this class's dismiss.
        builder.create().show()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss, so the binding is released only once the dialog has closed.
        _binding.clear()
    }

    fun getInfoFromFeed(): String {
        // liveStart is in seconds and is turned into milliseconds. For example, 1_700_000_000
        // becomes 1_700_000_000_000. A null feedItem gives -1000 ms.
        val startText = formatTimeStampToParts((feedItem?.liveStart ?: -1L) * 1000, TimeFormatParams.HOURS_MINS)
        val dateText = getDayOfMonth()
        val authorAndPlaceText = feedItem?.liveStreamTitle
        // The stream title is added as a third part only when it is non-empty.
        return if (authorAndPlaceText.isNullOrEmpty()) {
            "$startText  ⋅  $dateText"
        } else {
            "$startText  ⋅  $dateText  ⋅  $authorAndPlaceText"
        }
    }

    fun getDayOfMonth(): String {
        var dateText = formatTimeStampToParts((feedItem?.liveStart ?: -1L) * 1000, TimeFormatParams.FULL_DAY_OF_MONTH)

        // Shifts time by getTimeZoneDeltaInMs() and divides by 86,400,000 ms per day to get a
        // whole day number. For example, 172,800,005 ms gives day 2.
        val today = (System.currentTimeMillis() + getTimeZoneDeltaInMs()) / (24 * 3600 * 1000)
        val startDay = ((feedItem?.liveStart
            ?: -1) * 1000L + getTimeZoneDeltaInMs()) / (24 * 3600 * 1000)
        // When the broadcast is on the same day, the day-of-month text is replaced by "Сегодня, "
        // followed by the weekday format.
        if (today == startDay) {
            dateText = "Сегодня, " + formatTimeStampToParts(
                (feedItem?.liveStart ?: -1L) * 1000,
                TimeFormatParams.FULL_DAY_OF_WEEK
            )
        }

        return dateText
    }

}
