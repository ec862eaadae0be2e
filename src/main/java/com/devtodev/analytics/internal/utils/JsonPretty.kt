/*
 * Indents object or array text by two spaces; a bare string, a number or malformed text comes back
 * unchanged.
 */
package com.devtodev.analytics.internal.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

internal object JsonPretty {
    /**
     * JSON text indented; any other text comes back unchanged.
     */
    fun toPrettyJson(text: String): String = try {
        // nextValue reads only the first value, so any text after it is dropped from the result.
        when (val value = JSONTokener(text).nextValue()) {
            is JSONObject -> value.toString(2)
            is JSONArray -> value.toString(2)
            else -> text
        }
    } catch (e: JSONException) {
        text
    }
}
