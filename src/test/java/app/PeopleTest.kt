/*
 * Each test method gets a new instance and so a fresh ServicesFactory. The tests mix direct
 * PeopleApi calls with actions queued on QueueManager, then read results through getParameter
 * after awaitQueue.
 */
package app

import analytics.people.model.PeopleCard
import analytics.people.model.PeopleParameter
import analytics.people.model.PeopleParameterDouble
import analytics.people.model.PeopleParameterLong
import analytics.people.model.PeopleParameterString
import app.people.ClearUserAction
import app.people.IncrementAction
import app.people.IncrementValueAction
import app.people.PeopleApi
import app.people.UnsetAction
import com.devtodev.analytics.internal.core.ServicesFactory
import com.devtodev.analytics.internal.queue.QueueManager
import com.devtodev.analytics.internal.services.PeopleService
import com.devtodev.analytics.internal.validator.Validator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PeopleTest {
    /**
     * No report is made in these tests, so this address is never contacted.
     */
    private val people = ServicesFactory(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1", 42).people

    private fun get(api: PeopleApi, key: String): PeopleParameter? {
        // A marker value: if the handler is never called, the assertion sees this text instead of
        // null.
        var answer: PeopleParameter? = PeopleParameterString("not called")
        api.getParameter(key) { answer = it }
        awaitQueue()
        return answer
    }

    @Test
    fun setIncrementGetUnsetAndClear() {
        people.setParameter("Name", PeopleParameterString("Ann"), "setName")
        people.setParameter("coins", PeopleParameterLong(10), "set")
        QueueManager.runIncoming(IncrementAction(people, "coins", PeopleParameterLong(5)))
        QueueManager.runIncoming(IncrementValueAction(people, "rating", PeopleParameterDouble(2.5)))
        QueueManager.runIncoming(IncrementValueAction(people, "rating", PeopleParameterDouble(0.5)))
        // The value is set under "Name" and read under "name", so the test expects it back under
        // the lower-case key.
        assertEquals(PeopleParameterString("Ann"), get(people, "name"))
        // coins is 10 set plus 5 incremented, giving 15; rating had no value, so 2.5 then 0.5
        // gives 3.0.
        assertEquals(PeopleParameterLong(15), get(people, "coins"))
        assertEquals(PeopleParameterDouble(3.0), get(people, "rating"))

        QueueManager.runIncoming(UnsetAction(people, listOf("coins")))
        assertNull(get(people, "coins"))
        QueueManager.runIncoming(ClearUserAction(people))
        assertNull(get(people, "name"))
        // The cast is needed because only PeopleService exposes the card.
        assertTrue((people.peopleService as PeopleService).card.cleared)
    }

    @Test
    fun loadedCardKeepsItsChangedKeys() {
        people.setParameter("coins", PeopleParameterLong(10), "set")
        awaitQueue()
        // The card goes out through toList and back in through updateData, and changedKeys must
        // survive that round trip.
        val loaded = PeopleCard().apply { updateData((people.peopleService as PeopleService).card.toList()) }
        assertEquals(listOf("coins"), loaded.changedKeys)
    }

    @Test
    fun invalidCallsLeaveTheServiceUntouched() {
        // All three calls are rejected: an empty key, a string for age, and an increment of a key
        // excluded under code "pe".
        people.setParameter("", PeopleParameterString("empty key"), "set")
        people.setParameter("age", PeopleParameterString("ten"), "setAge")
        Validator.exclusions = mapOf("pe" to setOf("hidden"))
        try {
            QueueManager.runIncoming(IncrementAction(people, "hidden", PeopleParameterLong(1)))
            awaitQueue()
        } finally {
            Validator.exclusions = emptyMap()
        }
        assertEquals(emptyMap<String, PeopleParameter>(), (people.peopleService as PeopleService).card.properties)
        // A PeopleApi with no service still calls the handler, with null, since the marker is
        // replaced.
        assertNull(get(PeopleApi(), "name"))
    }
}
