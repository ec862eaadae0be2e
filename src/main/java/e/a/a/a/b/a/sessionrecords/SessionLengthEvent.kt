/*
 * Describes a session-length record with event code "ue", carrying a session id, a level, a length
 * and an optional list of in-progress entries. The timestamp is read from the clock when the
 * object is built. toString and json both leave inProgress out when it is null or empty. equals
 * and hashCode ignore the timestamp, so two records built at different moments with the same
 * values count as equal.
 */
package e.a.a.a.b.a.sessionrecords

import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

class SessionLengthEvent(
    sessionId: Long,
    level: Int,
    length: Long,
    inProgress: List<String>?
    ) : AnalyticsEvent {

    override val code: String
        get() = "ue"

    val timestamp: Long = System.currentTimeMillis()
    val sessionId: Long = sessionId
    val level: Int = level
    val length: Long = length
    val inProgress: List<String>? = inProgress

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t sessionId: $sessionId\n")
        sb.append("\t level: $level\n")
        sb.append("\t length: $length\n")
        if (!inProgress.isNullOrEmpty()) sb.append("\t inProgress: $inProgress\n")
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionLengthEvent) return false

        if (sessionId != other.sessionId) return false
        if (level != other.level) return false
        if (length != other.length) return false
        // A null list and an empty list are unequal here, even though toString and json render
        // both the same way by omitting them.
        if (inProgress != other.inProgress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + level
        result = 31 * result + length.hashCode()
        // A null list contributes 0, while an empty list contributes its own hash, matching the
        // distinction equals draws.
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }


    override val json: String
        get() {
            val jsonObject = JSONObject()
            jsonObject.accumulate("code", code)
            jsonObject.accumulate("timestamp", timestamp)
            jsonObject.accumulate("sessionId", sessionId)
            jsonObject.accumulate("level", level)
            jsonObject.accumulate("length", length)
            // The array is built only for a non-empty list, so an empty list produces no
            // inProgress key rather than an empty array.
            if (!inProgress.isNullOrEmpty()) {
                val inProgressArray = JSONArray()
                inProgress.forEach {
                    inProgressArray.put(it)
                }
                jsonObject.accumulate("inProgress", inProgressArray)
            }
            return jsonObject.toString()
        }
}
