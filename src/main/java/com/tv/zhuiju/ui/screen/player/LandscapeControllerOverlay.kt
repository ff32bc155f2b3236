package com.tv.zhuiju.ui.screen.player

import android.app.Activity
import android.app.DownloadManager
import android.app.PictureInPictureParams
import android.content.Context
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
import androidx.compose.foundation.lazy.items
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tv.zhuiju.utils.SettingsManager
import java.io.File
import kotlinx.coroutines.delay
import xyz.doikki.videoplayer.player.VideoView
import com.tv.zhuiju.ui.screen.player.`ComposableSingletons$LandscapeControllerOverlayKt` as L

/** Step of the rewind and forward buttons, as their labels say. */
private const val SEEK_STEP_MS = 30_000L
private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
private val SLEEP_MINUTES = listOf(15, 30, 60, 90)

/**
 * The controls over the landscape player. While [isVisible] they show; while [isLocked] only the
 * lock button does. Every composable lambda here must capture something or be one of
 * ComposableSingletons$LandscapeControllerOverlayKt's, which holds this file's singletons.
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
    var speedMenu by remember { mutableStateOf(false) }
    var moreMenu by remember { mutableStateOf(false) }
    var playlist by remember { mutableStateOf(false) }
    var skipDialog by remember { mutableStateOf(false) }
    var sleepDialog by remember { mutableStateOf(false) }
    var sleepMinutes by remember { mutableStateOf<Int?>(null) }
    var scaleType by remember { mutableIntStateOf(VideoView.SCREEN_SCALE_DEFAULT) }
    val seekBy = { step: Long ->
        videoView?.let { it.seekTo((it.currentPosition + step).coerceIn(0, it.duration)) }
    }

    LaunchedEffect(sleepMinutes) {
        sleepMinutes?.let {
            delay(it * 60_000L)
            videoView?.pause()
            onBack()
        }
    }

    Box(Modifier.fillMaxSize()) {
        AnimatedVisibility(showSpeedIndicator, Modifier.align(Alignment.TopCenter).padding(top = 48.dp),
            content = L.`lambda$1558761927$app`)
        if (isVisible || speedMenu || moreMenu) {
            IconButton(onClick = { isLocked.value = !isLocked.value }, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(if (isLocked.value) Icons.Filled.Lock else Icons.Filled.LockOpen,
                    contentDescription = if (isLocked.value) "解锁" else "锁定", tint = Color.White)
            }
            if (!isLocked.value) {
                Row(Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack, content = L.`lambda$_1790917259$app`)
                    Text("$title ${episode.name}", color = Color.White, modifier = Modifier.weight(1f))
                    IconButton(onClick = {
                        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(episode.url), "video/*")
                        context.startActivity(Intent.createChooser(view, null))
                    }, content = L.`lambda$_287271650$app`)
                    IconButton(onClick = {
                        val uri = Uri.parse(episode.url)
                        val request = DownloadManager.Request(uri).setTitle("$title ${episode.name}")
                            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, uri.lastPathSegment ?: episode.name)
                        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
                    }, content = L.`lambda$_695351865$app`)
                    Box {
                        IconButton(onClick = { moreMenu = true }, content = L.`lambda$_1070990504$app`)
                        DropdownMenu(moreMenu, onDismissRequest = { moreMenu = false }) {
                            DropdownMenuItem(text = L.`lambda$302002241$app`, onClick = {
                                moreMenu = false
                                if (SettingsManager.isSkipIntroEnabled) SettingsManager.isSkipIntroEnabled = false else skipDialog = true
                            })
                            if (sleepMinutes == null) {
                                DropdownMenuItem(text = L.`lambda$487962180$app`, onClick = { moreMenu = false; sleepDialog = true })
                            } else {
                                DropdownMenuItem(text = L.`lambda$_1093846436$app`, onClick = { moreMenu = false; sleepMinutes = null })
                            }
                        }
                    }
                }
                Column(Modifier.align(Alignment.CenterEnd)) {
                    IconButton(onClick = {
                        videoView?.doScreenShot()?.let { bitmap ->
                            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            File(dir, "screenshot_${System.currentTimeMillis()}.png").outputStream()
                                .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        }
                    }, content = L.`lambda$_314003750$app`)
                    IconButton(onClick = {
                        (context as? Activity)?.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                    }, content = L.`lambda$_708654191$app`)
                }
                Row(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color.Black.copy(alpha = 0.5f))) {
                    IconButton(onClick = { seekBy(-SEEK_STEP_MS) }, content = L.`lambda$36823590$app`)
                    IconButton(onClick = { seekBy(SEEK_STEP_MS) }, content = L.`lambda$768999045$app`)
                    Box(Modifier.weight(1f))
                    Box {
                        IconButton(onClick = { speedMenu = true }, content = L.`lambda$1651990180$app`)
                        DropdownMenu(speedMenu, onDismissRequest = { speedMenu = false }) {
                            SPEEDS.forEach { speed ->
                                DropdownMenuItem(text = { Text("${speed}x") }, onClick = { videoView?.speed = speed; speedMenu = false })
                            }
                        }
                    }
                    IconButton(onClick = {
                        scaleType = (scaleType + 1) % (VideoView.SCREEN_SCALE_CENTER_CROP + 1)
                        videoView?.setScreenScaleType(scaleType)
                    }, content = L.`lambda$1989158747$app`)
                    IconButton(onClick = { playlist = true }, content = L.`lambda$1074043934$app`)
                    IconButton(onClick = onBack, content = L.`lambda$633597525$app`)
                }
            }
        }
        if (playlist) {
            Column(Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(280.dp).background(Color.Black.copy(alpha = 0.85f))) {
                IconButton(onClick = { playlist = false }, content = L.`lambda$540402511$app`)
                LazyColumn {
                    sources.forEach { source ->
                        item { Text(source.name, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.padding(8.dp)) }
                        items(source.episodes) { ep ->
                            Text(ep.name, color = if (ep == episode) Color(0xFFFFC107) else Color.White,
                                modifier = Modifier.fillMaxWidth().clickable { playlist = false; onEpisode(ep) }.padding(16.dp, 8.dp))
                        }
                    }
                }
            }
        }
    }

    if (skipDialog) {
        var intro by remember { mutableStateOf(SettingsManager.introSeconds.toString()) }
        var outro by remember { mutableStateOf(SettingsManager.outroSeconds.toString()) }
        AlertDialog(
            onDismissRequest = { skipDialog = false },
            title = L.`lambda$_1918840139$app`,
            text = {
                Column {
                    OutlinedTextField(intro, { intro = it.filter(Char::isDigit) }, suffix = L.`lambda$_1738998120$app`)
                    OutlinedTextField(outro, { outro = it.filter(Char::isDigit) }, suffix = L.`lambda$1850902927$app`)
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    SettingsManager.introSeconds = intro.toIntOrNull() ?: 0
                    SettingsManager.outroSeconds = outro.toIntOrNull() ?: 0
                    SettingsManager.isSkipIntroEnabled = true
                    skipDialog = false
                }, content = L.`lambda$1044935086$app`)
            },
            dismissButton = { TextButton(onClick = { skipDialog = false }, content = L.`lambda$1408401584$app`) },
        )
    }
    if (sleepDialog) {
        AlertDialog(
            onDismissRequest = { sleepDialog = false },
            title = L.`lambda$487962180$app`,
            text = {
                Column {
                    SLEEP_MINUTES.forEach { minutes ->
                        TextButton(onClick = { sleepMinutes = minutes; sleepDialog = false }) { Text("$minutes 分钟") }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { sleepDialog = false }, content = L.`lambda$_2124286357$app`) },
        )
    }
}
