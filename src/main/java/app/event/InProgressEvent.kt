/*
 * Serializes an event carrying a code, a timestamp, a push id and an optional inProgress string
 * into a JSON object string, which is rebuilt on every read of json. It has the same shape as the
 * button event without the button field, and toString lists the same fields, one per tab-indented
 * line.
 */
package app.event

import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Equality covers code, timestamp, pushId and inProgress. The same inProgress text always gives
 * the same one-entry array in json.
 */
class InProgressEvent(override val code: String,
                      private val timestamp: Long,
                      private val pushId: Int,
                      private val inProgress: String?) : AnalyticsEvent {

    override val json: String
        get() {
            val json = JSONObject()
            // accumulate behaves as put because no key repeats; a second call with the same key
            // would instead produce an array.
            json.accumulate("code", code)
            json.accumulate("timestamp", timestamp)
            json.accumulate("pushId", pushId)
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
        // Mixes the four fields that equals compares with a 31 multiplier; a null inProgress
        // contributes 0.
        var result = code.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + pushId
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t pushId: $pushId\n")
        // This prints the raw string, not the array used in json.
        if(inProgress?.isNotEmpty() == true)
            sb.append("\t inProgress: $inProgress\n")

        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        // Only another InProgressEvent can be equal, so a ButtonEvent with matching fields is not.
        if (this === other) return true
        if (other !is InProgressEvent) return false

        if (code != other.code) return false
        if (timestamp != other.timestamp) return false
        if (pushId != other.pushId) return false
        if (inProgress != other.inProgress) return false

        return true
    }
}
