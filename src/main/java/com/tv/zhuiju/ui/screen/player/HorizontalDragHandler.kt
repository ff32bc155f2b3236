/*
 * Turns horizontal drags over the player into seeking. A drag start copies the current position
 * into dragPosition, each move shifts that preview in proportion to the view width, and only the
 * drag end calls seekTo on the VideoView. Every callback does nothing while isLocked is true. The
 * callbacks share Compose state with the player screen, and showSeekIndicator and seekText carry
 * the preview to the on-screen indicator during the drag.
 */
package com.tv.zhuiju.ui.screen.player

import android.os.Handler
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

class HorizontalDragHandler(
    private val hideHandler: Handler,
    private val hideRunnable: Runnable,
    private val isLocked: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val currentPosition: MutableLongState,
    private val dragPosition: MutableLongState,
    private val videoView: VideoView?,
    private val duration: MutableLongState,
    private val showSeekIndicator: MutableState<Boolean>,
    private val isVisible: MutableState<Boolean>,
    private val seekText: MutableState<String>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures(
            onDragStart = {
                if (!isLocked.value) {
                    isDragging.value = true
                    dragPosition.longValue = currentPosition.longValue
                    // The pending hideRunnable is removed so it cannot fire mid-drag; drag end and
                    // cancel re-arm it through resetAutoHide.
                    hideHandler.removeCallbacks(hideRunnable)
                }
            },
            onDragEnd = {
                if (!isLocked.value) {
                    isDragging.value = false
                    val finalPos = dragPosition.longValue
                    val dur = duration.longValue
                    // dragPosition is zeroed before seeking because the target has already been
                    // copied into finalPos.
                    dragPosition.longValue = 0L
                    showSeekIndicator.value = false
                    // Seeks only when the duration is positive and the target lies within 0..dur;
                    // a cancelled drag never seeks.
                    if (dur > 0 && finalPos in 0..dur) {
                        videoView?.seekTo(finalPos)
                    }
                    resetAutoHide(hideHandler, hideRunnable, isVisible)
                }
            },
            onDragCancel = {
                if (!isLocked.value) {
                    isDragging.value = false
                    dragPosition.longValue = 0L
                    showSeekIndicator.value = false
                    resetAutoHide(hideHandler, hideRunnable, isVisible)
                }
            },
            onHorizontalDrag = { _, dragAmount ->
                if (!isLocked.value) {
                    val dur = duration.longValue
                    if (dur > 0) {
                        // Maps the full view width to the full duration: dur 600000 over width
                        // 1200 gives 500 per pixel, so a dragAmount of 10 adds 5000. Width is
                        // floored at 1 to avoid dividing by zero.
                        val ratio = dur / size.width.toFloat().coerceAtLeast(1f)
                        val delta = (dragAmount * ratio).toLong()
                        // Clamped to 0..dur, so dragging past either edge pins the preview at the
                        // start or the end.
                        dragPosition.longValue = (dragPosition.longValue + delta).coerceIn(0, dur)
                        showSeekIndicator.value = true
                        // toInt narrows the Long positions for stringForTime.
                        seekText.value =
                            "${PlayerUtils.stringForTime(dragPosition.longValue.toInt())}/${PlayerUtils.stringForTime(dur.toInt())}"
                    }
                }
            },
        )
    }
}
