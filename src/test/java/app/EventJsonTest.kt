/*
 * Parses each event's json with org.json and checks its shape, so any change to a payload's keys,
 * or to how null and empty values are left out, fails here.
 */
package app

import analytics.people.model.PeopleEvent
import analytics.people.model.PeopleParameterBoolean
import analytics.people.model.PeopleParameterDouble
import analytics.people.model.PeopleParameterEmpty
import analytics.people.model.PeopleParameterGender
import analytics.people.model.PeopleParameterLong
import analytics.people.model.PeopleParameterString
import app.event.ButtonEvent
import app.event.InProgressEvent
import app.event.TokenEvent
import app.progression.ProgressionEvent
import app.progression.ProgressionParameter
import com.devtodev.analytics.external.people.DTDGender
import e.a.a.a.b.a.packagedata.AppPackage
import e.a.a.a.b.a.packagedata.PackagesDbModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that the events' JSON payloads follow. */
class EventJsonTest {

    @Test
    fun inProgressIsOneEntryAndLeftOutWhenNullOrEmpty() {
        val button = JSONObject(ButtonEvent("bt", 1, 2, "ok", "level 2").json)
        // A single progress label is written as a one-element array, not as a plain string.
        assertEquals("[\"level 2\"]", button.getJSONArray("inProgress").toString())
        assertEquals("ok", button.getString("button"))
        assertEquals("[\"xyz\"]", JSONObject(InProgressEvent("pr", 1, 2, "xyz").json).getJSONArray("inProgress").toString())
        // An empty label is left out just like a null one, rather than written as an array holding
        // an empty string.
        assertFalse(JSONObject(InProgressEvent("pr", 1, 2, "").json).has("inProgress"))
        assertFalse(JSONObject(ButtonEvent("po", 1, 2, null, null).json).has("inProgress"))
    }

    @Test
    fun tokenEventAlwaysWritesCodePt() {
        // The code passed in, "other", is ignored; the payload always carries "pt".
        assertEquals("pt", JSONObject(TokenEvent("other", 1, "token", true).json).getString("code"))
    }

    @Test
    fun peopleEventWritesEachKindAsItsValue() {
        // isNull holds both for an explicit null and for a missing key, so this check does not
        // tell the two apart.
        assertTrue(JSONObject(PeopleEvent(1, 2, null, null).json).isNull("parameters"))
        val parameters = JSONObject(PeopleEvent(1, 2, linkedMapOf(
            "s" to PeopleParameterString("text"),
            "l" to PeopleParameterLong(7),
            "g" to PeopleParameterGender(DTDGender.Female),
            "b" to PeopleParameterBoolean(true),
            "d" to PeopleParameterDouble(1.5),
            "e" to PeopleParameterEmpty("ignored"),
        ), listOf()).json).getJSONObject("parameters")
        // The exact text: keys keep their linkedMapOf order, each kind is a bare JSON value such
        // as gender "female", and PeopleParameterEmpty's own text is not written.
        assertEquals("{\"s\":\"text\",\"l\":7,\"g\":\"female\",\"b\":true,\"d\":1.5,\"e\":null}", parameters.toString())
    }

    @Test
    fun progressionEventLeavesNullParametersOutAndWritesResources() {
        val json = JSONObject(ProgressionEvent(1, 2, "dungeon", ProgressionParameter(true, null, null, null),
            Resources(mapOf("gold" to 10L)), Resources(emptyMap())).json)
        // Only success was non-null, so it is the only parameter written.
        assertEquals("{\"success\":true}", json.getJSONObject("parameters").toString())
        assertEquals(10, json.getJSONObject("spent").getInt("gold"))
        // An empty resource map writes nothing, so the earned key is absent.
        assertFalse(json.has("earned"))
    }

    @Test
    fun packagesJsonHoldsItsPackages() {
        val appPackage = AppPackage("en", "1.0", "1", "1.0.0", 1, "bundle", null, "unknown",
            listOf(TokenEvent("pt", 1, "token", true).json))
        val packages = JSONObject(PackagesDbModel(packagesJson = null, packages = listOf(appPackage)).json).getJSONArray("packages")
        assertEquals(1, packages.length())
        assertEquals("en", packages.getJSONObject(0).getString("language"))
        // engine was passed as null, so the key is absent rather than null.
        assertFalse(packages.getJSONObject(0).has("engine"))
        assertEquals("token", packages.getJSONObject(0).getJSONArray("events").getJSONObject(0).getString("token"))
    }
}
