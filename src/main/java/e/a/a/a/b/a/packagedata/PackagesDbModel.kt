/*
 * Wraps a list of AppPackage values both as a database row and as an analytics event.
 * getModelColumnsTypes describes the row, toList fills it and updateData writes it back. The row
 * side covers only userId, packagesJson and uuid, so the packages list reaches storage only
 * through the packagesJson string. The json property serializes the in-memory packages list
 * instead, so packagesJson and packages are never kept in step by this class.
 */
package e.a.a.a.b.a.packagedata

import com.devtodev.analytics.internal.backend.Identifiers
import com.devtodev.analytics.internal.domain.DbModel
import com.devtodev.analytics.internal.storage.EventParam
import com.devtodev.analytics.internal.storage.containsName
import app.AnalyticsEvent
import e.a.a.a.storage.sql.LongColumnType
import e.a.a.a.storage.sql.ModelColumn
import e.a.a.a.storage.sql.SqlValue
import e.a.a.a.storage.sql.StringColumnType
import e.a.a.a.storage.sql.StringOrNullColumnType
import util.analytics.core.internal.format.PropertyFormatter
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * idKey and userId default to -1, and each instance gets a fresh random UUID string, so two models
 * built from the same values still differ in uuid unless one is passed in.
 */
internal class PackagesDbModel(
    idKey: Long = -1,
    userId: Long = -1,
    packagesJson: String?,
    packages: List<AppPackage>,
    uuid: String = UUID.randomUUID().toString()
) : DbModel(), AnalyticsEvent {
    companion object;

    override var idKey: Long = idKey
    var userId: Long = userId
    var packagesJson: String? = packagesJson
    val packages: List<AppPackage> = packages
    var uuid: String = uuid
    /**
     * Neither placeholder nor identifiers appears in toList or in the column list, so the row
     * mapping here leaves them out.
     */
    var placeholder: String? = null
    var identifiers: Identifiers? = null

    override val json: String
    get() {
        // Each package is passed through PropertyFormatter before being put in the array, and the
        // result is an object holding a single "packages" key.
        val packagesArray = JSONArray()
        packages.forEach {
            packagesArray.put(PropertyFormatter.format(it))
        }
        val json = JSONObject()
        json.accumulate("packages", packagesArray)
        return json.toString()
    }

    override val code: String
        get() = ""

    /**
     * Column "_id" matches idKey, which toList does not emit; the other three column names match
     * the params toList produces.
     */
    override fun getModelColumnsTypes(): List<ModelColumn> {
        return listOf(
            ModelColumn("_id", LongColumnType),
            ModelColumn("userId", LongColumnType),
            ModelColumn("packagesJson", StringOrNullColumnType),
            ModelColumn("uuid", StringColumnType),
        )
    }

    override fun toList(): List<EventParam>{
        return listOf(
            EventParam("userId", SqlValue.Long(this.userId)),
            EventParam("packagesJson", SqlValue.StringOrNull(this.packagesJson)),
            EventParam("uuid", SqlValue.String(this.uuid)),
        )
    }

    /**
     * updateData works on a fresh snapshot from toList. Each incoming param whose name matches a
     * snapshot entry and whose value differs overwrites that entry, and then the three fields are
     * read back with casts. A param carrying the wrong SqlValue kind for its name therefore throws
     * ClassCastException, and names other than these three are ignored.
     */
    override fun updateData(eventParams: List<EventParam>) {
        val fields = this.toList()
        // Copy each changed value onto the column with the same name
        eventParams.forEach { eventParam ->
            fields.firstOrNull { it.name == eventParam.name && it.value != eventParam.value}?.let {
                it.value = eventParam.value
            }
        }
        containsName(fields, "userId")?.let {
            this.userId = (it.value as SqlValue.Long).aLong
        }
        containsName(fields, "packagesJson")?.let {
            this.packagesJson = (it.value as SqlValue.StringOrNull).string
        }
        containsName(fields, "uuid")?.let {
            this.uuid = (it.value as SqlValue.String).string
        }
    }
}
