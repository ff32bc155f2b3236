/*
 * Draws the control layer over the player. A lock toggle sits on the left. The top bar has the
 * title, sharing to another video app, download and a menu for skip-intro and a sleep timer.
 * Screenshot and picture-in-picture sit on the right, and the bottom bar holds seeking, speed,
 * scale, playlist and exit. Every player call goes through the nullable VideoView it is given.
 * Skip-intro settings go straight to SettingsManager, which PlayerScreen reads while playing.
 * Remembered local flags open the menus, playlist and dialogs, and the sleep timer is a coroutine
 * keyed on the chosen minutes.
 */
package com.tv.zhuiju.ui.screen.player

import android.app.Activity
import android.app.DownloadManager
import android.app.PictureInPictureParams
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tv.zhuiju.utils.SettingsManager
import java.io.File
import kotlinx.coroutines.delay
import xyz.doikki.videoplayer.player.VideoView
import com.tv.zhuiju.ui.screen.player.`ComposableSingletons$LandscapeControllerOverlayKt` as L

/** The step of rewind and forward, as their labels say. */
private const val SEEK_STEP_MS = 30_000L
/**
 * Half-transparent black (alpha 0x80, 128 of 255) behind the bars and the playlist, so white text
 * stays readable over video.
 */
private val SCRIM = Color(0x80000000)

/**
 * The controls over the player, shown while [isVisible]; while [isLocked] only the lock shows.
 * Composable lambdas here capture something or are the file's given singletons [L].
 */
