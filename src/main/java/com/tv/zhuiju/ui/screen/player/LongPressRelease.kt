/*
 * Supplies the onPress step for tap detection, restoring playback speed after a long press once
 * the finger lifts or the gesture is cancelled.
 */
package com.tv.zhuiju.ui.screen.player

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import xyz.doikki.videoplayer.player.VideoView

// Waits for the press to end, then undoes a long-press speed change.
suspend fun PressGestureScope.onLongPressRelease(
    videoView: VideoView?,
    isLongPressing: MutableState<Boolean>,
    showSpeedIndicator: MutableState<Boolean>,
    originalSpeed: MutableFloatState,
) {
    tryAwaitRelease()
    // A plain tap never sets isLongPressing, so its release leaves the speed untouched.
    if (isLongPressing.value) {
        isLongPressing.value = false
        showSpeedIndicator.value = false
        videoView?.speed = originalSpeed.value
    }
}
