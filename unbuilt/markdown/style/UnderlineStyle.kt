/*
 * Holds only the underline color, which parse reads from the map's color key through
 * StyleParser.parseColor.
 */
package markdown.style

import com.facebook.react.bridge.ReadableMap

/**
 * Underline style configuration
 */
data class UnderlineStyle(
    val color: Int,
) {
    companion object {
        fun parse(map: ReadableMap, parser: StyleParser): UnderlineStyle {
            return UnderlineStyle(
                color = parser.parseColor(map, "color"),
            )
        }
    }
}
