/*
 * Wraps a token, and whether it is allowed, into an AnalyticsEvent with a code and a timestamp.
 * The json getter writes these four values as a JSON object string on each read, while equals,
 * hashCode and toString work from the same constructor values.
 */
package app.event

import app.AnalyticsEvent
import org.json.JSONObject

class TokenEvent(override val code: String,
                 private val timestamp: Long,
                 private val token: String,
                 private val isAllowed: Boolean) : AnalyticsEvent {

    override val json: String
        get() {
            val json = JSONObject()
            // The code key is always the fixed string "pt" here, whatever the code property holds,
            // though equals and hashCode do use that property.
            json.accumulate("code", "pt")
            json.accumulate("timestamp", timestamp)
            json.accumulate("token", token)
            json.accumulate("isAllowed", isAllowed)

            return json.toString()
        }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + if (isAllowed) 1 else 0
        return result
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t token: $token\n")
        sb.append("\t isAllowed: $isAllowed\n")

        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenEvent) return false

        if (code != other.code) return false
        if (timestamp != other.timestamp) return false
        if (token != other.token) return false
        if (isAllowed != other.isAllowed) return false

        return true
    }
}
