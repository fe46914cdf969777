/*
 * Mirrors a bitmap horizontally or vertically by drawing the whole image through a matrix that
 * negates the scale of one axis, giving a new bitmap of the same size.
 */
package image.manipulation

import android.graphics.Bitmap
import android.graphics.Matrix

import expo.modules.imagemanipulator.FlipType

class FlipOperation(private val flipType: FlipType) : ImageOperation {
    private fun createFlipMatrix(): Matrix = Matrix().apply {
        when (flipType) {
            FlipType.HORIZONTAL -> postScale(-1f, 1f)
            FlipType.VERTICAL -> postScale(1f, -1f)
        }
    }
    override fun apply(bitmap: Bitmap): Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, createFlipMatrix(), true)
}
