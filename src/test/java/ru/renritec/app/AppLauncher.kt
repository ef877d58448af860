package ru.renritec.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs
import ru.renritec.common.platformservices.servicespeechrecognition.api.SpeechRecognitionService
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
        val out = File(System.getProperty("launch.out", "target/launch"))
        val idle = System.getProperty("launch.seconds", "2").toLong()
        val run = AppRun(System.getProperty("launch.qualifiers", AppRun.TV)).start(idle)
        println("[launcher] server=${run.backend.baseUrl} application=${RuntimeEnvironment.getApplication().javaClass.name}")
        show(run, 0, "start", out)
        val keys = System.getProperty("keys", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        keys.forEachIndexed { i, key ->
            run.press(key, idle)
            show(run, i + 1, key, out)
        }
        run.stop()
    }

    private fun show(run: AppRun, step: Int, label: String, out: File) {
        val decor = run.activity.window.decorView
        println("[launcher] step $step $label: ${run.activity.javaClass.simpleName} focus=${decor.findFocus()?.let(::describe)}")
        println("[launcher] texts=" + run.texts())
        val png = File(out, "step-%02d-%s.png".format(step, label.lowercase()))
        screenshot(decor, png)
        println("[launcher] screenshot=${png.absolutePath}")
    }

    private fun describe(v: View) = v.javaClass.simpleName + (if (v.id != View.NO_ID) "#" + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.id.toString()) else "")

    companion object {
        /** As [AppTest]'s: alone in its JVM, the app's https clients would not trust the proxy and no feed would load. */
        @JvmStatic
        @BeforeClass
        fun trustTheProxy() = AppTest.trustTheProxy()
    }
}

/** A test of a job from the start: one [AppRun] a test, ended after it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    protected val run = AppRun()

    @After
    fun stop() = run.stop()

    companion object {
        /** Trusts the proxy's certificate before Robolectric makes the application, whose https clients keep the trust they start with. */
        @JvmStatic
        @BeforeClass
        fun trustTheProxy() = HostProxy.start(0, BACKEND_HOSTS).stop()
    }
}

/**
 * The app as a TV runs it, for the launcher and the job tests: the stand-in server, the manifest's launcher activity,
 * and each activity that the app starts after it (Robolectric starts none by itself).
 */
class AppRun(qualifiers: String = TV) {
    val backend: StubServer = StubServer.start()
    private val proxy = HostProxy.start(backend.port, BACKEND_HOSTS)
    private var current: Activity? = null

    /** Uncaught exceptions of the app's threads: Crashlytics passes them on here, and [stop] fails the test with them. */
    private val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())

    init {
        RuntimeEnvironment.setQualifiers(qualifiers)
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught in ${thread.name}"); e.printStackTrace(); crashes += e }
        // The native graphics' JNI class table is filled on its first use; filled from an image loader's thread, it can
        // miss java.nio's classes and abort the JVM ("Class not found: java/nio/FloatBuffer"): fill it here, on the main thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
    }

    /** The activity on top, after following every start that the app asked for. */
    val activity: Activity
        get() {
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current!!
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(started.component!!.className) as Class<out Activity>
            current = Robolectric.buildActivity(cls, started).setup().get()
            ShadowLooper.idleMainLooper()
            return activity
        }

    /** Opens the manifest's launcher activity (or [intent]), waits up to 30 s for it to hand over, then lets [seconds] pass. */
    fun start(seconds: Long = 2, intent: Intent? = null): AppRun {
        val app = RuntimeEnvironment.getApplication()
        val launch = intent ?: app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<out Activity>
        current = Robolectric.buildActivity(cls, launch).setup().get()
        for (i in 1..30) if (activity.javaClass == cls) settle(1) { activity.window.decorView }
        settle(seconds) { activity.window.decorView }
        return this
    }

    /** Presses a key (a KeyEvent name without KEYCODE_, e.g. DPAD_DOWN) and lets [seconds] pass. */
    fun press(key: String, seconds: Long = 1): AppRun {
        val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
        check(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $key" }
        // A key as a device's window (ViewRootImpl, which Robolectric skips) delivers it: the window leaves touch mode,
        // the activity gets the key, and a D-pad key that no view took moves the focus that way (or, with no focus,
        // to the default one).
        val decor = activity.window.decorView
        val root = View::class.java.getMethod("getViewRootImpl").invoke(decor)
        root.javaClass.getDeclaredMethod("ensureTouchMode", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, false)
        val now = SystemClock.uptimeMillis()
        val handled = activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
        val direction = DIRECTIONS[code]
        if (!handled && direction != null) {
            val focused = decor.findFocus()
            if (focused == null) decor.restoreDefaultFocus() else focused.focusSearch(direction)?.requestFocus(direction)
        }
        activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0))
        settle(seconds) { activity.window.decorView }
        return this
    }

    /** Opens the video [id] as its link reaches the app: MainActivity's new intent (the player's deep link). */
    fun openVideo(id: String): AppRun = apply {
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("renritec://renritec.ru/video/$id/"))
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, link)
    }

    fun texts(): List<String> = screenTexts(activity.window.decorView)

    /**
     * Ends the run as the end of the app's process would: the server, the proxy, Koin's global context, the
     * speech service's once-per-process factory (the next test's RtApp sets both again) and the settings singleton
     * (`SharedPrefs`, which would keep this run's data folder, and so its encrypted settings, whose key the key
     * store stand-in forgets, for the next run's sign-in tokens).
     */
    fun stop() {
        // A composition left running stalls the Compose screens of the next test in the same JVM.
        runCatching { disposeCompositions(activity.window.decorView) }
        settle(1)
        stopKoin()
        SpeechRecognitionService.Builder.Companion::class.java.getDeclaredField("builderProducer")
            .apply { isAccessible = true }.set(null, null)
        val prefs = SharedPrefs::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        SharedPrefs.value = null
        SharedPrefs.initializer = { prefs.newInstance(this) }
        proxy.stop()
        backend.stop()
        crashes.firstOrNull()?.let { throw AssertionError("uncaught exception in the app", it) }
    }

    private fun disposeCompositions(v: View) {
        (v as? AbstractComposeView)?.disposeComposition()
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { disposeCompositions(g.getChildAt(it)) } }
    }

    /** Waits up to [seconds] until [text] is on screen (a part of one of its texts); true when it is. */
    fun waitFor(text: String, seconds: Long = 10): Boolean {
        repeat(seconds.toInt()) {
            if (texts().any { text in it }) return true
            settle(1) { activity.window.decorView }
        }
        return texts().any { text in it }
    }

    companion object {
        private val DIRECTIONS = mapOf(
            KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT,
        )

        /** A 960x540 landscape TV screen. */
        const val TV = "w960dp-h540dp-land-mdpi"
    }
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

/** The hosts that the app's code names. */
val BACKEND_HOSTS = listOf("videohost.example", "*.videohost.example", "videohost-dev.example", "*.videohost-dev.example",
    "videohost-vip.example", "*.videohost-vip.example", "renritec.ru", "*.renritec.ru", "renritec.dev", "*.adsdk.example",
    "videos.example", "*.video.example", "firebaseremoteconfig.googleapis.com", "remote-config.rustore.ru")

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
