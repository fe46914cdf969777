/*
 * Maps a heading block to its markdown prefix and to a single HeadingSpan built from the block's
 * indent and the style. The prefix level comes from that indent, clamped to 1..6.
 */
package app.markdown.spans

import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownBlock
import app.markdown.model.MarkdownBlockType
import app.markdown.spans.blocks.HeadingSpan

/**
 * Handles heading blocks, mapping heading ranges to [HeadingSpan].
 */
internal class HeadingBlock : BlockHandler {
    private val blockType = MarkdownBlockType.HEADING_1

    override val spanClasses: List<Class<*>> get() = listOf(HeadingSpan::class.java)

    override fun getPrefix(blockRange: MarkdownBlock): String {
        // The clamp keeps the hash count within heading levels. Indent 0 gives "# ", indent 3
        // gives "### " and indent 9 gives "###### ".
        val level = blockRange.indent.coerceIn(1, 6)
        return "#".repeat(level) + " "
    }

    override fun createSpans(blockRange: MarkdownBlock, style: InputFormatterStyle): List<Any> =
        listOf(HeadingSpan(blockRange.indent, style))
}
