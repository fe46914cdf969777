/*
 * Keeps decoded bitmaps in memory in two LRU caches whose limits are measured in bitmap bytes. One
 * cache is keyed by a plain string such as a URL. The other is keyed by URL plus target size,
 * corner radius and resize mode. buildCacheKey folds request headers into the plain key so that
 * different headers give different entries.
 */
package app.image

import android.graphics.Bitmap
import android.util.LruCache
import java.security.MessageDigest

/**
 * Two-tier image cache: original bitmaps (20MB) and resized bitmaps (30MB).
 * Keyed by URL, with optional headers for cache invalidation.
 */
object ImageCache {

  private class SizedBitmapCache(maxSizeInBytes: Int) :
    LruCache<String, Bitmap>(maxSizeInBytes) {
    /**
     * Entries are weighed by byteCount, so the limits count bytes rather than entries; a 1000x1000
     * ARGB_8888 bitmap weighs 4,000,000.
     */
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
  }

  /**
   * 20 MiB for plain-keyed bitmaps and 30 MiB for resized variants, each evicting its own least
   * recently used entries independently.
   */
  private val bitmapCache: LruCache<String, Bitmap> = createCache(20 * 1024 * 1024)
  private val sizedCache: LruCache<String, Bitmap> = createCache(30 * 1024 * 1024)

  private fun createCache(maxSizeInBytes: Int): LruCache<String, Bitmap> {
    return SizedBitmapCache(maxSizeInBytes)
  }

  private fun buildKey(url: String, width: Int, height: Int, borderRadius: Int, resizeMode: String): String {
    // For example, url "u", 100, 50, 8, "cover" gives "u_w100_h50_r8_mcover".
    return "${url}_w${width}_h${height}_r${borderRadius}_m${resizeMode}"
  }

  fun getBitmap(url: String): Bitmap? = bitmapCache[url]

  fun getResizedBitmap(url: String, width: Int, height: Int, borderRadius: Int, resizeMode: String): Bitmap? =
    sizedCache[buildKey(url, width, height, borderRadius, resizeMode)]

  fun putBitmap(url: String, bitmap: Bitmap) {
    bitmapCache.put(url, bitmap)
  }

  fun putResizedBitmap(url: String, width: Int, height: Int, borderRadius: Int, resizeMode: String, bitmap: Bitmap) {
    sizedCache.put(buildKey(url, width, height, borderRadius, resizeMode), bitmap)
  }

  /**
   * Build a cache key from URL + headers (for cache invalidation when headers change).
   */
  fun buildCacheKey(url: String, headers: Map<String, String>): String {
    if (headers.isEmpty()) return url
    // Sorting by name makes the key independent of map order, so {b:2, a:1} and {a:1, b:2} both
    // hash "a:1\nb:2".
    val headerStr = headers.entries.sortedWith(compareBy { it.key }).joinToString("\n") { "${it.key}:${it.value}" }
    val digest = MessageDigest.getInstance("SHA-256")
    // Each digest byte becomes two lowercase hex digits, giving a 64-character suffix after '|'.
    val hash = digest.digest(headerStr.toByteArray()).joinToString("") { "%02x".format(it) }
    return "${url}|$hash"
  }
}
