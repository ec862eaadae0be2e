/*
 * Converts model values to org.json forms. jsonValue maps each people parameter kind to a plain
 * JSON value; packages become objects, and resources become a nested object added to a caller's
 * JSON.
 */
package util.analytics.core.internal.format

import analytics.people.model.PeopleParameter
import analytics.people.model.PeopleParameterBoolean
import analytics.people.model.PeopleParameterDouble
import analytics.people.model.PeopleParameterEmpty
import analytics.people.model.PeopleParameterGender
import analytics.people.model.PeopleParameterLong
import analytics.people.model.PeopleParameterString
import app.Resources
import e.a.a.a.b.a.packagedata.AppPackage
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns people properties, packages and resources into their JSON form.
 */
internal object PropertyFormatter {

    /**
     * The JSON object text of the properties, each value written as PeopleEvent writes it.
     */
    fun formatProperties(properties: Map<String, PeopleParameter>): String {
        val json = JSONObject()
        // Empty parameters map to JSONObject.NULL, so the key stays with a null value instead of
        // being removed, as a plain null would be.
        properties.forEach { (key, value) -> json.put(key, jsonValue(value)) }
        return json.toString()
    }

    /**
     * The value alone, as text: Long 7 gives "7", a string gives its raw text without quotes, and
     * an empty parameter gives "null".
     */
    fun format(value: PeopleParameter): String = jsonValue(value).toString()

    /**
     * The package's fields; a null field is left out, and each event is an object of the
     * "events" array.
     */
    fun format(appPackage: AppPackage): JSONObject {
        val json = JSONObject()
        json.put("language", appPackage.language)
        json.put("appVersion", appPackage.appVersion)
        json.put("appBuildVersion", appPackage.appBuildVersion)
        json.put("sdkVersion", appPackage.sdkVersion)
        json.put("sdkCodeVersion", appPackage.sdkCodeVersion)
        json.put("bundle", appPackage.bundle)
        // org.json's put with a null value removes the key, so a package with no engine, like
        // every one ReportService builds, has no engine field.
        json.put("engine", appPackage.engine)
        json.put("installationSource", appPackage.installationSource)
        appPackage.events?.let { events ->
            json.put("events", JSONArray().apply { events.forEach { put(JSONObject(it)) } })
        }
        return json
    }

    /**
     * Writes the amounts under [key]; null or empty resources write nothing.
     */
    fun addResources(key: String, resources: Resources?, json: JSONObject) {
        if (resources == null || resources.amounts.isEmpty())
            return
        // For spent, {"gold": 10} adds "spent": {"gold": 10}; accumulate turns an existing value
        // under the same key into an array rather than replacing it.
        json.accumulate(key, JSONObject(resources.amounts))
    }

    private fun jsonValue(value: PeopleParameter): Any = when (value) {
        is PeopleParameterString -> value.value
        is PeopleParameterLong -> value.value
        is PeopleParameterGender -> value.value.value
        is PeopleParameterBoolean -> value.value
        is PeopleParameterDouble -> value.value
        is PeopleParameterEmpty -> JSONObject.NULL
    }
}
