/*
 * Font size in px and color may be null; weight is always set.
 */
package app.markdown.model

data class InputHeadingStyle(
    val fontSizePx: Float?,
    val fontWeight: Int,
    val color: Int?,
)
