/*
 * Holds four prebuilt composable lambdas: a title text, a back arrow, a clear-all icon and a
 * delete icon, each ready to pass into a composable slot parameter.
 */
package com.tv.zhuiju.ui.screen.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas used by the history screen (title, back, clear-all and delete icons).
object `ComposableSingletons$HistoryScreenKt` {

    internal val titleText: @Composable () -> Unit =
        { Text(text = "观看历史") }

    internal val backIcon: @Composable () -> Unit =
        { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }

    /**
     * Uses the same Delete glyph as deleteIcon but keeps Icon's default tint, so only its
     * description and colour set the two apart.
     */
    internal val clearAllIcon: @Composable () -> Unit =
        { Icon(imageVector = Icons.Filled.Delete, contentDescription = "清空历史") }

    /**
     * The tint is read from MaterialTheme at composition, so it follows whichever theme encloses
     * the call.
     */
    internal val deleteIcon: @Composable () -> Unit =
        { Icon(imageVector = Icons.Filled.Delete, contentDescription = "删除", tint =  MaterialTheme.colorScheme.onSurfaceVariant) }

}
