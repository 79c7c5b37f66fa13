// Stand-in of the image-recognition web API (the real service can't be had here): an HTTP server on
// 127.0.0.1 that decodes the posted image and names its colours, each scored by its share of the pixels.
package recognition

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import javax.imageio.ImageIO

class RecognitionServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /** What Url.host takes. */
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        // The access_token query parameter is never checked in this stub. The real API answers a
        // missing or invalid token with an error.
        server.createContext("/rest/2.0/image-classify/") { exchange ->
            val image = exchange.requestBody.reader().readText().split('&').firstOrNull { it.startsWith("image=") }
            val bytes = Gson().toJson(answer(exchange.requestURI.path, image?.substring(6))).toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun answer(path: String, image: String?): Map<String, Any> {
        val picture = runCatching { ImageIO.read(Base64.getDecoder().decode(URLDecoder.decode(image, "UTF-8")).inputStream()) }
                .getOrNull() ?: return mapOf("error_code" to 216201, "error_msg" to "image format error")
        // A pixel's colour: each channel above half lights that channel.
        val counts = IntArray(8)
        for (y in 0 until picture.height) for (x in 0 until picture.width) {
            val rgb = picture.getRGB(x, y)
            counts[(if (rgb shr 16 and 255 > 127) 4 else 0) + (if (rgb shr 8 and 255 > 127) 2 else 0) + (if (rgb and 255 > 127) 1 else 0)]++
        }
        val colours = counts.indices.filter { counts[it] > 0 }.sortedByDescending { counts[it] }
                .map { COLOURS[it] to counts[it].toFloat() / (picture.width * picture.height) }
        return mapOf("result_num" to colours.size, "result" to when {
            path.endsWith("/v2/logo") -> colours.map { mapOf("type" to 0, "name" to it.first, "probability" to it.second) }
            path.endsWith("/v1/landmark") -> mapOf("landmark" to colours[0].first)
            else -> colours.map { mapOf("keyword" to it.first, "score" to it.second, "root" to "颜色") }
        })
    }

    override fun close() = server.stop(0)

    companion object {
        private val COLOURS = listOf("黑色", "蓝色", "绿色", "青色", "红色", "品红", "黄色", "白色")
    }
}
