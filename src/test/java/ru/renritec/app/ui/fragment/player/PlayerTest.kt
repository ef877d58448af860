package ru.renritec.app.ui.fragment.player

import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import ru.renritec.app.AppTest
import ru.renritec.app.R
import ru.renritec.app.settle

/** The player screen, opened from the start by the app's own deep link, against the stand-in server. */
class PlayerTest : AppTest() {
    @Test
    fun aVideoFromItsLinkPlaysAndPauses() {
        open("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        val first = position()
        settle(3) { run.activity.window.decorView }
        run.press("DPAD_CENTER")
        assertTrue(run.texts().toString(), "Борщ за 30 минут" in run.texts())
        val playing = position()
        assertTrue("$first -> $playing", playing > first)

        run.press("MEDIA_PLAY_PAUSE")
        val paused = position()
        settle(3) { run.activity.window.decorView }
        assertEquals(paused, position())

        val events = java.net.URL(run.backend.baseUrl + "/stub/events").readText()
        for (e in listOf("options", "buffering_end", "pause")) {
            assertTrue(e, Regex("\"vid\":\"10000000000000000000000000000001\"[^}]*\"e\":\"$e\"").containsMatchIn(events))
        }
        // The legacy player's stats pixels from the options' stat list: start, then the heartbeats from 1 s of play.
        for (e in listOf("start", "heartbeat")) assertTrue(events, Regex("\"event\":\"$e\"[^}]*\"video_id\":\"10000000000000000000000000000001\"").containsMatchIn(events))
    }

    /** Another app taking the audio focus pauses the video; the focus given back plays it on. */
    @Test
    fun losingTheAudioFocusPausesUntilItIsBack() {
        open("10000000000000000000000000000001")
        assertTrue(run.texts().toString(), run.waitFor("Борщ за 30 минут", 20))
        assertTrue((1..20).any { settle(1) { run.activity.window.decorView }; position() > 0 })
        val focus = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        settle(1) { run.activity.window.decorView }
        val lost = position()
        settle(3) { run.activity.window.decorView }
        assertEquals(lost, position())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertTrue((1..10).any { settle(1) { run.activity.window.decorView }; position() > lost })
    }

    /** A live stream has no balancer entry: the player takes the first HLS stream of live_streams. */
    @Test
    fun aLiveStreamPlaysItsLiveHls() {
        open("10000000000000000000000000000007")
        assertTrue(run.texts().toString(), run.waitFor("Новости 24: прямой эфир", 20))
        val events = { java.net.URL(run.backend.baseUrl + "/stub/events").readText() }
        val played = Regex("\"vid\":\"10000000000000000000000000000007\"[^}]*\"e\":\"buffering_end\"")
        assertTrue(events(), (1..20).any { settle(1) { run.activity.window.decorView }; played.containsMatchIn(events()) })
    }

    /** Signed out, a paid video gets the subscription panel instead of playing. */
    @Test
    fun aPaidVideoSignedOutShowsTheSubscriptionPanel() {
        open("10000000000000000000000000000017")
        assertTrue(run.texts().toString(), run.waitFor("Видео доступно по подписке", 20))
        assertTrue(run.texts().toString(), "Премьера: «Северный путь»" in run.texts())
    }

    /** From the start: the launcher, MainActivity, then the video's deep link as the system hands it over. */
    private fun open(id: String) {
        addClipDecoders()
        run.start()
        run.openVideo(id)
    }

    /** The controls' position, in seconds ("mm:ss"). */
    private fun position() = run.activity.findViewById<TextView>(R.id.vpPosition).text.split(":").fold(0) { s, p -> s * 60 + p.toInt() }
}

/** Decoders for the clip's H.264 video and AAC audio (Robolectric's MediaCodec passes the samples through). */
fun addClipDecoders() {
    listOf(
        Triple(MediaFormat.MIMETYPE_VIDEO_AVC, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh, MediaCodecInfo.CodecProfileLevel.AVCLevel62),
        Triple(MediaFormat.MIMETYPE_AUDIO_AAC, MediaCodecInfo.CodecProfileLevel.AACObjectLC, 0),
    ).forEach { (mime, profile, level) ->
        val name = "test.decoder.$mime"
        val video = mime.startsWith("video")
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) })
                    .setIsEncoder(false)
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().also { it.profile = profile; it.level = level }))
                    .setColorFormats(if (video) intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) else null)
                    .build(),
            ).build(),
        )
        // Audio comes out as silence in whole 16-bit stereo frames: media3 reads the PCM (its volume ramp after a discontinuity).
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output ->
            if (video) output.put(input) else output.put(ByteArray(input.remaining() / 4 * 4))
        })
    }
    // The players keep the decoder list they first read in the JVM; Robolectric gives each test a new one.
    com.google.android.exoplayer2.mediacodec.MediaCodecUtil.clearDecoderInfoCache()
    androidx.media3.exoplayer.mediacodec.MediaCodecUtil.clearDecoderInfoCache()
}
