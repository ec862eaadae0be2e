/*
 * Records a progression step for a session as an AnalyticsEvent with the fixed code "pe", carrying
 * a level, a name, a ProgressionParameter bundle and optional spent and earned Resources. The json
 * getter nests the parameters in their own object and passes each Resources to
 * PropertyFormatter.addResources to be attached to the same JSON object. timestamp is fixed when
 * the event is constructed, not when json is read.
 */
package app.progression

import util.analytics.core.internal.format.PropertyFormatter
import app.AnalyticsEvent
import app.Resources
import org.json.JSONObject

class ProgressionEvent(private val sessionId: Long, private val level: Int,
                       private val name: String,
                       private val parameters: ProgressionParameter,
                       private val spent: Resources?,
                       private val earned: Resources?
                      ) : AnalyticsEvent {

    override val code = "pe"
    /**
     * Not part of equals or hashCode, so two events built at different moments with the same
     * values compare equal.
     */
    val timestamp: Long = System.currentTimeMillis()

    override val json: String
        get() {
            val json = JSONObject()
            json.accumulate("code", code)
            json.accumulate("timestamp", timestamp)
            json.accumulate("sessionId", sessionId)
            json.accumulate("level", level)
            json.accumulate("name", name)

            val parametersJson = JSONObject()
            parametersJson.accumulate("success", parameters.success)
            // A null source or difficulty adds no key, since org.json drops null values on put;
            // duration is checked explicitly instead.
            parametersJson.accumulate("source", parameters.source)
            parametersJson.accumulate("difficulty", parameters.difficulty)
            if(parameters.duration != null)
                parametersJson.accumulate("duration", parameters.duration)

            json.accumulate("parameters", parametersJson)

            // Spent is attached before earned; what is written for a null or empty Resources is
            // left to PropertyFormatter.
            PropertyFormatter.addResources("spent", spent, json)
            PropertyFormatter.addResources("earned", earned, json)

            return json.toString()
        }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + level
        result = 31 * result + name.hashCode()
        result = 31 * result + parameters.hashCode()
        // A null Resources, or null amounts, adds 0 to the hash.
        result = 31 * result + (spent?.amounts?.hashCode() ?: 0)
        result = 31 * result + (earned?.amounts?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t sessionId: $sessionId\n")
        sb.append("\t level: $level\n")
        sb.append("\t name: $name\n")

        // Resource sections print only when the amounts are present and non-empty; each entry is
        // destructured into type and amount.
        if (spent?.amounts?.isNotEmpty() == true) {
            sb.append("\t spent: \n")
            spent.amounts.forEach { (type, amount) -> sb.append("\t\tresource: $type amount: $amount \n") }
        }

        if (earned?.amounts?.isNotEmpty() == true) {
            sb.append("\t earned: \n")
            earned.amounts.forEach { (type, amount) -> sb.append("\t\tresource: $type amount: $amount \n") }
        }

        sb.append("\t parameters:\n")
        sb.append("\t\tsuccess: ${parameters.success} \n")
        // Null optional parameters are skipped; success is always printed.
        parameters.duration?.let { sb.append("\t\tduration: $it \n") }
        parameters.difficulty?.let { sb.append("\t\tdifficulty: $it \n") }
        parameters.source?.let { sb.append("\t\tsource: $it \n") }
        
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressionEvent) return false

        if (sessionId != other.sessionId) return false
        if (level != other.level) return false
        if (name != other.name) return false
        if (parameters != other.parameters) return false
        if (spent != other.spent) return false
        if (earned != other.earned) return false

        return true
    }

}
