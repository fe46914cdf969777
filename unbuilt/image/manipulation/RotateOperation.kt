/*
 * Rotates a bitmap by the given degrees through a matrix, into a new filtered bitmap sized to the
 * rotated bounds.
 */
package image.manipulation

import android.graphics.Bitmap
import android.graphics.Matrix

class RotateOperation(private val degrees: Float) : ImageOperation {
    private fun createRotationMatrix(): Matrix = Matrix().apply {
        postRotate(degrees)
    }

    override fun apply(bitmap: Bitmap): Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, createRotationMatrix(), true)
}
