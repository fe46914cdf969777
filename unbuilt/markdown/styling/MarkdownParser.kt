/*
 * Converts raw markdown into plain display text plus two lists of offsets into that text: inline
 * style ranges and block ranges. The input is normalized and sanitized, then parsed with md4c into
 * a tree. appendNode walks that tree depth-first and appends text to one shared StringBuilder.
 * Inline styles are pushed when a node is entered and closed after its children, so ranges nest
 * the way the tree does. Blank-line separators are counted up front and replayed between top-level
 * blocks to keep the source's vertical spacing.
 */
package markdown.styling

import app.markdown.model.MarkdownBlock
import app.markdown.model.MarkdownBlockType
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType
import com.swmansion.enriched.markdown.parser.MarkdownASTNode
import com.swmansion.enriched.markdown.parser.Md4cFlags
import com.swmansion.enriched.markdown.parser.Parser
import com.swmansion.enriched.markdown.parser.a

object MarkdownParser {
    // Matches blank-line separators (any line containing only whitespace).
    private val blankLineRegex = Regex("""\n[ \t]*(?:\n[ \t]*)+""")

    fun parse(rawMarkdown: String): ParsedMarkdown {
        val normalized = MarkdownNormalizer.normalize(rawMarkdown)
        if (normalized.isEmpty()) return ParsedMarkdown("", emptyList(), emptyList())

        val sanitized = LineSanitizer.sanitize(normalized)
        val md4cFlags = Md4cFlags(tables = true, latexMath = false)
        // Tables are enabled and LaTeX math is disabled. If no root is returned, the normalized
        // text comes back with no styles or blocks.
        val rootNode = Parser.b().c(sanitized, md4cFlags) ?: return ParsedMarkdown(normalized, emptyList(), emptyList())

        val result = StringBuilder()
        val spans = mutableListOf<MarkdownElement>()
        val blockRanges = mutableListOf<MarkdownBlock>()
        val activeStyles = ArrayDeque<ActiveStyle>()

        // Count blank-line separators and store a newline count per separator.
        val newlineCountStack =
            ArrayDeque(
                blankLineRegex.findAll(sanitized.trim()).map { match ->
                    match.value.count { it == '\n' }
                }.toList(),
            )

        fun appendNode(
            node: MarkdownASTNode,
            listDepth: Int,
            isOrdered: Boolean,
        ) {
            // Starts the style at the current output length, so its range covers whatever text the
            // children append. A link also records its url attribute.
            val styleType = node.type.toStyleType()
            if (styleType != null) {
                val url = if (styleType == StyleType.LINK) node.getAttribute("url") else null
                activeStyles.addLast(ActiveStyle(styleType, result.length, url))
            }

            val isList = node.type == MarkdownASTNode.NodeType.UnorderedList || node.type == MarkdownASTNode.NodeType.OrderedList
            val childListDepth = if (isList) listDepth + 1 else listDepth
            // Children of a list get one more level of depth and learn whether that list is
            // ordered. Other nodes pass both values through unchanged.
            val childIsOrdered = if (isList) node.type == MarkdownASTNode.NodeType.OrderedList else isOrdered
            // List items always start on their own line.
            if (node.type == MarkdownASTNode.NodeType.ListItem && result.isNotEmpty() && !result.endsWith("\n")) {
                result.append("\n")
            }
            val listItemStart = if (node.type == MarkdownASTNode.NodeType.ListItem) result.length else -1
            val headingLevel = node.getAttribute("level")?.toIntOrNull() ?: 0
            val blockStyleType = node.type.toBlockStyleType(headingLevel)
            val currentBlockStart = result.length

            when (node.type) {
                MarkdownASTNode.NodeType.Paragraph -> {
                    // Paragraphs are field text, but we don't create block overlays for them.
                }

                MarkdownASTNode.NodeType.Text -> {
                    result.append(node.content)
                }

                MarkdownASTNode.NodeType.LineBreak,
                MarkdownASTNode.NodeType.SoftBreak,
                -> {
                    result.append("\n")
                }

                else -> Unit
            }

            // Recursively append children
            node.children.forEachIndexed { index, child ->
                if (index > 0 && listDepth == 0 && child.type.a()) {
                    // Top-level blocks: preserve blank-line separators.
                    if (result.isNotEmpty()) {
                        // Separators are used in source order, one per gap between top-level
                        // blocks. For example, source "a\n\n\nb" gives one separator of 3
                        // newlines. Once the counts run out, 2 newlines are used.
                        val newlines = newlineCountStack.removeFirstOrNull() ?: 2
                        // Typically this is 2 for "\n\n" -> 1 empty line, but preserve any extra empty lines.
                        repeat(newlines) { result.append("\n") }
                    }
                }
                appendNode(child, childListDepth, childIsOrdered)
            }

            if (listItemStart >= 0) {
                // The item's block covers only its first line, up to the first newline or the end
                // of the text. For example, text "one\ntwo" starting at 10 gives block 10..13.
                val lineEnd = result.indexOf('\n', startIndex = listItemStart).let { if (it < 0) result.length else it }
                if (lineEnd > listItemStart) {
                    // A top-level item arrives at depth 1 because its list added one, so it is
                    // stored as 0. Deeper nesting is capped at 5.
                    val listDepth = (listDepth - 1).coerceIn(0, 5)
                    val listType = if (isOrdered) MarkdownBlockType.ORDERED_LIST_ITEM else MarkdownBlockType.UNORDERED_LIST_ITEM
                    blockRanges.add(MarkdownBlock(listType, listItemStart, lineEnd, listDepth))
                }
            }

            if (styleType != null) {
                // Pops the style pushed on entry. A style that wrapped no text produces no range.
                val active = activeStyles.removeLast()
                if (result.length > active.startPosition) {
                    spans.add(MarkdownElement(styleType, active.startPosition, result.length, active.url))
                }
            }

            // Only Heading nodes reach this point. Paragraphs get no block, list items were
            // recorded above, and an unknown heading level maps to PARAGRAPH, which is excluded
            // here.
            if (blockStyleType != null &&
                blockStyleType != MarkdownBlockType.PARAGRAPH &&
                !MarkdownBlockType.listItemTypes.contains(blockStyleType)
            ) {
                if (result.length > currentBlockStart) {
                    blockRanges.add(MarkdownBlock(blockStyleType, currentBlockStart, result.length, headingLevel))
                }
            }
        }

        appendNode(node = rootNode, listDepth = 0, isOrdered = false)

        return ParsedMarkdown(
            text = result.toString(),
            styles = spans,
            blocks = blockRanges,
        )
    }

