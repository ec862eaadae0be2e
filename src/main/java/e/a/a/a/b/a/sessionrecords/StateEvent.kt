/*
 * Describes a state snapshot with event code "ss", holding a caller-supplied timestamp, a level
 * and an optional list of in-progress entries. Because the timestamp is passed in, it is part of
 * equals and hashCode. Two snapshots with equal level and entries but different times are
 * therefore unequal.
 */
package e.a.a.a.b.a.sessionrecords

import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

class StateEvent(
    timestamp: Long,
    level: Int,
    inProgress: List<String>?
    ) : AnalyticsEvent {

    override val code: String
        get() = "ss"

    /**
     * These property types are inferred from the constructor parameters: Long, Int and
     * List<String>?.
     */
    val timestamp = timestamp
    val level = level
    val inProgress = inProgress

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t level: $level\n")
        if (!inProgress.isNullOrEmpty()) sb.append("\t inProgress: $inProgress\n")
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StateEvent) return false

        if (timestamp != other.timestamp) return false
        if (level != other.level) return false
        // Null and empty lists compare unequal, even though toString and json treat them alike.
        if (inProgress != other.inProgress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + level
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }


    override val json: String
        get() {
            val jsonObject = JSONObject()
            jsonObject.accumulate("code", code)
            jsonObject.accumulate("timestamp", timestamp)
            jsonObject.accumulate("level", level)
            // Null and empty lists both leave the inProgress key out of the JSON.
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
