/*
 * Cuts a rectangle out of a bitmap into a new bitmap, and throws InvalidCropException when the
 * rectangle reaches past the source's right or bottom edge.
 */
package image.manipulation

import android.graphics.Bitmap

import errors.InvalidCropException
import expo.modules.imagemanipulator.CropRect

class CropOperation(private val rect: CropRect) : ImageOperation {
    @Throws(InvalidCropException::class)
    override fun apply(bitmap: Bitmap): Bitmap {
        // A rectangle may touch the border. On a 100x80 bitmap, origin (20,10) with size 80x70
        // passes because 20+80=100, but a width of 81 fails.
        val isCropViable =
            rect.originX <= bitmap.width &&
                    rect.originY <= bitmap.height &&
                    rect.originX + rect.width <= bitmap.width &&
                    rect.originY + rect.height <= bitmap.height
        if (isCropViable) {
            // Bitmap.createBitmap takes integer coordinates, so toInt drops any fractional part of
            // the origin and size.
            return Bitmap.createBitmap(bitmap, rect.originX.toInt(), rect.originY.toInt(), rect.width.toInt(), rect.height.toInt())
        } else {
            throw InvalidCropException()
        }
    }
}