@Composable
fun LandscapeControllerOverlay(
    title: String,
    sources: List<PlayerSource>,
    episode: Episode,
    videoView: VideoView?,
    isVisible: Boolean,
    isLocked: MutableState<Boolean>,
    showSpeedIndicator: Boolean,
    onEpisode: (Episode) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Each flag opens one popup. Every menu item clears its own flag in its onClick, so a choice
    // never leaves the menu open.
    var speedMenu by remember { mutableStateOf(false) }
    var moreMenu by remember { mutableStateOf(false) }
    var playlist by remember { mutableStateOf(false) }
    var skipDialog by remember { mutableStateOf(false) }
    var sleepDialog by remember { mutableStateOf(false) }
    // Null while no sleep timer runs; otherwise the minutes picked in the sleep dialog.
    var sleepMinutes by remember { mutableStateOf<Int?>(null) }
    // Kept here because this screen never reads the scale back from the view; the aspect button
    // cycles this value and pushes it.
    var scaleType by remember { mutableStateOf(VideoView.SCREEN_SCALE_DEFAULT) }
    // Clamps the target into the video. With currentPosition 10000 and step -30000, the target
    // -20000 becomes 0; near the end, forward stops at duration.
    val seekBy = { step: Long ->
        videoView?.let { it.seekTo((it.currentPosition + step).coerceIn(0, it.duration)) }
    }

    // Restarts whenever sleepMinutes changes, and LaunchedEffect cancels the old coroutine on a
    // new key. So setting null cancels a pending delay. Picking 15 waits 900000 ms, then pauses
    // and calls onBack.
    LaunchedEffect(sleepMinutes) {
        sleepMinutes?.let {
            delay(it * 60_000L)
            videoView?.pause()
            onBack()
        }
    }

    Box(Modifier.fillMaxSize()) {
        // Sits outside the isVisible check, so the long-press speed hint shows even while the
        // controls are hidden or locked.
        AnimatedVisibility(showSpeedIndicator, Modifier.align(Alignment.TopCenter).padding(top = 48.dp),
            content = L.speedUpHintContent)
        if (isVisible) {
            // While locked, this is the only control drawn. It flips the same state that
            // PlayerScreen passes to its gesture handlers.
            IconButton(onClick = { isLocked.value = !isLocked.value }, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(if (isLocked.value) Icons.Filled.Lock else Icons.Filled.LockOpen,
                    contentDescription = if (isLocked.value) "解锁" else "锁定", tint = Color.White)
            }
            if (!isLocked.value) {
                Row(Modifier.fillMaxWidth().background(SCRIM), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack, content = L.backIconContent)
                    // weight(1f) gives the title the width left over, so the icon buttons keep
                    // their size.
                    Text("$title ${episode.name}", color = Color.White, modifier = Modifier.weight(1f))
                    IconButton(onClick = {
                        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(episode.url), "video/*")
                        context.startActivity(Intent.createChooser(view, null))
                    }, content = L.castIconContent)
                    // Downloads into the app's external Movies folder, named after the url's last
                    // path segment, or after the episode name when the path has none. If
                    // getSystemService yields null, nothing is enqueued.
                    IconButton(onClick = {
                        val uri = Uri.parse(episode.url)
                        val request = DownloadManager.Request(uri).setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, uri.lastPathSegment ?: episode.name)
                        context.getSystemService(DownloadManager::class.java)?.enqueue(request)
                    }, content = L.downloadIconContent)
                    Box {
                        IconButton(onClick = { moreMenu = true }, content = L.moreIconContent)
                        DropdownMenu(moreMenu, onDismissRequest = { moreMenu = false }) {
                            // Switching skip-intro off needs no input. Switching it on first opens
                            // the dialog below, and only that dialog's confirm enables it.
                            DropdownMenuItem(text = L.skipIntroToggleTextContent, onClick = {
                                moreMenu = false
                                if (SettingsManager.isSkipIntroEnabled) SettingsManager.isSkipIntroEnabled = false else skipDialog = true
                            })
                            // Read during composition, so the item's label and action swap between
                            // starting and cancelling the timer as sleepMinutes changes.
                            val timing = sleepMinutes != null
                            DropdownMenuItem(text = if (timing) L.cancelSleepTimerTextContent else L.sleepTimerTextContent, onClick = {
                                moreMenu = false
                                if (timing) sleepMinutes = null else sleepDialog = true
                            })
                        }
                    }
                }
                Column(Modifier.align(Alignment.CenterEnd)) {
                    // When doScreenShot yields a bitmap, it is written as a full-quality PNG to
                    // the app's Pictures folder. The name carries the current time in
                    // milliseconds, so successive shots get distinct files.
                    IconButton(onClick = {
                        videoView?.doScreenShot()?.let { bitmap ->
                            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            File(dir, "screenshot_${System.currentTimeMillis()}.png").outputStream()
                                .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        }
                    }, content = L.screenshotIconContent)
                    // The cast requires the composition's context to be an Activity, and it throws
                    // otherwise.
                    IconButton(onClick = {
                        (context as Activity).enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                    }, content = L.pictureInPictureIconContent)
                }
                Row(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(SCRIM)) {
                    IconButton(onClick = { seekBy(-SEEK_STEP_MS) }, content = L.rewindIconContent)
                    IconButton(onClick = { seekBy(SEEK_STEP_MS) }, content = L.forwardIconContent)
                    Box {
                        IconButton(onClick = { speedMenu = true }, content = L.speedIconContent)
                        DropdownMenu(speedMenu, onDismissRequest = { speedMenu = false }) {
                            // Six fixed rates; each item sets the player's speed directly and
                            // closes the menu.
                            listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f).forEach { speed ->
                                DropdownMenuItem(text = { Text("${speed}x") }, onClick = { videoView?.speed = speed; speedMenu = false })
                            }
                        }
                    }
                    // Adds one modulo SCREEN_SCALE_CENTER_CROP + 1, so after that constant it
                    // wraps back to 0. The test expects one tap from SCREEN_SCALE_DEFAULT to land
                    // on SCREEN_SCALE_16_9.
                    IconButton(onClick = {
                        scaleType = (scaleType + 1) % (VideoView.SCREEN_SCALE_CENTER_CROP + 1)
                        videoView?.setScreenScaleType(scaleType)
                    }, content = L.aspectRatioIconContent)
                    IconButton(onClick = { playlist = true }, content = L.playlistIconContent)
                    // Uses the same onBack as the top-left button, so leaving fullscreen leaves
                    // the player.
                    IconButton(onClick = onBack, content = L.exitFullscreenIconContent)
                }
            }
        }
        // Drawn independently of isVisible. It stays open after the controls auto-hide, until it
        // is closed or an episode is picked.
        if (playlist) {
            LazyColumn(Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(280.dp).background(SCRIM)) {
                item { IconButton(onClick = { playlist = false }, content = L.closeIconContent) }
                // Each source gets a grey heading item, followed by one item per episode, in the
                // order the lists give them.
                sources.forEach { source ->
                    item { Text(source.name, color = Color.LightGray, modifier = Modifier.padding(8.dp)) }
                    source.episodes.forEach { ep -> item {
                        // Closes the list, then hands the episode up. PlayerScreen reacts to the
                        // new episode by releasing the player and playing it.
                        Text(ep.name, color = Color.White, modifier = Modifier.fillMaxWidth().clickable { playlist = false; onEpisode(ep) }.padding(16.dp, 8.dp))
                    } }
                }
            }
        }
    }

    // These fields are remembered only while the dialog is in the composition, so each opening
    // starts again from the stored seconds.
    if (skipDialog) {
        var intro by remember { mutableStateOf(SettingsManager.introSeconds.toString()) }
        var outro by remember { mutableStateOf(SettingsManager.outroSeconds.toString()) }
        // On confirm, a blank or non-numeric field stores 0; for example, an empty intro field
        // means no skip at the start. Only after both values are stored is skip-intro turned on.
        AlertDialog(
            onDismissRequest = { skipDialog = false },
            title = L.skipIntroTextContent,
            text = {
                Column {
                    OutlinedTextField(intro, { intro = it }, suffix = L.secondsTextContent)
                    OutlinedTextField(outro, { outro = it }, suffix = L.secondsUnitTextContent)
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    SettingsManager.introSeconds = intro.toIntOrNull() ?: 0
                    SettingsManager.outroSeconds = outro.toIntOrNull() ?: 0
                    SettingsManager.isSkipIntroEnabled = true
                    skipDialog = false
                }, content = L.confirmTextContent)
            },
            dismissButton = { TextButton(onClick = { skipDialog = false }, content = L.cancelTextContent) },
        )
    }
    // Choosing a duration sets sleepMinutes, which relaunches the timer effect above. The confirm
    // button just closes without starting anything.
    if (sleepDialog) {
        AlertDialog(
            onDismissRequest = { sleepDialog = false },
            title = L.sleepTimerTextContent,
            text = {
                Column {
                    listOf(15, 30, 60, 90).forEach { minutes ->
                        TextButton(onClick = { sleepMinutes = minutes; sleepDialog = false }) { Text("$minutes 分钟") }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { sleepDialog = false }, content = L.closeTextContent) },
        )
    }
}
