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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.tv.zhuiju.utils.HistoryManager
import xyz.doikki.videoplayer.util.PlayerUtils
import com.tv.zhuiju.ui.screen.home.`ComposableSingletons$HistoryScreenKt` as H

/**
 * The watched episodes, last watched first, each with its stored position; [onOpen] resumes one.
 * Every composable lambda here must capture something or be one of
 * ComposableSingletons$HistoryScreenKt's, which holds this file's singletons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(onBack: () -> Unit, onOpen: (HistoryManager.Entry) -> Unit) {
    var entries by remember { mutableStateOf(HistoryManager.entries()) }
    Scaffold(topBar = {
        TopAppBar(
            title = H.`lambda$_1669111855`,
            navigationIcon = { IconButton(onClick = onBack, content = H.`lambda$1277427825`) },
            actions = {
                IconButton(onClick = { HistoryManager.clear(); entries = HistoryManager.entries() }, content = H.`lambda$482926947`)
            },
        )
    }) { padding ->
        LazyColumn(contentPadding = padding) {
            items(entries, key = { it.url }) { entry ->
                ListItem(
                    headlineContent = { Text(entry.title) },
                    supportingContent = { Text("${entry.episodeName}  ${PlayerUtils.stringForTime(entry.position.toInt())}") },
                    trailingContent = {
                        IconButton(onClick = { HistoryManager.remove(entry.url); entries = HistoryManager.entries() }, content = H.`lambda$380494564`)
                    },
                    modifier = Modifier.clickable { onOpen(entry) },
                )
            }
        }
    }
}
