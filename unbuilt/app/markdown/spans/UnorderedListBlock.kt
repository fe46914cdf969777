/*
 * Turns an unordered list item into its "- " text prefix and its spans. It always adds an
 * UnorderedListSpan with the indent count and indent width. It adds a BlockSpan only when the
 * scaled list item spacing truncates to more than zero.
 */
package app.markdown.spans

import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownBlock
import app.markdown.model.MarkdownBlockType
import app.markdown.spans.blocks.BlockSpan
import app.markdown.spans.blocks.UnorderedListSpan

/**
 * Handles unordered list blocks, mapping list ranges to [UnorderedListSpan].
 * Includes an optional [BlockSpan] for spacing between list items.
 */
internal class UnorderedListBlock(
    private val indentWidth: Float,
) : BlockHandler {
    private val blockType = MarkdownBlockType.UNORDERED_LIST_ITEM

    override val spanClasses: List<Class<*>> get() = listOf(
        UnorderedListSpan::class.java,
        BlockSpan::class.java,
    )

    override val hasTrailingNewline = true

    override fun getPrefix(blockRange: MarkdownBlock): String {
        // Uses three spaces per indent level, with negative indents clamped to 0. Indent 1 gives "
        // - " and indent 0 gives "- ".
        val prefix = "   ".repeat(blockRange.indent.coerceAtLeast(0))
        return prefix + "- "
    }

    override fun createSpans(blockRange: MarkdownBlock, style: InputFormatterStyle): List<Any> {
        val spans = mutableListOf<Any>()
        spans.add(
            UnorderedListSpan(
                indentCount = blockRange.indent,
                indentWidth = indentWidth,
            )
        )
        // Spacing is listItemSpacing times indentWidth, truncated. 1.5 × 16f gives 24, while 0.05
        // × 16f gives 0 and adds no span.
        val spacing = (style.listItemSpacing * indentWidth).toInt()
        if (spacing > 0) {
            spans.add(BlockSpan(spacing))
        }
        return spans
    }
}
