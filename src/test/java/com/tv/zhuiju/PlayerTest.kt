package com.tv.zhuiju

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import com.tv.zhuiju.utils.HistoryManager
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import xyz.doikki.videoplayer.player.VideoView

class PlayerTest : AppTest() {
    @Test
    fun tapShowsControlsThatHideAgain() {
        launch()
        rule.onRoot().performTouchInput { click() }
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithContentDescription("返回").assertExists()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        rule.onNodeWithContentDescription("返回").assertDoesNotExist()
    }

    @Test
    fun doubleTapPausesThenPlays() {
        launch()
        rule.onRoot().performTouchInput { doubleClick() }
        assertFalse(videoView()!!.isPlaying)
        rule.onRoot().performTouchInput { doubleClick() }
        assertTrue(videoView()!!.isPlaying)
    }

    @Test
    fun longPressPlaysAtDoubleSpeedUntilRelease() {
        launch()
        rule.onRoot().performTouchInput { down(center) }
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(2f, videoView()!!.speed)
        assertEquals(VideoView.STATE_PLAYING, videoView()!!.currentPlayState)
        rule.onNodeWithText("加速播放中 2x").assertExists()
        rule.onRoot().performTouchInput { up() }
        rule.mainClock.advanceTimeBy(1000)
        assertEquals(1f, videoView()!!.speed)
        rule.onNodeWithText("加速播放中 2x").assertDoesNotExist()
    }

    @Test
    fun dragShowsTargetAndSeeksOnceAtEndButNotWhenCancelled() {
        launch()
        rule.onRoot().performTouchInput { down(centerLeft); moveBy(Offset(width / 2f, 0f)); cancel() }
        rule.onNodeWithText("/10:00", substring = true).assertDoesNotExist()
        assertTrue(videoView()!!.currentPosition < 10_000)
        rule.onRoot().performTouchInput { down(centerLeft); moveBy(Offset(width / 2f, 0f)) }
        rule.onNodeWithText("/10:00", substring = true).assertExists()
        assertTrue(videoView()!!.currentPosition < 10_000)
        rule.onRoot().performTouchInput { up() }
        assertTrue(videoView()!!.currentPosition > 250_000)
    }

    @Test
    fun storedPositionIsResumedOnceAndStoredOnLeaving() {
        HistoryManager.init(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        HistoryManager.savePosition(urls[0], 120_000)
        launch()
        val player = videoView()!!
        assertTrue(player.currentPosition >= 120_000)
        assertEquals(0L, HistoryManager.getPosition(urls[0]))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(HistoryManager.getPosition(urls[0]) >= 120_000)
        assertEquals(VideoView.STATE_IDLE, player.currentPlayState)
        rule.onNodeWithText("观看历史").assertExists()
    }
}
