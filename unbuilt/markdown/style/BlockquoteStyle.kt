/*
 * Holds the text, spacing, border and background values used to draw a blockquote, built from a
 * React Native ReadableMap by the companion parse function. parse hands each raw value to a
 * StyleParser, which scales numbers and converts colors, so the stored fields are already in the
 * parser's output units.
 */
package markdown.style

import com.facebook.react.bridge.ReadableMap

/**
 * Blockquote style configuration
 */
data class BlockquoteStyle(
    override val fontSize: Float,
    override val fontFamily: String,
    override val fontWeight: String,
    override val color: Int,
    val marginTop: Float,
    val marginBottom: Float,
    val lineHeight: Float,
    val borderColor: Int,
    val borderWidth: Float,
    val gapWidth: Float,
    val backgroundColor: Int?,
    val borderRadius: Float,
    val padding: Float,
) : TextStyle {
    companion object {
        /**
         * Numeric keys are read with getDouble and turned into Float before scaling, so each must
         * be present as a number. fontSize and lineHeight go through scaleFontSize, and every
         * other length goes through scaleDimension. Only fontWeight has a default ("normal"), and
         * only backgroundColor may end up null.
         */
        fun parse(map: ReadableMap, parser: StyleParser): BlockquoteStyle {
            return BlockquoteStyle(
                fontSize = parser.scaleFontSize(map.getDouble("fontSize").toFloat()),
                fontFamily = parser.parseString(map, "fontFamily"),
                fontWeight = parser.parseStringOrDefault(map, "fontWeight", "normal"),
                color = parser.parseColor(map, "color"),
                marginTop = parser.scaleDimension(map.getDouble("marginTop").toFloat()),
                marginBottom = parser.scaleDimension(map.getDouble("marginBottom").toFloat()),
                lineHeight = parser.scaleFontSize(map.getDouble("lineHeight").toFloat()),
                borderColor = parser.parseColor(map, "borderColor"),
                borderWidth = parser.scaleDimension(map.getDouble("borderWidth").toFloat()),
                gapWidth = parser.scaleDimension(map.getDouble("gapWidth").toFloat()),
                backgroundColor = parser.parseOptionalColor(map, "backgroundColor"),
                borderRadius = parser.scaleDimension(map.getDouble("borderRadius").toFloat()),
                padding = parser.scaleDimension(map.getDouble("padding").toFloat()),
            )
        }
    }
}
