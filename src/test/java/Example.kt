/*
 * Walks the library's flow against a local server: tracked and added events go out in one report,
 * then people changes and account requests run as actions on the single background queue. Printed
 * lines follow queue order, and awaitQueue lets queued work finish before the table is read and
 * before use closes the server.
 */
import analytics.event.custom.CustomEvent
import analytics.people.model.PeopleEvent
import analytics.people.model.PeopleParameterDouble
import analytics.people.model.PeopleParameterLong
import analytics.people.model.PeopleParameterString
import app.Resources
import app.account.AccountIdRequest
import app.account.AccountManager
import app.awaitQueue
import app.events.EventTrackerImpl
import app.people.ClearUserAction
import app.people.IncrementAction
import app.people.IncrementValueAction
import app.people.UnsetAction
import app.progression.ProgressionEvent
import app.progression.ProgressionParameter
import com.devtodev.analytics.internal.core.Core
import com.devtodev.analytics.internal.core.ServicesFactory
import com.devtodev.analytics.internal.queue.QueueManager
import e.a.a.a.b.a.sessionrecords.SessionLengthEvent
import e.a.a.a.b.a.sessionrecords.StateEvent
import e.a.a.a.b.a.socialrecords.SocialNetworkEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ReportServer

/**
 * The host's part: starts the library against the stand-in server, tracks and reports events,
 * changes the user's properties and asks for the account id. Run with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        ReportServer().use { server ->
            val context = RuntimeEnvironment.getApplication()
            // Creating the factory points Core's proxy at this user's ReportService, which is how
            // the report call below reaches it.
            val factory = ServicesFactory(context, server.address, 42)

            val tracker = EventTrackerImpl(factory, context)
            tracker.trackPushToken("push-token", true)
            tracker.trackPurchase(System.currentTimeMillis(), 3)
            tracker.trackPurchaseOrder(System.currentTimeMillis(), 3, "order-1")

            val events = factory.eventsService
            // These events are only appended to the service's list; nothing is stored or sent
            // until report runs.
            events.addEvent(CustomEvent(3, 1, "tutorial_done", mapOf("step" to 5), null))
            events.addEvent(PeopleEvent(3, 1, mapOf("name" to PeopleParameterString("Ann")), null))
            events.addEvent(ProgressionEvent(1, 3, "dungeon", ProgressionParameter(true, 120, 2, "map"),
                Resources(mapOf("gold" to 10L)), Resources(mapOf("gems" to 1L))))
            events.addEvent(SessionLengthEvent(1, 3, 60, null))
            events.addEvent(StateEvent(System.currentTimeMillis(), 3, null))
            events.addEvent(SocialNetworkEvent(3, 1, "facebook", null))
            // The report is queued, and everything added above is already in the list, so all of
            // it goes out in one package.
            Core.analyticsProxy.report()
            awaitQueue()
            // Counts the rows still stored after the sends; packages the server answered with a
            // result or a do-not-retry response have been deleted.
            println("rows left in the packages table: ${factory.reportService.packagesRepository.getAll().size}")

            val people = factory.people
            fun show(step: String, vararg keys: String) = keys.forEach { key ->
                people.getParameter(key) { println("$step: $key = $it") }
            }
            people.setParameter("name", PeopleParameterString("Ann"), "setName")
            people.setParameter("class", PeopleParameterString("mage"), "set")
            show("set", "name", "class")
            // coins has no stored value, so PeopleService.increment stores the given Long 5 as it
            // is.
            QueueManager.runIncoming(IncrementAction(people, "coins", PeopleParameterLong(5)))
            QueueManager.runIncoming(IncrementValueAction(people, "rating", PeopleParameterDouble(2.5)))
            show("increment", "coins", "rating")
            QueueManager.runIncoming(UnsetAction(people, listOf("class")))
            show("unset", "class")
            // Clearing empties every property, so both keys shown next are expected to print null.
            QueueManager.runIncoming(ClearUserAction(people))
            show("clear", "name", "coins")

            // This manager holds a session for user 42, whose requestAccountId answers the SHA-256
            // hex of "42", not the id.
            QueueManager.runIncoming(AccountIdRequest(factory.accountManager) { println("account id: $it") })
            // This manager's session was never set, so the request shows what is answered without
            // one.
            QueueManager.runIncoming(AccountIdRequest(AccountManager()) { println("account id with no session: \"$it\"") })
            awaitQueue()
        }
    }
}
