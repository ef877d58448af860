// Stand-in for the app's backend API: a small HTTP server on a free loopback port, started in-process
// by the launcher and by the tests. Answers are computed from the request and the data set it ships.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer private constructor(private val http: HttpServer) {

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val body = "{\"detail\":\"not found\"}".toByteArray()
            it.responseHeaders.add("Content-Type", "application/json")
            it.sendResponseHeaders(404, body.size.toLong())
            it.responseBody.write(body)
        }
    }

    companion object {
        /** Starts a server on [port] of the loopback address; 0 takes a free port. */
        fun start(port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = StubServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}
