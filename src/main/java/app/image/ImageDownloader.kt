/*
 * Fetches images over HTTP with OkHttp, decodes them downsampled toward screen width, stores them
 * in ImageCache's plain-keyed tier, and hands them to callbacks. load checks the memory cache
 * first, then files the callback under a header-aware key. Only the first caller for a key issues
 * a request, and later callers join its list. When the request cannot be built, fails, or does not
 * decode, notifyCallbacks takes the list and posts each callback to the main thread with the
 * bitmap or null. The byte and file helpers reuse the same two-pass decode for local sources.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads and decodes images from network URLs.
 * Handles in-flight request deduplication and post-download cache insertion.
 */
object ImageDownloader {

  /**
   * Created lazily by getHttpClient with double-checked locking, and volatile so the unlocked
   * first read sees a fully built client.
   */
  @Volatile
  private var httpClient: OkHttpClient? = null
  /**
   * Set from the application display width when the client is first built, before any request is
   * enqueued.
   */
  private var screenWidth: Int = 0
  private val mainHandler = Handler(Looper.getMainLooper())

  // In-flight deduplication: cacheKey -> list of callbacks
  private val pendingCallbacks = HashMap<String, MutableList<(Bitmap?) -> Unit>>()

  private fun createHttpClient(context: Context): OkHttpClient {
    val cacheDir = File(context.applicationContext.cacheDir, "enrm_image_cache")
    // A disk cache of up to 100 MiB under the app cache directory sits beneath the in-memory
    // tiers.
    return OkHttpClient.Builder()
      .cache(Cache(cacheDir, 100L * 1024 * 1024))
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .build()
  }

  private fun getHttpClient(context: Context): OkHttpClient {
    return httpClient ?: synchronized(this) {
      httpClient ?: createHttpClient(context).also {
        screenWidth = context.applicationContext.resources.displayMetrics.widthPixels
        httpClient = it
      }
    }
  }

  private fun calculateSampleSize(imageSize: Int, maxSize: Int): Int {
    // Returns a power of two no larger than width/maxSize, so the decoded width never falls below
    // maxSize. For example, 3000/1080 = 2 gives a sample size of 2, while 2000/1080 = 1 gives 1.
    return if (imageSize >= 0 && imageSize <= maxSize) {
      1
    } else {
      Integer.highestOneBit(imageSize / maxSize)
    }
  }

  private fun decodeSampled(bytes: ByteArray, maxWidth: Int): Bitmap? {
    val options = BitmapFactory.Options()
    // The first pass reads only the dimensions. If the bytes are not a decodable image, the
    // dimensions are not positive and the method returns null.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)

    val width = options.outWidth
    val height = options.outHeight
    return if (width > 0 && height > 0) {
      options.inSampleSize = calculateSampleSize(width, maxWidth)
      options.inJustDecodeBounds = false
      BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    } else {
      null
    }
  }

  private fun notifyCallbacks(key: String, bitmap: Bitmap?) {
    // Removing the list under the lock makes a later load for the same key start a fresh request
    // instead of joining a finished one.
    val callbacks = synchronized(pendingCallbacks) {
      pendingCallbacks.remove(key)
    } ?: return

    // Here callbacks run on the main thread, whereas a memory-cache hit in load calls back on the
    // caller's thread.
    mainHandler.post {
      for (callback in callbacks) {
        callback(bitmap)
      }
    }
  }

  /**
   * Download an image from a URL, apply headers, decode and cache it.
   * Deduplicates in-flight requests for the same cache key.
   */
  fun load(context: Context, url: String, headers: Map<String, String>, callback: (Bitmap?) -> Unit) {
    val cacheKey = ImageCache.buildCacheKey(url, headers)

    // Check sync cache first
    val cached = ImageCache.getBitmap(cacheKey)
    if (cached != null) {
      callback(cached)
      return
    }

    // Check if already in-flight
    synchronized(pendingCallbacks) {
      // A caller that joins an existing list receives the result of the request already in flight,
      // and no second request is made.
      val existing = pendingCallbacks[cacheKey]
      if (existing != null) {
        existing.add(callback)
        return
      }
      pendingCallbacks[cacheKey] = mutableListOf(callback)
    }

    val request = try {
      val requestBuilder = Request.Builder().url(url)
      for ((key, value) in headers) {
        requestBuilder.addHeader(key, value)
      }

      requestBuilder.build()
    } catch (e: IllegalArgumentException) {
      Log.e("ImageDownloader", "Invalid image request: $url", e)
      notifyCallbacks(cacheKey, null)
      return
    }

    // The call is enqueued through the performance-tracing wrapper, and these overrides run on
    // OkHttp's worker threads.
    FirebasePerfOkHttpClient.enqueue(getHttpClient(context).newCall(request), object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        Log.e("ImageDownloader", "Failed to download image: $url", e)
        notifyCallbacks(cacheKey, null)
      }

      override fun onResponse(call: Call, response: Response) {
        val screenWidth = ImageDownloader.screenWidth
        // response.use closes the body on every path. OutOfMemoryError is an Error, not an
        // Exception, so it needs its own catch.
        val bitmap: Bitmap? = response.use { resp ->
          try {
            val bytes: ByteArray? = resp.body?.bytes()
            bytes?.let { decodeSampled(it, screenWidth) }
          } catch (e: OutOfMemoryError) {
            Log.e("ImageDownloader", "OOM decoding image: $url")
            null
          } catch (e: Exception) {
            Log.e("ImageDownloader", "Failed to decode image: $url", e)
            null
          }
        }

        // Only successful decodes are cached, so a failed URL is fetched from the network again on
        // the next load.
        if (bitmap != null) {
          ImageCache.putBitmap(cacheKey, bitmap)
        }
        notifyCallbacks(cacheKey, bitmap)
      }
    })
  }

  /**
   * Load a bitmap from raw bytes (used for local/drawable images).
   */
  fun loadFromBytes(context: Context, bytes: ByteArray): Bitmap? {
    return decodeSampled(bytes, context.resources.displayMetrics.widthPixels)
  }

  /**
   * Load a bitmap from a local file path.
   */
  fun loadFromFile(context: Context, path: String): Bitmap? {
    // Uses the same bounds-then-sample decode as decodeSampled, but reads from the file path twice
    // instead of from a byte array.
    val maxWidth = context.resources.displayMetrics.widthPixels
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)

    val width = options.outWidth
    val height = options.outHeight
    return if (width > 0 && height > 0) {
      options.inSampleSize = calculateSampleSize(width, maxWidth)
      options.inJustDecodeBounds = false
      BitmapFactory.decodeFile(path, options)
    } else {
      null
    }
  }
}
