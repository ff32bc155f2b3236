package com.tv.zhuiju.ui.screen.player

import java.io.Serializable

/** One playable episode of a source. */
data class Episode(val name: String, val url: String) : Serializable
