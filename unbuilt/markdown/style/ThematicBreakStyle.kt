/*
 * Holds the color, thickness and vertical spacing of a horizontal rule, built from a ReadableMap
 * by parse.
 */
package markdown.style

import com.facebook.react.bridge.ReadableMap

/**
 * Thematic break (horizontal rule) style configuration
 */
data class ThematicBreakStyle(
    val color: Int,
    val height: Float,
    val marginTop: Float,
    val marginBottom: Float,
) {
    companion object {
        /**
         * Color goes through parseColor and all three lengths through scaleDimension, and no key
         * here has a default or is optional.
         */
        fun parse(map: ReadableMap, parser: StyleParser): ThematicBreakStyle {
            return ThematicBreakStyle(
                color = parser.parseColor(map, "color"),
                height = parser.scaleDimension(map.getDouble("height").toFloat()),
                marginTop = parser.scaleDimension(map.getDouble("marginTop").toFloat()),
                marginBottom = parser.scaleDimension(map.getDouble("marginBottom").toFloat()),
            )
        }
    }
}
