package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Log
import java.io.FileNotFoundException

/**
 * Loads local/drawable images from URI schemes, resource names, or file paths.
 * Supports: res://, data:, file://, asset://, content://, and bare resource names.
 */
object LocalImageLoader {

  /**
   * Load an image from a resource name (maps to drawable or raw resource).
   */
  private fun loadDrawable(context: Context, name: String): Bitmap? {
    if (name.isEmpty()) return null
    // Resource names are lowercase with underscores, so "My-Icon" is looked up as "my_icon".
    val lowerName = name.lowercase(java.util.Locale.ROOT).replace('-', '_')

    // A numeric name is used as a resource id as is. Otherwise drawable wins over raw, and 0 means
    // neither exists.
    val resId = lowerName.toIntOrNull()
      ?: run {
        val drawableId = context.resources.getIdentifier(lowerName, "drawable", context.packageName)
        if (drawableId != 0) drawableId
        else context.resources.getIdentifier(lowerName, "raw", context.packageName)
      }

    if (resId == 0) {
      Log.w("LocalImageLoader", "No drawable or raw resource named: $lowerName")
      return null
    }

    return context.resources.openRawResource(resId).use { stream ->
      ImageDownloader.loadFromBytes(context, stream.readBytes())
    }
  }

  /**
   * Build the path from a URI's host and path, without leading or trailing slashes.
   */
  private fun getAssetPath(uri: Uri): String {
    val host = uri.host ?: ""
    val path = uri.path ?: ""
    return "$host$path".trim('/')
  }

  /**
   * Load an Android resource from a file:///android_res/ URI (e.g., file:///android_res/drawable-xxxhdpi/icon.png).
   */
  private fun loadAndroidResource(context: Context, uri: Uri): Bitmap? {
    val segments = uri.pathSegments
    if (segments.size < 3) return null

    val folder = segments[1].substringBefore('-')
    val name = segments[2].substringBeforeLast('.')
    val resId = context.resources.getIdentifier(name, folder, context.packageName)

    if (resId == 0) {
      Log.w("LocalImageLoader", "No $folder resource named: $name")
      return null
    }

    return context.resources.openRawResource(resId).use { stream ->
      ImageDownloader.loadFromBytes(context, stream.readBytes())
    }
  }

  /**
   * Load an image from a data URI (base64 encoded).
   */
  private fun loadDataUri(context: Context, dataUri: String): Bitmap? {
    val base64Index = dataUri.indexOf("base64,")
    if (base64Index == -1) return null
    // 7 is the length of "base64,". Data URIs without it are not decoded.
    val base64 = dataUri.substring(base64Index + 7)
    val bytes = Base64.decode(base64, Base64.DEFAULT)
    return ImageDownloader.loadFromBytes(context, bytes)
  }

  /**
   * Load an image from a file URI or path.
   */
  private fun loadFileUri(context: Context, uri: Uri): Bitmap? {
    val path = uri.path ?: return null
    return when {
      path.startsWith("/android_asset/") -> {
        val assetPath = path.removePrefix("/android_asset/")
        context.assets.open(assetPath).use { stream ->
          ImageDownloader.loadFromBytes(context, stream.readBytes())
        }
      }
      path.startsWith("/android_res/") -> {
        loadAndroidResource(context, uri)
      }
      else -> {
        ImageDownloader.loadFromFile(context, path)
      }
    }
  }

  /**
   * Load a local image from a URI string.
   * Supports res://, data:, file://, asset://, content://, and plain resource names.
   */
  fun loadImage(context: Context, source: String): Bitmap? {
    return try {
      val uri = Uri.parse(source)
      when (uri.scheme?.lowercase()) {
        null -> {
          // With no scheme, an absolute path is read as a file and anything else as a resource
          // name.
          if (source.startsWith('/')) {
            ImageDownloader.loadFromFile(context, source)
          } else {
            loadDrawable(context, source)
          }
        }
        "asset" -> {
          context.assets.open(getAssetPath(uri)).use { stream ->
            ImageDownloader.loadFromBytes(context, stream.readBytes())
          }
        }
        "data" -> loadDataUri(context, source)
        "content" -> {
          // A null stream is turned into an exception so it is logged and returns null like other
          // failures.
          val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(source)
          input.use { stream ->
            ImageDownloader.loadFromBytes(context, stream.readBytes())
          }
        }
        "file" -> loadFileUri(context, uri)
        "res" -> loadDrawable(context, getAssetPath(uri))
        else -> {
          Log.w("LocalImageLoader", "Unsupported image URI scheme: $source")
          null
        }
      }
    } catch (e: OutOfMemoryError) {
      Log.e("LocalImageLoader", "OOM loading local image: $source")
      null
    } catch (e: Exception) {
      Log.w("LocalImageLoader", "Failed to load local image: $source", e)
      null
    }
  }
}
