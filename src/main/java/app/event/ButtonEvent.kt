/*
 * Represents a button interaction as an AnalyticsEvent built from a code, a timestamp, a push id
 * and optional button and inProgress strings. The json getter turns these into a JSON object
 * string each time it is read, and toString gives a tab-indented dump with one line per field.
 * equals and hashCode both use all five constructor values, so equal events hash alike.
 */
package app.event

import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

public class ButtonEvent(override val code: String, private val timestamp: Long,
                         private val pushId: Int, private val button: String?,
                         private val inProgress: String?) : AnalyticsEvent {

    override val json: String
        get() {
            // Each key is added only once, so accumulate acts like put here and never turns a
            // value into an array.
            val json = JSONObject()
            json.accumulate("code", code)
            json.accumulate("timestamp", timestamp)
            json.accumulate("pushId", pushId)
            // A null button leaves the key out, but an empty string is still written, unlike
            // inProgress.
            button?.let { json.accumulate("button", it) }
            // A null or empty inProgress adds no key. For example, "abc" becomes a one-entry
            // array holding "abc".
            inProgress?.let {
                if (it.isNotEmpty()) {
                    // the whole of inProgress becomes one array entry
                    val inProgressJson = JSONArray()
                    inProgressJson.put(it)
                    
                    json.accumulate("inProgress", inProgressJson)
                }
            }

            return json.toString()
        }

    override fun hashCode(): Int {
        // Mixes the fields that equals compares with a 31 multiplier; a null string adds 0.
        var result = code.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + pushId
        result = 31 * result + (button?.hashCode() ?: 0)
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t pushId: $pushId\n")
        button?.let { sb.append("\t button: $it\n") }
        inProgress?.let {
            if (it.isNotEmpty())
                sb.append("\t inProgress: $it\n")
        }

        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonEvent) return false

        if (code != other.code) return false
        if (timestamp != other.timestamp) return false
        if (pushId != other.pushId) return false
        if (button != other.button) return false
        if (inProgress != other.inProgress) return false

        return true
    }
}
