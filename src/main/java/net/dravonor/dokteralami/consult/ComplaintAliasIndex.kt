/*
 * Resolves free text to an app problem id using alias rows read from a bundled JSON asset. The
 * rows are parsed on first use and then cached. An unreadable asset or malformed JSON yields an
 * empty list, which is cached too, so every later match returns null.
 */
package net.dravonor.dokteralami.consult

import android.content.Context
import org.json.JSONObject

object ComplaintAliasIndex {
    @Volatile
    private var cached: List<Pair<String, String>>? = null

    /**
     * Rows are tried in file order, so when several aliases occur un-negated, the earliest row's
     * id wins.
     */
    fun match(context: Context, text: String): String? =
        entries(context).firstOrNull { (alias, _) -> SymptomCue.affirms(alias, text) }?.second

    private fun entries(context: Context): List<Pair<String, String>> {
        cached?.let { return it }
        val loaded = load(context)
        cached = loaded
        return loaded
    }

    private fun load(context: Context): List<Pair<String, String>> {
        val raw = try {
            context.assets.open("complaint_alias_index.json").bufferedReader().use { it.readText() }
        } catch (_: Exception) {
            return emptyList()
        }
        return try {
            val arr = JSONObject(raw).getJSONArray("entries")
            buildList {
                for (i in 0 until arr.length()) {
                    val row = arr.getJSONObject(i)
                    add(Pair(row.getString("alias").lowercase(), row.getString("app_problem_id")))
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }
}
