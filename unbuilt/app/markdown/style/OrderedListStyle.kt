/*
 * Builds the spans and the plain-text prefix for an ordered list item, with nesting depth taken
 * from the block's level.
 */
package app.markdown.style

import app.markdown.model.BlockSpan
import app.markdown.model.BlockType
import app.markdown.model.StyleAttributes
import app.markdown.span.ListIndentSpan
import app.markdown.span.OrderedListItemSpan

class OrderedListStyle(
    private val indentWidth: Float,
) : BlockStyle {
    private val blockType = BlockType.ORDERED_LIST_ITEM
    override val blockSpanClasses
        get() = listOf(
            OrderedListItemSpan::class.java,
            ListIndentSpan::class.java
        )
    override fun createBlockSpans(blockRange: BlockSpan, style: StyleAttributes): List<Any> {
        val spans = mutableListOf<Any>(
            OrderedListItemSpan(
                level = blockRange.level,
                number = blockRange.number,
                indentWidth = indentWidth
            )
        )

        // The indent is truncated toward zero. For example, listIndent 1.5 with indentWidth 10f
        // gives 15, while 0.05 gives 0.5, which truncates to 0 so no ListIndentSpan is added.
        val indent = (style.listIndent * indentWidth).toInt()
        if (indent > 0) {
            spans.add(ListIndentSpan(indent))
        }
        return spans
    }

    override fun isBlockLevel(): Boolean = true

    /**
     * Three spaces are written per level, and negative levels count as 0. For example, level 2
     * with number 3 gives six spaces then "3. ".
     */
    override fun getPrefix(blockRange: BlockSpan): String =
        "   ".repeat(blockRange.level.coerceAtLeast(0)) + "${blockRange.number}. "
}
