/*
 * Shows the watch history in a Material3 scaffold. From there the user can go back, clear all,
 * delete one entry or open one. The list is local Compose state that starts empty and is filled
 * from HistoryManager once after first composition. It is re-read from HistoryManager after every
 * delete or clear, so the rows always match what was stored, including each url's position.
 * Opening passes the Entry to the caller, which decides how to play it.
 */
package com.tv.zhuiju.ui.screen.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.tv.zhuiju.utils.HistoryManager
import xyz.doikki.videoplayer.util.PlayerUtils
import com.tv.zhuiju.ui.screen.home.`ComposableSingletons$HistoryScreenKt` as H

/**
 * The watched episodes, last first, with their stored positions; [onOpen] resumes one. Composable
 * lambdas here capture something or are the file's given singletons [H].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(onBack: () -> Unit, onOpen: (HistoryManager.Entry) -> Unit) {
    var entries by remember { mutableStateOf(listOf<HistoryManager.Entry>()) }
    // Read once composed, after a player just left has stored its position.
    LaunchedEffect(Unit) { entries = HistoryManager.entries() }
    // Clearing, like deleting below, writes through HistoryManager and then reads the list back
    // rather than editing the local copy.
    Scaffold(topBar = {
        TopAppBar(
            title = H.titleText,
            navigationIcon = { IconButton(onClick = onBack, content = H.backIcon) },
            actions = {
                IconButton(onClick = { HistoryManager.clear(); entries = HistoryManager.entries() }, content = H.clearAllIcon)
            },
        )
    }) { padding ->
        LazyColumn(contentPadding = padding) {
            // The supporting line formats the stored milliseconds with stringForTime. For example,
            // 120000 shows as 02:00 after the episode name and two spaces, the exact text the
            // history test taps.
            items(entries) { entry ->
                ListItem(
                    headlineContent = { Text(entry.title) },
                    supportingContent = { Text("${entry.episodeName}  ${PlayerUtils.stringForTime(entry.position.toInt())}") },
                    trailingContent = {
                        IconButton(onClick = { HistoryManager.remove(entry.url); entries = HistoryManager.entries() }, content = H.deleteIcon)
                    },
                    modifier = Modifier.clickable { onOpen(entry) },
                )
            }
        }
    }
}
