/*
 * Chooses between the player and the watch history, after setting up both preference stores. A
 * serialized `sources` extra comes first. Without it, an ACTION_VIEW url is wrapped as one source
 * with one episode, both named after the url's last path segment. The player state is Compose
 * state: the player's exit sets it to null so the history shows, and opening a history entry sets
 * it again.
 */
package com.tv.zhuiju

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.tv.zhuiju.ui.screen.home.HistoryScreen
import com.tv.zhuiju.ui.screen.player.Episode
import com.tv.zhuiju.ui.screen.player.PlayerScreen
import com.tv.zhuiju.ui.screen.player.PlayerSource
import com.tv.zhuiju.utils.HistoryManager
import com.tv.zhuiju.utils.SettingsManager

/** Plays the intent's `title` and `sources`, or an ACTION_VIEW video url; else shows the history. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both stores hold their prefs in lateinit fields, so they must be set up before
        // PlayerScreen or HistoryScreen reads them.
        SettingsManager.init(this)
        HistoryManager.init(this)
        val url = intent.data?.takeIf { intent.action == Intent.ACTION_VIEW }?.toString()
        val name = url?.substringAfterLast('/') ?: ""
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val sources = intent.getSerializableExtra("sources") as? ArrayList<PlayerSource>
            ?: url?.let { listOf(PlayerSource(name, listOf(Episode(name, it)))) }
        val title = intent.getStringExtra("title") ?: name
        setContent {
            MaterialTheme {
                // Seeded once from the intent. Null means the history screen shows.
                var player by remember { mutableStateOf(sources?.let { title to it }) }
                // Playback starts at sources[0].episodes[0], so the first source must hold at
                // least one episode.
                player?.let { (title, sources) ->
                    PlayerScreen(title, sources, sources[0].episodes[0], onExit = { player = null })
                } ?: HistoryScreen(onBack = ::finish, onOpen = {
                    player = it.title to listOf(PlayerSource(it.title, listOf(Episode(it.episodeName, it.url))))
                })
            }
        }
    }
}
