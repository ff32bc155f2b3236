/*
 * Handles taps on the player surface: a double tap toggles play and pause, a long press plays at
 * 2x, and a single tap calls toggleVisibility. Double tap and long press are ignored while
 * isLocked is true, but single taps and the release step are not. The long-press path spans two
 * callbacks. onLongPress raises the speed and sets isLongPressing, and onPress, which runs for
 * every press, waits in onLongPressRelease for the finger to lift and then restores the saved
 * speed.
 */
package com.tv.zhuiju.ui.screen.player

import android.os.Handler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import xyz.doikki.videoplayer.player.VideoView

class TapGestureHandler(
    private val videoView: VideoView?,
    private val isLocked: MutableState<Boolean>,
    private val isLongPressing: MutableState<Boolean>,
    private val showSpeedIndicator: MutableState<Boolean>,
    private val originalSpeed: MutableFloatState,
    private val isVisible: MutableState<Boolean>,
    private val hideHandler: Handler,
    private val hideRunnable: Runnable,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = {
                if (!isLocked.value) {
                    // With a null videoView, a double tap does nothing.
                    videoView?.let { vv ->
                        if (vv.isPlaying) vv.pause() else vv.start()
                    }
                }
            },
            onLongPress = {
                if (!isLocked.value) {
                    // The speed is saved and raised here; onLongPressRelease restores it and hides
                    // the indicator when the finger lifts.
                    isLongPressing.value = true
                    videoView?.let { vv ->
                        originalSpeed.floatValue = vv.speed
                        // originalSpeed is read before this write, so the restore returns to
                        // whatever speed was set, not to 1x.
                        vv.speed = 2f
                        showSpeedIndicator.value = true
                    }
                }
            },
            onPress = {
                onLongPressRelease(
                    videoView = videoView,
                    isLongPressing = isLongPressing,
                    showSpeedIndicator = showSpeedIndicator,
                    originalSpeed = originalSpeed,
                )
            },
            onTap = { toggleVisibility(isVisible, hideHandler, hideRunnable) },
        )
    }
}
