/*
 * Image button that can swap to a progress bar while work is in progress, with an optional title.
 * The layout is inflated in init, and XML attributes style the button and the title. A
 * ViewSwitcher is given the progress bar for LOADING and the button for DATA. setState and
 * setIsLoading only choose which of the two states to switch to. Clicks on the button reach
 * whoever assigned onClickListener.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubecore.R
import ru.renritec.uikit.main.viewswitcher.ViewSwitcher
import ru.renritec.uikit.main.viewswitcher.ViewSwitcherState

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var button: ImageButton
    private val loading: ProgressBar
    private val title: TextView

    private val viewSwitcher: ViewSwitcher<ViewSwitcherState>

    init {
        LayoutInflater.from(context).inflate(R.layout.loading_button, this)
        button = findViewById(R.id.lbButton)
        loading = findViewById(R.id.lbProgress)
        title = findViewById(R.id.lbTitle)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton)

        val imageResource =
            typedArray.getResourceId(R.styleable.LoadingButton_imageResource, 0)
        val titleVisibility =
            typedArray.getBoolean(R.styleable.LoadingButton_titleVisibility, false)
        val text = typedArray.getString(R.styleable.LoadingButton_text)
        val textSize =
            typedArray.getDimensionPixelSize(R.styleable.LoadingButton_textLBSize, -1)
        val titleColor = typedArray.getColor(R.styleable.LoadingButton_titleColor, Color.BLACK)
        val tint = typedArray.getColor(R.styleable.LoadingButton_resourceTint, 0)

        button.setImageResource(imageResource)
        // A tint of 0 means none was given, so no colour filter is applied.
        if (tint != 0) {
            button.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }

        typedArray.recycle()

        // The title is shown only when titleVisibility is true and text is non-empty; a textSize
        // of -1 keeps the size set in the layout.
        if (titleVisibility) {
            if (!text.isNullOrEmpty()) {
                title.text = text
                title.visibility = VISIBLE
                title.setTextColor(titleColor)
                if (textSize != -1)
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
        }

        // onClickListener is read at click time, so it may be assigned after construction.
        button.setOnClickListener {
            onClickListener?.invoke()
        }

        viewSwitcher = ViewSwitcher(
            mapOf(
                ViewSwitcherState.LOADING to loading,
                ViewSwitcherState.DATA to button,
            ),
            ViewSwitcherState.DATA,
        )
    }

    var onClickListener: (() -> Unit)? = null

    fun setState(state: PlaylistableState) {
        // Any state other than LOADING shows the button.
        setIsLoading(state == PlaylistableState.LOADING)
    }

    fun setIsLoading(isLoading: Boolean) {
        viewSwitcher.switchTo(if (isLoading) ViewSwitcherState.LOADING else ViewSwitcherState.DATA)
    }
}
