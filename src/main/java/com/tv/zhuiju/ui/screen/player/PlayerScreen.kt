/*
 * Runs the fullscreen player. It creates a VideoView through AndroidView, holds landscape while
 * shown and follows lifecycle pause and resume. On top it layers the gesture box, the seek text
 * and LandscapeControllerOverlay. The current episode is one state fed by the start value, the
 * overlay's playlist and the outro check. Each change records the episode in HistoryManager,
 * releases the view and plays the new url. A 500 ms poll tracks position and duration, and the
 * controls hide through a main-looper Handler.
 */
package com.tv.zhuiju.ui.screen.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.tv.zhuiju.utils.HistoryManager
import com.tv.zhuiju.utils.SettingsManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import xyz.doikki.videoplayer.player.VideoView

/** How long shown controls stay up untouched. */
const val AUTO_HIDE_DELAY_MS = 3000L

/** Shows or hides the controls. */
fun toggleVisibility(isVisible: MutableState<Boolean>, hideHandler: Handler, hideRunnable: Runnable) {
    isVisible.value = !isVisible.value
    // Rescheduling after the flip means showing starts a fresh countdown and hiding drops the
    // pending one.
    resetAutoHide(hideHandler, hideRunnable, isVisible)
}

/** Restarts the auto-hide countdown while the controls show, and stops it otherwise. */
fun resetAutoHide(hideHandler: Handler, hideRunnable: Runnable, isVisible: MutableState<Boolean>) {
    // Removing first keeps at most one hide pending, so each touch pushes the deadline back
    // instead of stacking runnables.
    hideHandler.removeCallbacks(hideRunnable)
    if (isVisible.value) hideHandler.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS)
}

/** Starts [episode] from its stored position, or past the intro while skip-intro is on. */
private fun VideoView.play(episode: Episode) {
    // For example, with skip-intro on at 90 s and 30000 ms stored, the target is max(30000, 90000)
    // = 90000. With skip-intro off and nothing stored, the target is 0 and shouldRestore is false.
    val intro = if (SettingsManager.isSkipIntroEnabled) SettingsManager.introSeconds * 1000L else 0L
    val target = maxOf(HistoryManager.getPosition(episode.url), intro)
    // The callbacks are bound to this episode's url, so whatever this manager saves or clears
    // lands under that episode's key, even after the screen moves on.
    setProgressManager(RestoringProgressManager(
        onSavePosition = { HistoryManager.savePosition(episode.url, it) },
        shouldRestore = Ref.BooleanRef().apply { element = target > 0 },
        onClearSavedPosition = { HistoryManager.clearPosition(episode.url) },
        targetPosition = target,
    ))
    setUrl(episode.url)
    start()
}

/** The fullscreen landscape player of [sources], starting at [start]; [onExit] leaves it. */
@Composable
fun PlayerScreen(title: String, sources: List<PlayerSource>, start: Episode, onExit: () -> Unit) {
    val activity = LocalContext.current as Activity
    val lifecycleOwner = LocalLifecycleOwner.current
    // Filled by the AndroidView factory. Until then videoView is null, and the effects keyed on it
    // do nothing.
    val playerRef = remember { mutableStateOf<VideoView?>(null) }
    val episode = remember { mutableStateOf(start) }
    val isVisible = remember { mutableStateOf(false) }
    val isLocked = remember { mutableStateOf(false) }
    val isLongPressing = remember { mutableStateOf(false) }
    val showSpeedIndicator = remember { mutableStateOf(false) }
    val originalSpeed = remember { mutableFloatStateOf(1f) }
    val isDragging = remember { mutableStateOf(false) }
    val currentPosition = remember { mutableLongStateOf(0L) }
    val dragPosition = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    val showSeekIndicator = remember { mutableStateOf(false) }
    val seekText = remember { mutableStateOf("") }
    // Runs on the main looper because hideRunnable writes Compose state that this UI reads.
    val hideHandler = remember { Handler(Looper.getMainLooper()) }
    val hideRunnable = remember { Runnable { isVisible.value = false } }
    val videoView = playerRef.value

    // System back leaves the player the same way the overlay's back and exit buttons do.
    BackHandler(onBack = onExit)
    DisposableEffect(Unit) {
        // Restored to unspecified on dispose, so the history screen is not held in landscape.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose { activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
    }
    // Keyed on the owner. PlayerDisposeEffect is the block's last expression and so must yield the
    // DisposableEffectResult. It gets the observer, the player reference and a callback that saves
    // a position under the current episode's url.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) playerRef.value?.pause()
            if (event == Lifecycle.Event.ON_RESUME) playerRef.value?.resume()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        PlayerDisposeEffect(lifecycleOwner, observer, playerRef) { HistoryManager.savePosition(episode.value.url, it) }
    }
    // Keyed on both values, so it runs once the view exists and again on each episode change.
    // HistoryManager.add puts the episode first in the history before it plays.
    LaunchedEffect(videoView, episode.value) {
        val ep = episode.value
        // release stores the last episode's position through its own progress manager.
        videoView?.run { HistoryManager.add(title, ep.name, ep.url); release(); play(ep) }
    }
    LaunchedEffect(videoView) {
        // videoView is a captured value, so this loop only ends when the coroutine is cancelled by
        // a new key or by leaving the screen.
        while (videoView != null) {
            if (videoView.isPlaying) {
                currentPosition.longValue = videoView.currentPosition
                duration.longValue = videoView.duration
                // For example, duration 600000 and outro 60 s give outroAt 540000, so a position
                // of 550000 moves on, as the skip-intro test does.
                val outroAt = duration.longValue - SettingsManager.outroSeconds * 1000L
                if (SettingsManager.isSkipIntroEnabled && currentPosition.longValue >= outroAt) {
                    // Finds the source holding the current episode by equality; first throws if no
                    // source holds it. The last episode has no next, so getOrNull leaves the state
                    // unchanged and polling continues.
                    val episodes = sources.first { episode.value in it.episodes }.episodes
                    episodes.getOrNull(episodes.indexOf(episode.value) + 1)?.let { episode.value = it }
                }
            }
            delay(500)
        }
    }

    Box(Modifier.fillMaxSize()) {
        // The factory publishes the view into playerRef. That recomposes this screen and starts
        // the effects and handlers keyed on videoView.
        AndroidView(factory = { VideoView(it).also { vv -> playerRef.value = vv } }, modifier = Modifier.fillMaxSize())
        // Both gesture handlers are keyed on videoView, so they are rebuilt with the real player
        // instead of the null seen in the first composition.
        Box(
            Modifier.fillMaxSize()
                .pointerInput(videoView, TapGestureHandler(videoView, isLocked, isLongPressing, showSpeedIndicator,
                    originalSpeed, isVisible, hideHandler, hideRunnable))
                .pointerInput(videoView, HorizontalDragHandler(hideHandler, hideRunnable, isLocked, isDragging,
                    currentPosition, dragPosition, videoView, duration, showSeekIndicator, isVisible, seekText))
        )
        if (showSeekIndicator.value) {
            Text(seekText.value, Modifier.align(Alignment.Center), Color.White, 20.sp)
        }
        LandscapeControllerOverlay(title, sources, episode.value, videoView, isVisible.value,
            isLocked, showSpeedIndicator.value, onEpisode = { episode.value = it }, onBack = onExit)
    }
}
