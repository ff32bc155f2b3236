/*
 * Keeps watch history in the private "history" SharedPreferences. Each url's position is its own
 * long under a "pos:" key, and the ordered entry list is one JSON string under "entries". Because
 * positions live apart from the list, entries() fills each Entry's position through getPosition,
 * and removing or clearing entries leaves positions in place. init must run before any other call.
 */
package com.tv.zhuiju.utils

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/** Watch history in SharedPreferences: each episode url's position, and the watched episodes, last first. */
object HistoryManager {
    data class Entry(val title: String, val episodeName: String, val url: String, val position: Long)

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE)
    }

    fun getPosition(url: String): Long = prefs.getLong("pos:$url", 0L)

    fun savePosition(url: String, position: Long) = prefs.edit().putLong("pos:$url", position).apply()

    fun clearPosition(url: String) = prefs.edit().remove("pos:$url").apply()

    fun entries(): List<Entry> {
        // A missing key reads as "[]", so a store that was never written gives an empty list.
        val array = JSONArray(prefs.getString("entries", "[]"))
        return List(array.length()) {
            val o = array.getJSONObject(it)
            Entry(o.getString("title"), o.getString("name"), o.getString("url"), getPosition(o.getString("url")))
        }
    }

    /** Puts the episode first, in place of an older entry of the same url. */
    fun add(title: String, episodeName: String, url: String) =
        store(listOf(Entry(title, episodeName, url, 0L)) + entries().filter { it.url != url })

    fun remove(url: String) = store(entries().filter { it.url != url })

    fun clear() = store(emptyList())

    /**
     * Only title, name and url go into the JSON. The position in an Entry, such as the 0L from
     * add, is never written here.
     */
    private fun store(entries: List<Entry>) = prefs.edit().putString("entries", JSONArray(entries.map {
        JSONObject().put("title", it.title).put("name", it.episodeName).put("url", it.url)
    }).toString()).apply()
}
