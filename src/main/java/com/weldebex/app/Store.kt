/*
 * Keeps a token, plan and email in one private SharedPreferences file, and can read back the token
 * or wipe all keys.
 */
package com.weldebex.app

import android.content.Context
import android.content.SharedPreferences

object Store {
    private const val FILE = "weldebex"
    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    /**
     * apply() commits the edit to memory at once and writes to disk asynchronously.
     */
    fun save(ctx: Context, token: String, plan: String, email: String) =
        prefs(ctx).edit().putString("token", token).putString("plan", plan).putString("email", email).apply()
    /**
     * Null until save runs, and again after clear.
     */
    fun token(ctx: Context): String? = prefs(ctx).getString("token", null)
    fun clear(ctx: Context) = prefs(ctx).edit().clear().apply()
}
