/*
 * Shows a full-screen prompt to continue or restart a video. It inflates its layout once, and
 * setData fills in the title, the channel name and the background image. The two setters connect
 * click callbacks to the buttons. setData also moves focus to the continue button, which makes
 * continuing the default choice.
 */
package ru.renritec.app.ui.view.player

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ru.renritec.app.R
import ru.renritec.app.ui.model.ContinueViewData

/**
 * The continue-or-restart screen shown for a video with saved progress.
 */
class PlayerContinueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val background: ImageView
    private val title: TextView
    private val channel: TextView
    private val continueButton: Button
    private val restartButton: Button

    init {
        inflate(context, R.layout.view_player_continue, this)
        background = findViewById(R.id.vpcBackground)
        title = findViewById(R.id.vpcTitle)
        channel = findViewById(R.id.vpcChannel)
        continueButton = findViewById(R.id.vpcContinueButton)
        restartButton = findViewById(R.id.vpcRestartButton)
    }

    fun setData(data: ContinueViewData) {
        title.text = data.videoTitle
        channel.text = data.channelName
        // The background loads asynchronously through Coil's shared loader. The text appears at
        // once, and the picture appears when the request completes.
        SingletonImageLoader.get(context).enqueue(
            ImageRequest.Builder(context).data(data.backgroundUrl).target(background).build()
        )
        // Focus goes to continue on each setData call, so the restart button is never the default.
        continueButton.requestFocus()
    }

    fun setContinueListener(listener: () -> Unit) {
        // Each call replaces the previous listener. The lambda wrapper drops the clicked View
        // argument.
        continueButton.setOnClickListener { listener() }
    }

    fun setRestartListener(listener: () -> Unit) {
        restartButton.setOnClickListener { listener() }
    }
}
