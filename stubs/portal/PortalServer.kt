// Working replacement for the volunteer portal server (gonullu/index.php), which can't be had
// here (see README). It answers the calls of com.dortevan.retro.RetroInterface, told apart by the
// kuark query value, in the JSON shapes of the app's model classes. Districts, neighbourhoods,
// announcements, the terms and the about text come from portal.json beside this file; members
// (and their photos, served under gonullu/) are kept for the life of the server.
// Run alone: PortalServer PORT [DATA_FILE]; the app is pointed at it with the system properties
// dortevan.portal (RetroInterface's base address) and dortevan.image (the photos' base address).
package portal

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

class PortalServer(port: Int, dataFile: File = File("stubs/portal/portal.json")) {

    private val data = JsonParser().parse(dataFile.readText(Charsets.UTF_8)).asJsonObject
    private val members = mutableMapOf<String, MutableMap<String, String>>()
    private val photos = mutableMapOf<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val port: Int get() = server.address.port

    init {
        server.createContext("/gonullu/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, "text/plain", e.toString().toByteArray())
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path != "/gonullu/index.php") {
            val photo = photos[path.removePrefix("/gonullu/")]
            if (photo == null) reply(exchange, 404, "text/plain", ByteArray(0))
            else reply(exchange, 200, "image/jpeg", photo)
            return
        }
        val query = parse(exchange.requestURI.rawQuery ?: "")
        val googleId = query["google_id"] ?: ""
        val results = when (query["kuark"]) {
            "sozlesme" -> results(text("sozlesme"))
            "kaya" -> results(text("hakkinda"))
            "ilceler" -> results(data.getAsJsonArray("ilceler"))
            "mahalleler" -> results(JsonArray().apply {
                data.getAsJsonArray("mahalleler").map { it.asJsonObject }
                    .filter { it["TownID"].asString == query["ilceid"] }
                    .forEach { add(it) }
            })
            "duyurular" -> results(data.getAsJsonArray("duyurular"))
            "uyebilgi" -> results(memberList(members[googleId]))
            "uyekayit" -> save(multipart(exchange), register = true)
            "uyeguncelle" -> save(multipart(exchange), register = false)
            else -> results(null, 404, "bilinmeyen istek")
        }
        val body = Gson().toJson(JsonObject().apply { add("results", results) })
        reply(exchange, 200, "application/json; charset=utf-8", body.toByteArray(Charsets.UTF_8))
    }

    /** uyekayit stores a new member (400 when that google_id is registered); uyeguncelle changes one (400 when not). */
    private fun save(parts: Map<String, Part>, register: Boolean): JsonObject {
        val googleId = parts["google_id"]?.text ?: ""
        val stored = members[googleId]
        if (googleId == "" || register == (stored != null)) {
            return results(null, 400, if (register) "kullanıcı zaten kayıtlı" else "kullanıcı bulunamadı")
        }
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val member = stored ?: mutableMapOf("id" to (members.size + 1).toString(), "created_at" to now, "foto" to "")
        for (name in FIELDS) parts[name]?.let { member[name] = it.text }
        parts["foto"]?.let {
            val name = "uploads/${googleId}_${photos.size + 1}.jpg"
            photos[name] = it.bytes
            member["foto"] = name
        }
        member["updated_at"] = now
        members[googleId] = member
        return results(memberList(member))
    }

    private fun memberList(member: Map<String, String>?): JsonArray =
        JsonArray().apply { if (member != null) add(Gson().toJsonTree(member)) }

    private fun text(key: String) = JsonObject().apply { addProperty("icerik", data[key].asString) }

    private fun results(data: JsonElement?, status: Int = 200, response: String = "success") =
        JsonObject().apply {
            add("data", data)
            addProperty("response", response)
            addProperty("status", status)
        }

    private class Part(val bytes: ByteArray) {
        val text: String get() = String(bytes, Charsets.UTF_8)
    }

    /** The parts of a multipart/form-data body, by their name. */
    private fun multipart(exchange: HttpExchange): Map<String, Part> {
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val boundary = ("--" + type.substringAfter("boundary=", "").trim('"')).toByteArray()
        val body = exchange.requestBody.readBytes()
        val parts = mutableMapOf<String, Part>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val headersStart = start + boundary.size + 2
            val next = indexOf(body, boundary, headersStart)
            if (next < 0) break
            val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), headersStart)
            val headers = String(body, headersStart, headersEnd - headersStart, Charsets.UTF_8)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (name != null) parts[name] = Part(body.copyOfRange(headersEnd + 4, next - 2))
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - what.size) {
            for (j in what.indices) if (data[i + j] != what[j]) continue@outer
            return i
        }
        return -1
    }

    private fun parse(query: String): Map<String, String> = query.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    companion object {
        /** The member fields that a multipart post sets (Keyword's part names). */
        private val FIELDS = listOf("google_id", "ad", "soyad", "eposta", "telefon", "ilce", "mahalle", "cinsiyet", "yas",
            "arac_ofis", "diger", "diger_aciklama", "saha", "calisma_saatleri", "sandik")

        @JvmStatic
        fun main(args: Array<String>) {
            val server = PortalServer(args[0].toInt(), if (args.size > 1) File(args[1]) else File("stubs/portal/portal.json"))
            println("portal on http://127.0.0.1:${server.port}/")
        }
    }
}
