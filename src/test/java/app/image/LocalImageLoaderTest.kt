package app.image

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocalImageLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun png(width: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * Every PNG made here is 4 pixels high and differs only in width, so the width shows which
     * source was read.
     */
    private fun widthOf(source: String): Int? = LocalImageLoader.loadImage(app, source)?.width

    @Test
    fun loadsEachSupportedSource() {
        assertEquals(5, widthOf("data:image/png;base64," + Base64.encodeToString(png(5), Base64.NO_WRAP)))

        val file = File(app.filesDir, "photo.png").apply { writeBytes(png(6)) }
        assertEquals(6, widthOf(file.path))
        assertEquals(6, widthOf("file://" + file.path))

        // sample_image.png ships 8 pixels wide as both an asset and a drawable.
        assertEquals(8, widthOf("asset://sample_image.png"))
        assertEquals(8, widthOf("file:///android_asset/sample_image.png"))
        assertEquals(8, widthOf("res://sample_image"))
        // A bare name written with capitals and a hyphen still finds sample_image.
        assertEquals(8, widthOf("Sample-Image"))

        val content = Uri.parse("content://media/photo/1")
        // Robolectric's shadow content resolver serves these bytes for the URI, so no provider is
        // needed.
        shadowOf(app.contentResolver).registerInputStream(content, ByteArrayInputStream(png(7)))
        assertEquals(7, widthOf(content.toString()))
    }

    @Test
    fun answersNullForAnUnsupportedSchemeOrAMissingSource() {
        assertNull(widthOf("ftp://host/photo.png"))
        assertNull(widthOf("res://no_such_image"))
        assertNull(widthOf("asset://no_such_image.png"))
        assertNull(widthOf(File(app.filesDir, "missing.png").path))
        assertNull(widthOf("data:image/png,plain"))
    }
}
