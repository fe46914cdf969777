/*
 * Gathers colors, flags and spacing used to format bold, italic, link, spoiler, heading and list
 * text.
 */
package app.markdown.model

data class InputFormatterStyle(
    val boldColor: Int?,
    val italicColor: Int?,
    val linkColor: Int,
    val linkUnderline: Boolean,
    val linkBackgroundColor: Int,
    val linkVariants: List<InputLinkVariantStyle>,
    val spoilerColor: Int,
    val spoilerBackgroundColor: Int,
    /** Level-based heading styles: HEADING_1 = index 0, HEADING_2 = index 1, etc. */
    private val headings: List<InputHeadingStyle>,
    val listItemSpacing: Float,
) {
    fun getHeadingStyle(level: Int): InputHeadingStyle {
        // Clamps the level to the list, so with six styles level 0 uses index 0 and level 9 uses
        // index 5.
        return headings[(level - 1).coerceIn(0, headings.size - 1)]
    }
}
