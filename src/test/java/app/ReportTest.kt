/*
 * Exercises the library's report path under Robolectric against HTTP servers started in the same
 * process. Tracked or added events become stored packages, and the tests expect a report to send
 * them to the server address given to ServicesFactory. A package the server answered is expected
 * to be deleted, and one whose send failed is expected to stay stored until the next report. Every
 * check that reads the server or the repository first calls awaitQueue, because tracking and
 * reporting run on the library's background queue and the asserts would otherwise race it.
 */
package app

import app.events.EventTrackerImpl
import app.net.RequestType
import app.net.request.HttpRequest
import app.net.request.QueryUrlBuilderImpl
import com.devtodev.analytics.internal.core.Core
import com.devtodev.analytics.internal.core.ServicesFactory
import com.devtodev.analytics.internal.network.Response
import com.devtodev.analytics.internal.queue.QueueManager
import com.sun.net.httpserver.HttpServer
import e.a.a.a.b.a.packagedata.PackagesDbModel
import e.a.a.a.b.a.packagedata.PackagesRequestContent
import e.a.a.a.b.a.sessionrecords.StateEvent
import e.a.a.a.storage.sql.SqlContract
import e.a.a.a.storage.sql.SqlDatabaseHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ReportServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Waits until every block handed to the library's background queue so far has run. */
internal fun awaitQueue() {
    val latch = CountDownLatch(1)
    // This relies on runIncoming running blocks in the order they are handed in, so the latch
    // opens only after every earlier block has run.
    QueueManager.runIncoming { latch.countDown() }
    // The 30-second cap turns a stalled queue into a failed assert instead of a test that hangs.
    assertTrue(latch.await(30, TimeUnit.SECONDS))
}

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun trackedEventsReachTheServerAndTheirRowIsDeleted() {
        // use closes the server and frees its port even when an assert throws.
        ReportServer().use { server ->
            val factory = ServicesFactory(context, server.address, 42)
            val tracker = EventTrackerImpl(factory, context)
            tracker.trackPushToken("token", true)
            tracker.trackPurchase(1000, 3)
            tracker.trackPurchaseOrder(2000, 3, "order-1")
            // The test expects these tracking calls alone to bring about a send, with no explicit
            // report call.
            awaitQueue()

            // ReportServer appends events in the order it receives them, so the codes must arrive
            // in the order the tracking calls were made.
            assertEquals(listOf("pt", "pr", "po"), server.events.map { JSONObject(it).getString("code") })
            // An empty repository shows that packages the server answered with 200 were deleted.
            assertEquals(0, factory.reportService.packagesRepository.getAll().size)
        }
    }

    @Test
    fun aPackageTheServerDidNotTakeIsSentByTheNextReport() {
        // Starting a ReportServer and closing it at once yields the address of a port where
        // nothing listens, so the first send cannot connect.
        val closed = ReportServer().apply { close() }.address
        val offline = ServicesFactory(context, closed, 42)
        offline.eventsService.addEvent(StateEvent(5, 1, null))
        // The report is started through Core.analyticsProxy, and the asserts then read the
        // repository of the factory built just before.
        Core.analyticsProxy.report()
        awaitQueue()
        // The failed send leaves its one package stored.
        assertEquals(1, offline.reportService.packagesRepository.getAll().size)

        ReportServer().use { server ->
            val online = ServicesFactory(context, server.address, 42)
            Core.analyticsProxy.report()
            awaitQueue()
            // single() also fails if more than one event arrives, so the stored package must be
            // sent exactly once.
            assertEquals("ss", JSONObject(server.events.single()).getString("code"))
            assertEquals(0, online.reportService.packagesRepository.getAll().size)
        }
    }

    @Test
    fun httpRequestMapsEachOutcome() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            // The path without its slash is the status to answer, so /422 answers 422; the length
            // 2 is the byte count of "ok".
            exchange.sendResponseHeaders(exchange.requestURI.path.drop(1).toInt(), 2)
            exchange.responseBody.write("ok".toByteArray())
            exchange.close()
        }
        server.start()
        val content = PackagesRequestContent(PackagesDbModel(packagesJson = "{}", packages = emptyList()))
        fun send(address: String, path: String) = HttpRequest(
            QueryUrlBuilderImpl(address).apply { setPath(path) }, RequestType.POST, content, "id").send()
        val address = "http://127.0.0.1:${server.address.port}"
        try {
            // Both 200 and 202 give the body as a ResponseResult, 422 gives
            // DoNotRetryIdentification with the code, and 500 gives a ResponseError carrying its
            // code.
            assertEquals(Response.ResponseResult("ok"), send(address, "/200"))
            assertEquals(Response.ResponseResult("ok"), send(address, "/202"))
            assertEquals(Response.DoNotRetryIdentification(422), send(address, "/422"))
            assertEquals(500, (send(address, "/500") as Response.ResponseError).code)
        } finally {
            server.stop(0)
        }
        // Once the server has stopped, the same address no longer answers, and send must report
        // this as ResponseDataReadError rather than throw.
        assertTrue(send(address, "/200") is Response.ResponseDataReadError)
    }

    @Test
    fun databaseGetsTheTimestampColumnAndUpgradesAgain() {
        val helper = SqlDatabaseHelper(context, SqlContract)
        val db = helper.writableDatabase
        // A cursor knows its column names even when the query returns no rows, and use closes the
        // cursor.
        fun columns() = db.rawQuery("SELECT * FROM deviceIdentifiers", null).use { it.columnNames.toList() }
        assertEquals(2, columns().size)
        // The table has two columns when it is created, and running the upgrade from version 2
        // again must leave that count unchanged, so the upgrade has to cope with a table that
        // already has its current shape.
        helper.onUpgrade(db, 2, SqlDatabaseHelper.DATABASE_VERSION)
        assertEquals(2, columns().size)
    }
}
