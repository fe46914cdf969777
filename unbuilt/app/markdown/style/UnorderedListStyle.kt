/*
 * Builds the spans and the "- " plain-text prefix for a bulleted list item, with nesting depth
 * taken from the block's level.
 */
package app.markdown.style

import app.markdown.model.BlockSpan
import app.markdown.model.BlockType
import app.markdown.model.StyleAttributes
import app.markdown.span.ListIndentSpan
import app.markdown.span.UnorderedListItemSpan

class UnorderedListStyle(
    private val indentWidth: Float,
) : BlockStyle {
    private val blockType = BlockType.UNORDERED_LIST_ITEM
    override val blockSpanClasses
        get() = listOf(
            UnorderedListItemSpan::class.java,
            ListIndentSpan::class.java
        )

    override fun createBlockSpans(blockRange: BlockSpan, style: StyleAttributes): List<Any> {
        val spans = mutableListOf<Any>(
            UnorderedListItemSpan(
                level = blockRange.level,
                indentWidth = indentWidth
            )
        )

        // The indent is truncated toward zero. For example, listIndent 2 with indentWidth 12f
        // gives 24, and any product below 1 gives 0, so no ListIndentSpan is added.
        val indent = (style.listIndent * indentWidth).toInt()
        if (indent > 0) {
            spans.add(ListIndentSpan(indent))
        }
        return spans
    }

    override fun isBlockLevel(): Boolean = true

    /**
     * Three spaces are written per level, and negative levels count as 0. For example, level 1
     * gives three spaces then "- ".
     */
    override fun getPrefix(blockRange: BlockSpan): String =
        "   ".repeat(blockRange.level.coerceAtLeast(0)) + "- "
}
