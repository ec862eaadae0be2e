/*
 * Represents a people event under the code "pl". It carries changed profile parameters for a level
 * and session, and the creation time is stamped when the object is built. The json getter writes
 * each typed PeopleParameter as its plain JSON value, while toString formats the same data for
 * logs through PropertyFormatter. Equality and hashing ignore the timestamp.
 */
package analytics.people.model

import util.analytics.core.internal.format.PropertyFormatter
import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

internal class PeopleEvent: AnalyticsEvent {

    override val code: String
        get() = "pl"

    val timestamp: Long = System.currentTimeMillis()
    val level: Long
    val sessionId: Long
    val parameters: Map<String, PeopleParameter>?
    val inProgress: List<String>?

    constructor(
        level: Long,
        sessionId: Long,
        parameters: Map<String, PeopleParameter>?,
        inProgress: List<String>?
    ) {
        this.level = level
        this.sessionId = sessionId
        this.parameters = parameters
        this.inProgress = inProgress
    }

    override val json: String
        get() {
            val json = JSONObject()
            json.accumulate("code", code)
            json.accumulate("timestamp", timestamp)
            json.accumulate("level", level)
            json.accumulate("sessionId", sessionId)

            // Unlike inProgress, the parameters key is always written: null gives JSON null, and
            // an empty map gives an empty object.
            if (parameters == null){
                json.accumulate("parameters", JSONObject.NULL)
            }else{
                val paramsJson = JSONObject()
                // Each subtype is written as its raw value. A gender is written as the value held
                // inside the DTDGender, and PeopleParameterEmpty becomes JSON null whatever it
                // stores.
                parameters.forEach { (key: String, value: PeopleParameter) ->
                    when(value){
                        is PeopleParameterString -> paramsJson.accumulate(key, value.value)
                        is PeopleParameterLong -> paramsJson.accumulate(key, value.value)
                        is PeopleParameterGender -> paramsJson.accumulate(key, value.value.value)
                        is PeopleParameterBoolean -> paramsJson.accumulate(key, value.value)
                        is PeopleParameterDouble -> paramsJson.accumulate(key, value.value)
                        is PeopleParameterEmpty -> paramsJson.accumulate(key, JSONObject.NULL)
                    }
                }
                json.accumulate("parameters", paramsJson)
            }

            inProgress?.apply {
                if (isNotEmpty()){
                    val inProgressArray = JSONArray().apply { forEach { put(it) } }
                    json.accumulate("inProgress", inProgressArray)
                }
            }

            return json.toString()
        }

    override fun toString(): String {
        val buffer = StringBuffer()
        buffer.append("\n\t code: $code\n")
        buffer.append("\t timestamp: $timestamp\n")
        buffer.append("\t level: $level\n")
        buffer.append("\t sessionId: $sessionId\n")

        parameters?.apply {
            if (isNotEmpty()){
                buffer.append("\t parameters: \n")
                val list: MutableList<String> = ArrayList(parameters.size)
                parameters.forEach { (key, value) ->
                    list.add("\t\tkey: $key value: " + PropertyFormatter.format(value))
                }
                // Entries are joined with ",\n" and get no trailing newline, so the inProgress
                // line below starts with its own newline.
                buffer.append(list.joinToString(",\n"))
            }
        }

        inProgress?.apply {
            if (isNotEmpty()){
                buffer.append("\n\t inProgress: $inProgress\n")
            }
        }

        return buffer.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PeopleEvent) return false

        // The timestamp is left out, matching hashCode.
        if (level != other.level) return false
        if (sessionId != other.sessionId) return false
        if (parameters != other.parameters) return false
        if (inProgress != other.inProgress) return false

        return true
    }

    override fun hashCode(): Int {
        // level is a Long here, so its hash seeds the fold rather than the raw number.
        var result = level.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }

}
