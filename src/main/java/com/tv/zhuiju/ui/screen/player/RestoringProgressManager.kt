/*
 * Adapts VideoView's ProgressManager: saved progress goes to onSavePosition, and targetPosition is
 * returned as the start point once, while shouldRestore is true.
 */
package com.tv.zhuiju.ui.screen.player

import kotlin.jvm.internal.Ref
import xyz.doikki.videoplayer.player.ProgressManager

class RestoringProgressManager(
    private val onSavePosition: (Long) -> Unit,
    private val shouldRestore: Ref.BooleanRef,
    private val onClearSavedPosition: () -> Unit,
    private val targetPosition: Long,
) : ProgressManager() {

    override fun saveProgress(url: String, progress: Long) {
        if (progress > 0) onSavePosition(progress)
    }

    override fun getSavedProgress(url: String): Long {
        if (shouldRestore.element) {
            // The flag is cleared first, so later calls return 0L.
            shouldRestore.element = false
            onClearSavedPosition()
            return targetPosition
        }
        return 0L
    }
}
