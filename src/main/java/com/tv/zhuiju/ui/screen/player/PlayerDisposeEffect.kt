/*
 * Serves as the dispose result of a DisposableEffect: it detaches the lifecycle observer, then
 * saves the position and releases the player held in playerRef.
 */
package com.tv.zhuiju.ui.screen.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import xyz.doikki.videoplayer.player.VideoView

class PlayerDisposeEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val playerRef: MutableState<VideoView?>,
    private val onSavePosition: (Long) -> Unit,
) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        playerRef.value?.let { vv ->
            val pos = vv.currentPosition
            // Position 0 is skipped, so only a moved playhead reaches onSavePosition.
            if (pos > 0) {
                onSavePosition(pos)
            }
            vv.pause()
            vv.release()
        }
    }
}
