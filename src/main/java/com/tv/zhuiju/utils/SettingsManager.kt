package com.tv.zhuiju.utils

import android.content.Context
import android.content.SharedPreferences

/** App settings, kept in SharedPreferences so they survive a restart; MainActivity calls init first. */
object SettingsManager {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    }

    var isSkipIntroEnabled: Boolean
        get() = prefs.getBoolean("skip_intro", false)
        set(value) = prefs.edit().putBoolean("skip_intro", value).apply()

    /** Seconds skipped at an episode's start and end while skip-intro is on. */
    var introSeconds: Int
        get() = prefs.getInt("intro_seconds", 90)
        set(value) = prefs.edit().putInt("intro_seconds", value).apply()

    var outroSeconds: Int
        get() = prefs.getInt("outro_seconds", 60)
        set(value) = prefs.edit().putInt("outro_seconds", value).apply()
}
