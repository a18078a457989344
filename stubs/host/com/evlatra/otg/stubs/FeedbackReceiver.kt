// Stands in for the feedback service: a local HTTP receiver at the address of R.string.feedback_url that keeps each form posted to it.
package com.evlatra.otg.stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

/** Listens on the host and port of [url]; [forms] holds each received form, decoded, in arrival order. */
class FeedbackReceiver(url: String) : AutoCloseable {
    val forms: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(ArrayList())
    private val server: HttpServer

    init {
        val uri = URI(url)
        server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0)
        server.createContext(uri.path) { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            forms += body.split('&').filter { it.isNotEmpty() }.associate {
                val (key, value) = (it.split('=', limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, "UTF-8") }
                key to value
            }
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
