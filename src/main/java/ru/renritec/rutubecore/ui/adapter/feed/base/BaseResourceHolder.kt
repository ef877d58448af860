/*
 * Base view holder that links a recycled row to its presenter. Attach, detach and bind calls are
 * forwarded to the presenter, and exceptions are swallowed through runCatching. Click handling
 * reports the on-screen rectangle of the row to the presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.base

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.renritec.core.utils.clickWithDebounce
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter

abstract class BaseResourceHolder(view: View) : RecyclerView.ViewHolder(view), BaseResourceView {

    var presenter: BaseResourcePresenter<out BaseResourceView>? = null
    var rootPresenter: RootPresenter? = null
    /**
     * Listeners are installed at construction, before any presenter is assigned. The click lambda
     * reads presenter only when a click happens.
     */
    init {
        setupClickListener(view)
        setupLongClickListener(view)
    }

    /**
     * Guards against attaching twice. It becomes true only when the presenter cast succeeds, and
     * stays true even if attachView throws.
     */
    private var isAttached = false

    override fun getItemPosition(): Int = bindingAdapterPosition

    open fun onAttach() {
        if (!isAttached) {
            (presenter as? BaseResourcePresenter<BaseResourceView>)?.let {
                isAttached = true
                runCatching {
                    it.attachView(this)
                }
            }
        }
    }

    open fun onDetach() {
        if (isAttached) {
            isAttached = false
            runCatching {
                (presenter as? BaseResourcePresenter<BaseResourceView>)?.detachView(this)
            }
        }

    }

    /**
     * A null presenter yields a successful Result holding null. Presenter exceptions come back as
     * a failed Result.
     */
    open fun onBindViewHolder(): Result<Unit?> {
        return runCatching {
            (presenter as? BaseResourcePresenter<BaseResourceView>)?.bindView(this)
        }
    }

    open fun onDestroy() {
        onDetach()
    }

    open fun setupLongClickListener(view: View) {
        view.setOnLongClickListener {
            // Returning false leaves the long press unconsumed.
            return@setOnLongClickListener false
        }
    }

    open fun setupClickListener(view: View) {
        view.clickWithDebounce {
            presenter?.onClick(
                rectOfView(viewForStartRect())
            )
        }
    }

    open fun viewForStartRect(): View = itemView

    override fun setImageHeight(height: Int) {
        // empty
    }

    /**
     * Takes the window position of the given view but the size of viewForStartRect(). For example,
     * position (10,200) with size 300x100 gives Rect(10,200,310,300).
     */
    fun rectOfView(view: View): Rect {
        val pos = IntArray(2)
        view.getLocationInWindow(pos)
        val x = pos[0]
        val y = pos[1]
        return Rect(x, y, x + viewForStartRect().width, y + viewForStartRect().height)
    }

    open fun isBlackDesign(): Boolean{
        return presenter?.isBlackDesign()?:false
    }

}
