package ru.renritec.rupassauth

// The steps of the sign-in tests: the on-screen controls clicked and typed on, the stand-in server asked.

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.URL
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import ru.renritec.app.AppRun
import ru.renritec.app.settle

/** The semantics nodes of the Compose views on screen, each tree in order. */
internal fun AppRun.nodes(): List<SemanticsNode> {
    val nodes = ArrayList<SemanticsNode>()
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is ViewRootForTest) {
            fun node(n: SemanticsNode) { nodes += n; n.children.forEach(::node) }
            node(v.semanticsOwner.unmergedRootSemanticsNode)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return nodes
}

private fun SemanticsNode.clickable() = generateSequence(this) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }

private fun AppRun.click(node: SemanticsNode, seconds: Long) {
    check(node.clickable()!!.config[SemanticsActions.OnClick].action!!.invoke()) { "no click on $node" }
    settle(seconds) { activity.window.decorView }
}

private fun View.find(text: String): View? = when {
    !isShown -> null
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
    else -> null
}

/** Clicks the on-screen control (a Compose node or a view) that shows [text], as the D-pad's centre key on it would. */
fun AppRun.tap(text: String, seconds: Long = 0) {
    val node = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.clickable() != null }
    if (node != null) return click(node, seconds)
    val view = activity.window.decorView.find(text) ?: error("no $text on screen: ${texts()}")
    check(generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick())
    settle(seconds) { activity.window.decorView }
}

/** Clicks the [index]th control that shows no text (the sign-up screen's check boxes). */
fun AppRun.tapBlank(index: Int, seconds: Long = 1) {
    fun SemanticsNode.hasText(): Boolean = SemanticsProperties.Text in config || children.any { it.hasText() }
    click(nodes().filter { SemanticsActions.OnClick in it.config && !it.hasText() }[index], seconds)
}

/** Types [text] on the on-screen keyboard, a key at a time. */
fun AppRun.type(text: String) = text.forEach {
    tap(it.toString())
    Thread.sleep(50)
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
}

fun AppRun.lastCode(login: String): String =
    URL(backend.baseUrl + "/multipass/api/accounts/otp/last?login=" + login).readText().substringAfter("\"code\":\"").substringBefore('"')

fun AppRun.events(): String = URL(backend.baseUrl + "/stub/events").readText()

