package com.tv.zhuiju

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tv.zhuiju.ui.screen.player.Episode
import com.tv.zhuiju.ui.screen.player.PlayerSource
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView

/** Starts MainActivity as Android does, on loopback urls that Robolectric's MediaPlayer knows. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule val rule = createEmptyComposeRule()
    val urls = listOf("http://127.0.0.1/1.mp4", "http://127.0.0.1/2.mp4")
    lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun registerMedia() = urls.forEach {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }

    fun launch(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        .putExtra("title", "剧")
        .putExtra("sources", arrayListOf(PlayerSource("线路1", listOf(Episode("第1集", urls[0]), Episode("第2集", urls[1])))))) {
        scenario = ActivityScenario.launch(intent)
        // Lets the player prepare and its position and duration reach the screen.
        rule.mainClock.advanceTimeBy(1000)
    }

    fun videoView(): VideoView? {
        var found: VideoView? = null
        scenario.onActivity { found = find(it.window.decorView) }
        return found
    }

    private fun find(view: View): VideoView? = view as? VideoView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
