/*
 * Renders a LaTeX string once into a bitmap that text layout treats as one inline glyph. The
 * suspend factory draws it at density-scaled size and keeps its height above and depth below the
 * baseline. getSize reports these as font metrics, and draw lines the bitmap up with the baseline.
 */
package io.ratex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

import kotlinx.coroutines.withContext

import sm.f0_2

/**
 * A [ReplacementSpan] that renders a LaTeX expression as a bitmap.
 */
class RaTeXSpan private constructor(
    private val bitmap: Bitmap,
    private val heightPx: Float,
    private val depthPx: Float,
) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        canvas.save()
        // y is the baseline, so shifting up by heightPx puts the raised part above it; with y=50
        // and heightPx=12.3 the top lands at 37.7.
        canvas.translate(x, y - heightPx)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        fm?.apply {
            // Rounding up keeps the line tall enough for the bitmap; ascent is negative because it
            // lies above the baseline.
            ascent = -kotlin.math.ceil(heightPx).toInt()
            descent = kotlin.math.ceil(depthPx).toInt()
            bottom = descent
            top = ascent
        }
        return bitmap.width
    }

    companion object {
        /**
         * Creates a [RaTeXSpan] by rendering [latex] to a bitmap.
         *
         * @param fontSize Font size, scaled by the display density.
         */
        suspend fun create(
            context: Context,
            latex: String,
            fontSize: Float,
        ): RaTeXSpan = withContext(f0_2.b()) {
            RaTeXFontLoader.ensureLoaded(context)
            val displayList = RaTeXEngine.parse(latex)

            // A fontSize of 16 at density 2.0 gives 32 px.
            val scale = context.resources.displayMetrics.density
            val fontSizePx = fontSize * scale

            val renderer = RaTeXRenderer(displayList, fontSizePx) { RaTeXFontLoader.getTypeface(it) }

            // createBitmap rejects a zero size, so a measured width or height of 0 becomes 1.
            val bmpWidth = kotlin.math.ceil(renderer.widthPx).toInt().coerceAtLeast(1)
            val bmpHeight = kotlin.math.ceil(renderer.totalHeightPx).toInt().coerceAtLeast(1)

            val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
            renderer.draw(Canvas(bitmap))

            RaTeXSpan(bitmap, renderer.heightPx, renderer.depthPx)
        }
    }
}
