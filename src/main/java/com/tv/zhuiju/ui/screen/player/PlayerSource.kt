package com.tv.zhuiju.ui.screen.player

/**
 * A named source together with its list of episodes.
 */
data class PlayerSource(val name: String, val episodes: List<Episode>) : java.io.Serializable

/** One playable episode of a source. */
data class Episode(val name: String, val url: String) : java.io.Serializable
