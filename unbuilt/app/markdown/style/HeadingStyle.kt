/*
 * Turns a heading block into one HeadingSpan carrying the block's level and the style attributes,
 * and builds the plain-text "#" prefix for that level.
 */
package app.markdown.style

import app.markdown.model.BlockSpan
import app.markdown.model.BlockType
import app.markdown.model.StyleAttributes
import app.markdown.span.HeadingSpan

class HeadingStyle : BlockStyle {
    private val blockType = BlockType.HEADING_1
    override val blockSpanClasses
        get() = listOf(
            HeadingSpan::class.java,
        )

    override fun createBlockSpans(
        blockRange: BlockSpan,
        style: StyleAttributes,
    ): List<Any> = listOf(
        HeadingSpan(blockRange.level, style),
    )

    /**
     * The level is clamped to 1..6 for the prefix only, so level 0 gives "# " and level 9 gives
     * "###### ", while HeadingSpan gets the raw level.
     */
    override fun getPrefix(blockRange: BlockSpan): String = "#".repeat(blockRange.level.coerceIn(1, 6)) + " "
}
