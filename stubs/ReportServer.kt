/*
 * Stand-in for the reporting server, which can't be had here: an HTTP server on a local port
 * (the JDK's com.sun.net.httpserver) that takes POSTed reports, prints what it received and
 * answers 200 with the number of packages and events that it counted. A body that is no report
 * gets 400. Tests and the example start it in-process on a free port.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONException
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.Base64
import java.util.Collections

class ReportServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Every event of every report received, as JSON text, in the order received. */
    val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    val address: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { receive(it) } }
        server.start()
    }

    private fun receive(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val packages = try {
            JSONObject(body).getJSONArray("packages")
        } catch (e: JSONException) {
            println("[stand-in server] ${exchange.requestMethod} ${exchange.requestURI}: no report, 400")
            exchange.sendResponseHeaders(400, -1)
            return
        }
        val uuid = exchange.requestHeaders.getFirst("uuid")?.let { String(Base64.getDecoder().decode(it)) }
        val received = ArrayList<String>()
        for (i in 0 until packages.length()) {
            val packageEvents = packages.getJSONObject(i).optJSONArray("events") ?: continue
            for (j in 0 until packageEvents.length()) received.add(packageEvents.getJSONObject(j).toString())
        }
        println("[stand-in server] ${exchange.requestMethod} ${exchange.requestURI} uuid=$uuid: ${packages.length()} package(s), ${received.size} event(s)")
        received.forEach { println("[stand-in server]   $it") }
        events.addAll(received)
        val answer = JSONObject().put("packages", packages.length()).put("events", received.size).toString().toByteArray()
        exchange.sendResponseHeaders(200, answer.size.toLong())
        exchange.responseBody.write(answer)
    }

    override fun close() {
        server.stop(0)
    }
}
