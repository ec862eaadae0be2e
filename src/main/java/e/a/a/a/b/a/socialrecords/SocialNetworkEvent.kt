/*
 * Describes a social-network event with code "sc" that names the network, along with a level, a
 * session id and optional in-progress entries. The timestamp is taken from the clock at
 * construction. json and toString include the timestamp, but equals and hashCode compare only
 * level, sessionId, socialNetwork and inProgress. inProgress is written out only when it is
 * non-empty.
 */
package e.a.a.a.b.a.socialrecords

import app.AnalyticsEvent
import org.json.JSONArray
import org.json.JSONObject

class SocialNetworkEvent(
    level: Int,
    sessionId: Long,
    socialNetwork: String,
    inProgress: List<String>?
) : AnalyticsEvent {
    /**
     * code is a stored property here rather than a getter, but its value is "sc" for every
     * instance.
     */
    override val code: String = "sc"

    val timestamp: Long = System.currentTimeMillis()

    val level: Int = level

    val sessionId: Long = sessionId

    val socialNetwork: String = socialNetwork

    val inProgress: List<String>? = inProgress

    override val json: String
        get() {
            val jsonObject = JSONObject()
            jsonObject.accumulate("code", code)
            jsonObject.accumulate("timestamp", timestamp)
            jsonObject.accumulate("level", level)
            jsonObject.accumulate("sessionId", sessionId)
            jsonObject.accumulate("socialNetwork", socialNetwork)
            if (!inProgress.isNullOrEmpty()) {
                val inProgressArray = JSONArray()
                inProgress.forEach {
                    inProgressArray.put(it)
                }
                jsonObject.accumulate("inProgress", inProgressArray)
            }
            return jsonObject.toString()
        }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append("\n\t code: $code\n")
        sb.append("\t timestamp: $timestamp\n")
        sb.append("\t level: $level\n")
        sb.append("\t sessionId: $sessionId\n")
        sb.append("\t socialNetwork: $socialNetwork\n")
        if (!inProgress.isNullOrEmpty()) sb.append("\t inProgress: $inProgress\n")
        return sb.toString()
    }

    /**
     * The timestamp is not compared, so two events for the same network and session that were
     * built at different moments are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SocialNetworkEvent) return false

        if (level != other.level) return false
        if (sessionId != other.sessionId) return false
        if (socialNetwork != other.socialNetwork) return false
        if (inProgress != other.inProgress) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from level and folds in each field that equals compares, using the
        // multiplier 31. For example, level 1 and sessionId 0 give 31*1 + 0 = 31 before the
        // network name is added.
        var result = level
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + socialNetwork.hashCode()
        result = 31 * result + (inProgress?.hashCode() ?: 0)
        return result
    }
}
