/*
 * Shows a feed cell that tells the user push notifications are off, with buttons to turn them on
 * or close the cell. Both click listeners are attached once, in init. The presenter and parent
 * presenter are cast with as?, so a presenter of another type makes those calls do nothing.
 * Closing still reports the position through the setCallbacks callback.
 */
package ru.renritec.rutubecore.ui.adapter.feed.pushdisabled

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.rutubecore.databinding.LayoutNotificationDisabledBinding
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.feed.FeedPresenter

class PushDisabledCellHolder(view: View) : BaseResourceHolder(view) {

    val binding: LayoutNotificationDisabledBinding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder ->
        LayoutNotificationDisabledBinding.bind(viewHolder.itemView)
    }

    /**
     * Starts as a no-op so that a close click before setCallbacks does nothing instead of failing.
     */
    private var onItemRemoved: ((Int) -> Unit) = {}

    init {
        setupPushActivateClickListener()
        onRemoveItemClickListener()
    }

    fun setCallbacks(onItemRemoved: (Int) -> Unit) {
        this.onItemRemoved = onItemRemoved
    }

    fun setupPushActivateClickListener() {
        binding.buttonActivatePermission.setOnClickListener {
            (presenter as? PushDisabledCellPresenter)?.onActivatePush()
        }
    }

    // при нажатии на крестик - сохраняем его закрытие
    fun onRemoveItemClickListener() {
        binding.disabledLayoutClose.setOnClickListener {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) once the holder is no longer
            // bound, and that value is passed on unchanged.
            onItemRemoved(adapterPosition)
            (presenter as? PushDisabledCellPresenter)?.savePushDisabledLayoutCount()
            (presenter?.parentPresenter as? FeedPresenter)?.closePushDisabledLayout()
        }
    }

    override fun setImageHeight(height: Int) {
    }
}
