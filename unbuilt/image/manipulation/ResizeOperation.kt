/*
 * Scales a bitmap to a requested width, height or both, and derives any missing dimension from the
 * source's aspect ratio.
 */
package image.manipulation

import android.graphics.Bitmap

import expo.modules.imagemanipulator.ResizeOptions

class ResizeOperation(private val resizeOptions: ResizeOptions) : ImageOperation {
    override fun apply(bitmap: Bitmap): Bitmap {
        val aspectRatio: Double = bitmap.width.toDouble() / bitmap.height.toDouble()

        var resizeWidth = 0
        var resizeHeight = 0

        // On a 400x200 bitmap (ratio 2.0), width 100 alone gives 100x50 and height 100 alone gives
        // 200x100. When both are set, both are used as given and the ratio is ignored.
        if (resizeOptions.width != null) {
            resizeWidth = resizeOptions.width
            // A derived dimension is cut to an integer by toInt, not rounded.
            resizeHeight = (resizeOptions.width / aspectRatio).toInt()
        }
        if (resizeOptions.height != null) {
            resizeHeight = resizeOptions.height
            if (resizeWidth == 0) {
                resizeWidth = (resizeOptions.height * aspectRatio).toInt()
            }
        }

        return Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, true)
    }
}
