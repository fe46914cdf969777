/*
 * Checks ImageCache's shared store: an original and a resized bitmap of the same URL sit in
 * separate entries, and a resized entry matches only the same four resize arguments. An image
 * larger than the originals' budget is not kept, and cache keys built from a URL and headers
 * ignore header order but not header values.
 */
package app.image

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageCacheTest {
    private fun bitmap(width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    @Test
    fun keepsOriginalAndResizedBitmapsApart() {
        val original = bitmap(4, 4)
        val resized = bitmap(2, 2)
        ImageCache.putBitmap("https://a/1.png", original)
        ImageCache.putResizedBitmap("https://a/1.png", 100, 50, 8, "cover", resized)

        assertSame(original, ImageCache.getBitmap("https://a/1.png"))
        assertSame(resized, ImageCache.getResizedBitmap("https://a/1.png", 100, 50, 8, "cover"))
        // Only the mode differs from the stored entry, so the mode is part of the resized key.
        assertNull(ImageCache.getResizedBitmap("https://a/1.png", 100, 50, 8, "contain"))

        // 3000 x 2000 ARGB is 24 MB, more than the 20 MB budget of originals.
        ImageCache.putBitmap("https://a/huge.png", bitmap(3000, 2000))
        assertNull(ImageCache.getBitmap("https://a/huge.png"))
    }

    @Test
    fun cacheKeyDependsOnHeadersButNotTheirOrder() {
        val url = "https://a/1.png"
        // With no headers the key is the bare URL.
        assertEquals(url, ImageCache.buildCacheKey(url, emptyMap()))
        val key = ImageCache.buildCacheKey(url, linkedMapOf("b" to "2", "a" to "1"))
        assertEquals(key, ImageCache.buildCacheKey(url, linkedMapOf("a" to "1", "b" to "2")))
        assertNotEquals(key, ImageCache.buildCacheKey(url, mapOf("a" to "1", "b" to "3")))
    }
}
