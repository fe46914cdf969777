/*
 * Drives ImageDownloader against a MockWebServer on a free local port, serving PNGs that the
 * native graphics mode really encodes and decodes. The load helper starts each request on the main
 * thread, then pumps the paused main looper until every callback has answered, recording each
 * bitmap and whether its callback ran on the main thread. The tests cover header forwarding, width
 * limiting, caching under the URL-and-headers key, joining of identical requests, null on failure,
 * and decoding from bytes and files.
 */
package app.image

import android.graphics.Bitmap
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageDownloaderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, and server.url builds URLs that carry it.
     */
    private val server = MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    private fun png(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    private fun image(width: Int, height: Int) = MockResponse().setBody(Buffer().write(png(width, height)))

    /** Loads on the main thread and runs its looper until every callback has answered. */
    private fun load(url: String, headers: Map<String, String>, times: Int = 1): List<Pair<Bitmap?, Boolean>> {
        val results = mutableListOf<Pair<Bitmap?, Boolean>>()
        repeat(times) {
            // All calls are issued before the looper is pumped, so with times = 2 the second load
            // starts while the first is still in flight.
            ImageDownloader.load(app, url, headers) { results += it to (Looper.myLooper() == Looper.getMainLooper()) }
        }
        // The ten-second deadline bounds the wait: if a callback never comes, the assertion below
        // fails instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (results.size < times && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // The sleep gives the network thread time to finish; idle then runs whatever it posted
            // to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(times, results.size)
        return results
    }

    @Test
    fun downloadsWithHeadersDecodesToScreenWidthCachesAndJoinsRequests() {
        val screenWidth = app.resources.displayMetrics.widthPixels
        // The 300 ms body delay keeps the first request open while the second load joins it.
        server.enqueue(image(screenWidth * 3, 8).setBodyDelay(300, TimeUnit.MILLISECONDS))
        val url = server.url("/wide.png").toString()
        val headers = mapOf("Authorization" to "Bearer t", "X-Id" to "7")

        val results = load(url, headers, times = 2)

        assertEquals(1, server.requestCount)
        assertEquals("Bearer t", server.takeRequest().getHeader("Authorization"))
        val bitmap = results[0].first!!
        // Worked: on a 320 px wide screen the served image is 960 px wide and the delivered bitmap
        // 480 px.
        assertEquals(screenWidth * 3 / 2, bitmap.width)
        assertSame(bitmap, results[1].first)
        assertEquals(listOf(true, true), results.map { it.second })
        assertSame(bitmap, ImageCache.getBitmap(ImageCache.buildCacheKey(url, headers)))

        // The same headers in a different order hit the cache, so the server still counts one
        // request.
        assertSame(bitmap, load(url, mapOf("X-Id" to "7", "Authorization" to "Bearer t")).single().first)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun answersNullOnHttpDecodeOrRequestFailure() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("server error"))
        assertNull(load(server.url("/error.png").toString(), emptyMap()).single().first)

        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertNull(load(server.url("/gone.png").toString(), emptyMap()).single().first)

        // A URL that no request can be built from answers null, and so does the next load of it.
        repeat(2) { assertNull(load("ftp://host/a.png", emptyMap()).single().first) }
    }

    @Test
    fun decodesBytesAndFiles() {
        assertEquals(10, ImageDownloader.loadFromBytes(app, png(10, 6))!!.width)
        assertNull(ImageDownloader.loadFromBytes(app, "not an image".toByteArray()))

        val file = File(app.cacheDir, "local.png").apply { writeBytes(png(12, 6)) }
        assertEquals(12, ImageDownloader.loadFromFile(app, file.path)!!.width)
        assertNull(ImageDownloader.loadFromFile(app, File(app.cacheDir, "missing.png").path))
    }
}
