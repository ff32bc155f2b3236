/*
 * Drives MainActivity end to end under Robolectric with a Compose test rule. Each test launches
 * the activity, finds the real VideoView in the window's view tree and acts through touch input,
 * content descriptions and texts. ShadowMediaPlayer is given a 600000 ms (10:00) length for both
 * urls, so seeking and the outro check have a duration. Time is advanced by hand: the Compose main
 * clock drives gestures, effects and the sleep timer, and the shadow main looper runs the
 * auto-hide Handler.
 */
package com.tv.zhuiju

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tv.zhuiju.ui.screen.player.Episode
import com.tv.zhuiju.ui.screen.player.PlayerSource
import com.tv.zhuiju.utils.HistoryManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/** Starts MainActivity as Android does, on loopback urls that Robolectric's MediaPlayer knows. */
@RunWith(AndroidJUnit4::class)
class AppTest {
    /**
     * An empty rule starts no activity; launch does that, and the rule then finds the activity's
     * composition.
     */
    @get:Rule val rule = createEmptyComposeRule()
    val urls = listOf("http://127.0.0.1/1.mp4", "http://127.0.0.1/2.mp4")
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * By default it sends a title plus one source of two episodes over the two loopback urls, the
     * extras MainActivity reads first.
     */
    fun launch(intent: Intent = Intent(context, MainActivity::class.java).putExtra("title", "剧")
        .putExtra("sources", arrayListOf(PlayerSource("线路1", listOf(Episode("第1集", urls[0]), Episode("第2集", urls[1])))))) {
        // Registered before launch so the shadow player knows each url when the play effect sets
        // it.
        urls.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(600_000, 0)) }
        scenario = ActivityScenario.launch(intent)
        // One second of Compose time lets the first composition, the AndroidView factory and the
        // play effect run.
        rule.mainClock.advanceTimeBy(1000)
    }

    /**
     * Looked up on each read. The !! fails the test when no VideoView is on screen, such as on the
     * history screen.
     */
    val player: VideoView get() {
        var found: VideoView? = null
        scenario.onActivity { found = find(it.window.decorView) }
        return found!!
    }

    /**
     * Depth-first search that returns the first VideoView under view, or null.
     */
    private fun find(view: View): VideoView? = view as? VideoView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    fun touch(block: TouchInjectionScope.() -> Unit) = rule.onRoot().performTouchInput(block)

    /** A single tap acts once the double-tap timeout has passed. */
    fun tapScreen() = touch { click() }.also { rule.mainClock.advanceTimeBy(1000) }

    fun tap(description: String) = rule.onNodeWithContentDescription(description).performClick()

    fun tapText(text: String) = rule.onNodeWithText(text).performClick()

    fun leave() {
        // Goes through the dispatcher, so PlayerScreen's BackHandler runs onExit and the history
        // shows instead of the activity finishing.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    // Player gestures, resume and teardown

    @Test
    fun tapShowsControlsThatHideAgain() {
        launch()
        tapScreen()
        rule.onNodeWithContentDescription("返回").assertExists()
        // The hide runnable is posted to the real main looper, so that looper, not the Compose
        // clock, is run past the 3 s delay.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        rule.onNodeWithContentDescription("返回").assertDoesNotExist()
    }

    @Test
    fun doubleTapPausesThenPlays() {
        launch()
        touch { doubleClick() }
        assertTrue(!player.isPlaying)
        touch { doubleClick() }
        assertTrue(player.isPlaying)
    }

    @Test
    fun longPressPlaysAtDoubleSpeedUntilRelease() {
        launch()
        // Holding for a second of Compose time counts as a long press; the 2x speed and its hint
        // last until up.
        touch { down(center) }
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(2f, player.speed)
        rule.onNodeWithText("加速播放中 2x").assertExists()
        touch { up() }
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(1f, player.speed)
        rule.onNodeWithText("加速播放中 2x").assertDoesNotExist()
    }

    @Test
    fun dragShowsTargetAndSeeksOnceAtEndButNotWhenCancelled() {
        launch()
        // A half-width drag from the left edge that is then cancelled must neither show the target
        // text nor seek.
        touch { down(centerLeft); moveBy(Offset(width / 2f, 0f)); cancel() }
        rule.onNodeWithText("/10:00", substring = true).assertDoesNotExist()
        assertTrue(player.currentPosition < 10_000)
        touch { down(centerLeft); moveBy(Offset(width / 2f, 0f)) }
        // While the finger is still down, the target shows against the 10:00 total, but the player
        // has not moved yet.
        rule.onNodeWithText("/10:00", substring = true).assertExists()
        assertTrue(player.currentPosition < 10_000)
        touch { up() }
        // The test expects half the width to carry the position past 250 s of the 600 s video on
        // release.
        assertTrue(player.currentPosition > 250_000)
    }

    @Test
    fun storedPositionIsResumedOnceAndStoredOnLeaving() {
        HistoryManager.init(context)
        // Stored before launch, so the play effect computes a target of 120000 and restores it.
        HistoryManager.savePosition(urls[0], 120_000)
        launch()
        val player = player
        assertTrue(player.currentPosition >= 120_000)
        // The stored key is cleared once restored, so the position is only resumed once.
        assertEquals(0L, HistoryManager.getPosition(urls[0]))
        leave()
        // Leaving stores the position again and releases the player, which ends idle.
        assertTrue(HistoryManager.getPosition(urls[0]) >= 120_000)
        assertEquals(VideoView.STATE_IDLE, player.currentPlayState)
    }

    // The controller overlay

    @Test
    fun lockBlocksGesturesUntilUnlocked() {
        launch()
        tapScreen()
        tap("锁定")
        rule.onNodeWithContentDescription("返回").assertDoesNotExist()
        // While locked, a double tap, a long press and a swipe must leave play state, speed and
        // position as they were.
        touch { doubleClick(); down(center) }
        rule.mainClock.advanceTimeBy(1000)
        touch { up(); swipeRight() }
        assertTrue(player.isPlaying && player.speed == 1f && player.currentPosition < 10_000)
        // While locked, the lock button's description reads 解锁, and tapping it unlocks gestures
        // again.
        tap("解锁")
        touch { doubleClick() }
        assertTrue(!player.isPlaying)
    }

    @Test
    fun rewindAndForwardMove30SecondsWithinTheVideo() {
        launch()
        tapScreen()
        val start = player.currentPosition
        tap("前进30秒")
        assertTrue(player.currentPosition >= start + 30_000)
        tap("后退30秒")
        tap("后退30秒")
        // Two rewinds after one forward must land before the start; seekBy clamps at 0, so this
        // holds even from an early start.
        assertTrue(player.currentPosition < start)
    }

    @Test
    fun playlistPlaysThePickedEpisode() {
        launch()
        tapScreen()
        tap("选集")
        tapText("第2集")
        rule.waitForIdle()
        // The picked episode becomes the first history entry once its play effect runs.
        assertEquals(urls[1], HistoryManager.entries()[0].url)
        assertTrue(player.isPlaying)
    }

    @Test
    fun skipIntroStartsPastTheIntroAndTheNextEpisodeAtTheOutro() {
        launch()
        tapScreen()
        tap("更多")
        tapText("跳过片头片尾")
        // The first text field is the intro, so 100 s replaces the default 90 while the outro
        // stays at 60.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("100")
        tapText("确定")
        tap("更多")
        rule.onNodeWithText("跳过片头片尾 ✓").assertExists()
        // 550000 is past the outro start of 540000 (600000 minus 60 s), so the next poll switches
        // to episode 2, which starts at 100 s.
        player.seekTo(550_000)
        ShadowLooper.idleMainLooper()
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(urls[1], HistoryManager.entries()[0].url)
        assertTrue(player.currentPosition >= 100_000)
    }

    @Test
    fun sleepTimerLeavesThePlayerUnlessCancelled() {
        launch()
        tapScreen()
        tap("更多")
        tapText("定时关闭")
        tapText("15 分钟")
        tap("更多")
        tapText("取消定时关闭")
        // Sixteen minutes outlast the 15-minute delay; because the timer was cancelled, the player
        // keeps playing.
        rule.mainClock.advanceTimeBy(16 * 60_000L)
        assertTrue(player.isPlaying)
        tap("更多")
        tapText("定时关闭")
        tapText("15 分钟")
        rule.mainClock.advanceTimeBy(16 * 60_000L)
        // The second timer fires, and onBack returns MainActivity to the history screen.
        rule.onNodeWithText("观看历史").assertExists()
    }

    @Test
    fun controlsReachTheirEffects() {
        launch()
        tapScreen()
        tap("倍速")
        tapText("1.5x")
        assertEquals(1.5f, player.speed)
        tap("画面比例")
        // The scale type is read by reflection from the VideoView's base class field.
        val scale = BaseVideoView::class.java.getDeclaredField("mCurrentScreenScaleType").apply { isAccessible = true }
        assertEquals(BaseVideoView.SCREEN_SCALE_16_9, scale.getInt(player))
        // Each of these is checked below by its side effect: a PNG in Pictures, picture-in-picture
        // mode, the chooser's wrapped intent and the download request.
        listOf("截图", "小窗", "投屏", "下载").forEach(::tap)
        scenario.onActivity {
            val pictures = it.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!
            assertTrue(pictures.single().name.endsWith(".png") && it.isInPictureInPictureMode)
            val cast = shadowOf(it).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(urls[0] to "video/*", cast.dataString to cast.type)
            val downloads = shadowOf(it.getSystemService(DownloadManager::class.java))
            assertEquals(urls[0], shadowOf(downloads.getRequest(0)).uri.toString())
        }
    }

    // The watch history and the start from a video url

    @Test
    fun leftEpisodeIsListedWithItsPositionAndResumesOnTap() {
        launch()
        // Leaving stores 120000, which the history row shows as 02:00; tapping that row resumes
        // from it.
        player.seekTo(120_000)
        leave()
        tapText("第1集  02:00")
        rule.waitForIdle()
        assertTrue(player.currentPosition >= 120_000)
    }

    @Test
    fun deleteRemovesOneEntryAndClearAllTheRest() {
        HistoryManager.init(context)
        HistoryManager.add("剧", "第1集", urls[0])
        // A bare url gives a one-episode source named 2.mp4, which goes to the top of the history
        // above 剧.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(urls[1]), context, MainActivity::class.java))
        assertTrue(player.isPlaying)
        leave()
        // The first delete button belongs to that newest entry, so only 2.mp4 goes.
        rule.onAllNodesWithContentDescription("删除")[0].performClick()
        rule.onNodeWithText("2.mp4").assertDoesNotExist()
        rule.onNodeWithText("剧").assertExists()
        tap("清空历史")
        rule.onNodeWithText("剧").assertDoesNotExist()
    }
}