    /** Maps NodeType to StyleType for inline formatting, null otherwise */
    private fun MarkdownASTNode.NodeType.toStyleType(): StyleType? =
        when (this) {
            MarkdownASTNode.NodeType.Strong -> StyleType.BOLD
            MarkdownASTNode.NodeType.Emphasis -> StyleType.ITALIC
            MarkdownASTNode.NodeType.Underline -> StyleType.UNDERLINE
            MarkdownASTNode.NodeType.Strikethrough -> StyleType.STRIKETHROUGH
            MarkdownASTNode.NodeType.Link -> StyleType.LINK
            MarkdownASTNode.NodeType.Spoiler -> StyleType.SPOILER
            else -> null
        }

    private fun MarkdownASTNode.NodeType.toBlockStyleType(headingLevel: Int): MarkdownBlockType? =
        when (this) {
            MarkdownASTNode.NodeType.Paragraph -> MarkdownBlockType.PARAGRAPH
            MarkdownASTNode.NodeType.Heading -> MarkdownBlockType.fromHeadingLevel(headingLevel) ?: MarkdownBlockType.PARAGRAPH
            // Every item maps to the unordered type here. The ordered type is chosen from
            // isOrdered when the block is recorded.
            MarkdownASTNode.NodeType.ListItem -> MarkdownBlockType.UNORDERED_LIST_ITEM
            else -> null
        }

    private data class ActiveStyle(
        val type: StyleType,
        val startPosition: Int,
        val url: String?,
    )
}
