/*
 * Represents one custom analytics event under the code "ce". The constructor takes the player
 * level, session id, event name, an optional parameter map and an optional progress list, while
 * the creation time is stamped separately when the object is built. The json getter turns these
 * fields into a JSON object string, and toString gives a tab-indented multi-line text for logs.
 * Equality and hashing use every field except the timestamp.
 */
package analytics.event.custom

import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Ивент кастомного события
 */
internal class CustomEvent: AnalyticsEvent {

    override val code: String
        get() = "ce"

    /**
     * Taken in epoch milliseconds when the object is built, not passed in; equals and hashCode
     * both ignore it.
     */
    val timestamp: Long = System.currentTimeMillis()

    /** Текущий уровень игрока */
    val level: Int

    /** SessionId текущей сессии */
    val sessionId: Long

    /** Имя события */
    val name: String

    /** Параметры события */
    val parameters: Map<String, Any>?

    /** In progress события */
    val inProgress: List<String>?

    constructor(level: Int, sessionId: Long, name: String, parameters: Map<String, Any>?, inProgress: List<String>?) {
        this.level = level
        this.sessionId = sessionId
        this.name = name
        this.parameters = parameters
        this.inProgress = inProgress
    }

    /**
     * Rebuilt on every read. A null or empty parameters map or inProgress list leaves its key out
     * entirely, with no null or empty value written, so readers must treat both keys as optional.
     */
    override val json: String
        get() {
            val json = JSONObject()
            json.accumulate("code", code)
            json.accumulate("timestamp", timestamp)
            json.accumulate("level", level)
            json.accumulate("sessionId", sessionId)
            json.accumulate("name", name)
            parameters?.apply {
                if (isNotEmpty()){
                    val paramsJson = JSONObject()
                    // Map keys are unique, so each accumulate here acts as a plain put and no key
                    // turns into an array.
                    parameters.forEach { (key, value) -> paramsJson.accumulate(key, value) }
                    json.accumulate("parameters", paramsJson)
                }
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
        buffer.append("\t name: $name\n")

        parameters?.apply {
            if (isNotEmpty()){
                buffer.append("\t parameters: \n")
                // Entries with an empty key are skipped in this text, though json still writes
                // them.
                parameters.forEach { (key, value) -> if (key.isNotEmpty()) buffer.append("\t\tparameter key: $key value: $value \n") }
            }
        }

        inProgress?.apply {
            if (isNotEmpty()){
                buffer.append("\t inProgress: $inProgress\n")
            }
        }

        return buffer.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CustomEvent) return false

        // The timestamp is not compared, so two events built a moment apart with the same data are
        // equal.
        if (level != other.level) return false
        if (sessionId != other.sessionId) return false
        if (name != other.name) return false
        if (parameters != other.parameters) return false
        if (inProgress != other.inProgress) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with the usual 31 multiplier: with level 2 the seed is 2, then 31*2
        // plus the sessionId hash, and so on. A null map or list adds 0.
        var result = level
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }
}
