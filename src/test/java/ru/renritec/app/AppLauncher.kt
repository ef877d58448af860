package ru.renritec.app

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.server.HostProxy
import stubs.server.StubServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start: runs the app on the Robolectric host against the stand-in API server. Not part of `mvn test`
 * (surefire runs *Test classes only); see the README for the command. Properties:
 * keys (e.g. DPAD_DOWN,DPAD_CENTER,BACK), launch.out (folder of the PNGs), launch.seconds (idle after each step),
 * launch.qualifiers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val backend = startBackend()
        RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w960dp-h540dp-land-mdpi"))
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
        println("[launcher] server=${backend.baseUrl} application=${app.javaClass.name} activity=${launcher.name}")

        val out = File(System.getProperty("launch.out", "target/launch"))
        val idle = System.getProperty("launch.seconds", "2").toLong()
        current = Robolectric.buildActivity(launcher, intent).setup().get()
        settle(idle) { currentActivity().window.decorView }
        show(0, "start", out)
        val keys = System.getProperty("keys", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        keys.forEachIndexed { i, key ->
            val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
            check(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $key" }
            val activity = currentActivity()
            val now = SystemClock.uptimeMillis()
            activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
            activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0))
            settle(idle) { currentActivity().window.decorView }
            show(i + 1, key, out)
        }
    }

    private fun show(step: Int, label: String, out: File) {
        val activity = currentActivity()
        val decor = activity.window.decorView
        println("[launcher] step $step $label: ${activity.javaClass.simpleName} focus=${decor.findFocus()?.let(::describe)}")
        println("[launcher] texts=" + screenTexts(decor))
        val png = File(out, "step-%02d-%s.png".format(step, label.lowercase()))
        screenshot(decor, png)
        println("[launcher] screenshot=${png.absolutePath}")
    }

    private fun currentActivity(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val started = shadowOf(app).nextStartedActivity
        if (started != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(started.component!!.className) as Class<out Activity>
            current = Robolectric.buildActivity(cls, started).setup().get()
            ShadowLooper.idleMainLooper()
            return currentActivity()
        }
        return current!!
    }

    private var current: Activity? = null

    private fun describe(v: View) = v.javaClass.simpleName + (if (v.id != View.NO_ID) "#" + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.id.toString()) else "")
}

/**
 * Lets [seconds] pass on the main looper's clock and in real time, so the app's background work (network, IO) lands
 * too, and draws the [window]'s frames as a device would (the splash animation advances only on drawn frames).
 */
fun settle(seconds: Long, window: () -> View? = { null }) = repeat((seconds * 10).toInt()) {
    Thread.sleep(100)
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    window()?.takeIf { it.width > 0 && it.height > 0 }
        ?.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
}

/** Starts the stand-in API server and points the app's hosts at it (the JVM's proxy settings). */
fun startBackend(): StubServer {
    val server = StubServer.start()
    HostProxy.start(server.port, BACKEND_HOSTS)
    return server
}

/** The hosts that the app's code names. */
val BACKEND_HOSTS = listOf("videohost.example", "*.videohost.example", "videohost-dev.example", "*.videohost-dev.example",
    "videohost-vip.example", "*.videohost-vip.example", "renritec.ru", "*.renritec.ru", "renritec.dev", "*.adsdk.example",
    "videos.example", "*.video.example", "firebaseremoteconfig.googleapis.com")

/** Texts on screen: classic TextViews and the Text semantics of Compose content. */
fun screenTexts(root: View): List<String> = buildList {
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) add(v.text.toString())
        if (v is ViewRootForTest) {
            fun node(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
                n.children.forEach(::node)
            }
            node(v.semanticsOwner.unmergedRootSemanticsNode)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
}

/** Software-draws [view] and writes a PNG. */
fun screenshot(view: View, file: File) {
    val bmp = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bmp))
    file.parentFile?.mkdirs()
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
