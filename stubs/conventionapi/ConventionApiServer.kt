// Stand-in for the convention's HTTP API: serves, on 127.0.0.1, what DataLoader asks for from a
// data folder with one JSON file a list (artists, guests, news, shops, rooms, sponsors, games).
package conventionapi

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest

class ConventionApiServer(val dataDir: File, port: Int = 0) {
    private val lists = listOf("artists", "guests", "news", "shops", "rooms", "sponsors", "games")
    /** The paths that serve one list, and those that serve its change marker, as DataLoader names them. */
    private val listPaths = mapOf("api/NewsApi" to "news", "api/ArtistsApi" to "artists", "api/GuestsApi" to "guests",
        "api/SponsorsApi" to "sponsors", "api/ShopApi" to "shops")
    private val changePaths = mapOf("api/Changes/News" to "news", "api/Changes/Artists" to "artists",
        "api/Changes/Guests" to "guests", "api/Changes/Sponsor" to "sponsors", "api/Changes/Shop" to "shops")
    /** Every request path, in order, for a caller that wants to see what was asked. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/")
            requests.add(path)
            val body = if (exchange.requestMethod == "GET") answer(path) else null
            val bytes = (body ?: "not found").toByteArray()
            exchange.responseHeaders.add("Content-Type", if (body != null) "application/json; charset=utf-8" else "text/plain")
            exchange.sendResponseHeaders(if (body != null) 200 else 404, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    private fun read(list: String) = File(dataDir, "$list.json").readText()

    private fun answer(path: String): String? {
        if (path == "api/GetAll")
            return lists.joinToString(",", "{", "}") { "\"$it\":" + read(it) }
        listPaths[path]?.let { return read(it) }
        // The change marker is a digest of the list's file, so it changes whenever the file does.
        return changePaths[path]?.let { list ->
            MessageDigest.getInstance("SHA-1").digest(read(list).toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    companion object {
        /** Arguments: the data folder (stubs/data by default) and the port (8080 by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ConventionApiServer(File(args.getOrElse(0) { "stubs/data" }), args.getOrElse(1) { "8080" }.toInt()).start()
            println("Convention API stand-in on ${server.url}")
        }
    }
}
