/*
 * Stores a snapshot of a user's people-profile properties as a database row. toList turns the card
 * into named SQL values for the columns that getModelColumnsTypes declares, and updateData writes
 * such values back into the fields. The stored json column comes from the properties map, and
 * changedKeys is kept as a JSON array string.
 */
package analytics.people.model

import com.devtodev.analytics.internal.domain.DbModel
import com.devtodev.analytics.internal.storage.EventParam
import com.devtodev.analytics.internal.storage.containsName
import util.analytics.core.internal.format.PropertyFormatter
import e.a.a.a.storage.sql.BooleanColumnType
import e.a.a.a.storage.sql.LongColumnType
import e.a.a.a.storage.sql.ModelColumn
import e.a.a.a.storage.sql.SqlValue
import e.a.a.a.storage.sql.StringColumnType
import org.json.JSONArray

internal data class PeopleCard(
    override var idKey: Long = -1,
    var userId: Long = -1,
    var json: String = "",
    var properties: MutableMap<String, PeopleParameter> = LinkedHashMap(),
    var changedKeys: List<String> = ArrayList<String>(),
    var updated: Boolean = false,
    var cleared: Boolean = false,
): DbModel() {

    companion object;

    /**
     * The _id column is declared here, but toList supplies no value for it.
     */
    override fun getModelColumnsTypes(): List<ModelColumn>  = listOf(
        ModelColumn("_id", LongColumnType),
        ModelColumn("userId", LongColumnType),
        ModelColumn("json", StringColumnType),
        ModelColumn("changedKeys", StringColumnType),
        ModelColumn("updated", BooleanColumnType),
        ModelColumn("cleared", BooleanColumnType),
    )

    /**
     * The json column is built from properties through PropertyFormatter, not from the json field.
     */
    override fun toList(): List<EventParam> = listOf(
        EventParam("userId", SqlValue.Long(userId)),
        EventParam("json", SqlValue.String(PropertyFormatter.formatProperties(properties))),
        EventParam("changedKeys", SqlValue.String(JSONArray().apply { changedKeys.forEach { put(it) } }.toString())),
        EventParam("updated", SqlValue.Boolean(updated)),
        EventParam("cleared", SqlValue.Boolean(cleared)),
    )

    /**
     * Starts from the current values and replaces each one whose name matches an incoming param
     * and whose value differs, then copies every value back into its field by name. Names that
     * toList does not produce, such as _id, are ignored. A value of the wrong SqlValue type throws
     * ClassCastException.
     */
    override fun updateData(eventParams: List<EventParam>){
        val fields = toList()

        eventParams.forEach {
            fields.firstOrNull { row -> row.name == it.name && row.value != it.value }?.apply { value = it.value }
        }

        containsName(fields, "userId")?.apply { userId = (value as SqlValue.Long).aLong }
        containsName(fields, "json")?.apply { json = (value as SqlValue.String).string }
        // The stored text must be a JSON array. For example, ["a","b"] becomes listOf("a", "b"),
        // while malformed text throws JSONException.
        containsName(fields, "changedKeys")?.apply { changedKeys = JSONArray((value as SqlValue.String).string).let { keys -> List(keys.length()) { keys.getString(it) } } }
        containsName(fields, "updated")?.apply { updated = (value as SqlValue.Boolean).aBoolean }
        containsName(fields, "cleared")?.apply { cleared = (value as SqlValue.Boolean).aBoolean }
    }
}
