/*
 * Turns an ordered list item into its text prefix and spans. It always adds an OrderedListSpan
 * carrying the indent, the item number and the indent width. It adds a BlockSpan only when the
 * list item spacing, scaled by the indent width, truncates to more than zero.
 */
package app.markdown.spans

import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownBlock
import app.markdown.model.MarkdownBlockType
import app.markdown.spans.blocks.BlockSpan
import app.markdown.spans.blocks.OrderedListSpan

/**
 * Handles ordered list blocks, mapping list ranges to [OrderedListSpan].
 * Includes an optional [BlockSpan] for spacing between list items.
 */
internal class OrderedListBlock(
    private val indentWidth: Float,
) : BlockHandler {
    private val blockType = MarkdownBlockType.ORDERED_LIST_ITEM

    override val spanClasses: List<Class<*>> get() = listOf(
        OrderedListSpan::class.java,
        BlockSpan::class.java,
    )

    override val hasTrailingNewline = true

    override fun getPrefix(blockRange: MarkdownBlock): String {
        // Uses three spaces per indent level, with negative indents treated as 0. Indent 2 with
        // order 3 gives six spaces followed by "3. ".
        val prefix = "   ".repeat(blockRange.indent.coerceAtLeast(0))
        return prefix + "${blockRange.order}. "
    }

    override fun createSpans(blockRange: MarkdownBlock, style: InputFormatterStyle): List<Any> {
        val spans = mutableListOf<Any>()
        spans.add(
            OrderedListSpan(
                indentCount = blockRange.indent,
                order = blockRange.order,
                indentWidth = indentWidth,
            )
        )
        // toInt truncates the product. 0.5 × 24f gives 12, but 0.03 × 24f gives 0, so no BlockSpan
        // is added.
        val spacing = (style.listItemSpacing * indentWidth).toInt()
        if (spacing > 0) {
            spans.add(BlockSpan(spacing))
        }
        return spans
    }
}
