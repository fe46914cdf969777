/*
 * Converts raw markdown into plain text plus styled span ranges and block ranges. parse
 * preprocesses and normalizes the input, gets a syntax tree root, collects blank-line run lengths
 * from the source, then walks the tree once through appendNode. The walk appends text to one
 * shared StringBuilder and records ranges as offsets into that text, using a stack of open span
 * styles and a queue of newline counts consumed in source order. Offsets in the results refer to
 * the returned text, not to the markdown source.
 */
package markdown

import com.swmansion.enriched.markdown.parser.MarkdownASTNode
import com.swmansion.enriched.markdown.parser.MarkdownASTNode.NodeType
import com.swmansion.enriched.markdown.parser.Md4cFlags
import com.swmansion.enriched.markdown.parser.Parser
import styles.BlockSpan
import styles.BlockStyle
import styles.SpanStyle
import styles.StyledSpan

object MarkdownConverter {
    /**
     * Matches a newline followed by at least one more newline, each optionally followed by spaces
     * or tabs; a single line break never matches, so only blank-line separations are counted.
     */
    private val blankLinePattern = Regex("""\n[ \t]*(?:\n[ \t]*)+""")

    /**
     * A span that has been opened but not yet closed: its style, the builder offset where it
     * began, and the link url when the style is LINK.
     */
    private data class ActiveStyle(
        val type: SpanStyle,
        val startPosition: Int,
        val url: String?
    )

    /**
     * Heading levels without a matching style fall back to PARAGRAPH, which is never recorded as a
     * range; any other node type gives null and gets no block range.
     */
    private fun blockTypeFor(type: NodeType, level: Int): BlockStyle? = when (type) {
        NodeType.Paragraph -> BlockStyle.PARAGRAPH
        NodeType.Heading -> BlockStyle.fromHeadingLevel(level) ?: BlockStyle.PARAGRAPH
        NodeType.ListItem -> BlockStyle.UNORDERED_LIST_ITEM
        else -> null
    }

    /**
     * A null result means the node opens no span.
     */
    private fun spanTypeFor(type: NodeType): SpanStyle? = when (type) {
        NodeType.Strong -> SpanStyle.BOLD
        NodeType.Emphasis -> SpanStyle.ITALIC
        NodeType.Underline -> SpanStyle.UNDERLINE
        NodeType.Strikethrough -> SpanStyle.STRIKETHROUGH
        NodeType.Link -> SpanStyle.LINK
        NodeType.Spoiler -> SpanStyle.SPOILER
        else -> null
    }

    /**
     * For example, a run of newline, two spaces, newline, newline gives 3.
     */
    private fun countNewlines(match: MatchResult): Int =
        match.value.count { it == '\n' }

    /**
     * Each call appends this node's own text, recurses into its children, then closes any span,
     * list item and block it opened, so every range closes only after all nested content is
     * written; listDepth and inOrderedList describe the enclosing lists.
     */
    private fun appendNode(
        node: MarkdownASTNode,
        builder: StringBuilder,
        spans: MutableList<StyledSpan>,
        blocks: MutableList<BlockSpan>,
        activeStyles: ArrayDeque<ActiveStyle>,
        newlineCounts: ArrayDeque<Int>,
        listDepth: Int,
        inOrderedList: Boolean
    ) {
        // --- Span styles (Bold, Italic, etc.) ---
        val spanType = spanTypeFor(node.type)
        if (spanType != null) {
            val nodeUrl = if (spanType == SpanStyle.LINK) node.getAttribute("url") else null
            // Starting at the current builder length makes the span cover exactly the text its
            // descendants append; the stack lets nested spans close in reverse order.
            activeStyles.addLast(ActiveStyle(spanType, builder.length, url = nodeUrl))
        }

        // --- Block styles (Heading, Paragraph) ---
        // Track list nesting depth so that only top-level blocks get paragraph breaks.
        val isListContainer = node.type == NodeType.UnorderedList || node.type == NodeType.OrderedList
        // An item in a top-level list sees listDepth 1, and an item in a list nested inside it
        // sees 2.
        val childListDepth = if (isListContainer) listDepth + 1 else listDepth
        val childOrderedList = if (isListContainer) node.type == NodeType.OrderedList else inOrderedList

        // Start each list item on its own line
        if (node.type == NodeType.ListItem && builder.isNotEmpty() && builder.last() != '\n') {
            // Makes the item's range begin at a line start, so the first-newline search below
            // finds this item's own line.
            builder.append("\n")
        }
        // -1 marks a node that is not a list item, so the close step below is skipped.
        val listItemStart = if (node.type == NodeType.ListItem) builder.length else -1

        // A missing or non-numeric level attribute gives 0.
        val blockLevel = node.getAttribute("level")?.toIntOrNull() ?: 0
        val blockType = blockTypeFor(node.type, blockLevel)
        val blockStart = builder.length

        // --- Append text content ---
        if (node.type == NodeType.Text) {
            builder.append(node.content)
        } else if (node.type == NodeType.LineBreak || node.type == NodeType.SoftBreak) {
            builder.append("\n")
        }

        // --- Recurse into children ---
        node.children.forEachIndexed { i, child ->
            // Insert blank line between sibling top-level blocks based on source spacing
            if (i > 0 && listDepth == 0 &&
                com.swmansion.enriched.markdown.parser.a_2.a(child.type) &&
                builder.isNotEmpty()
            ) {
                // Counts are taken in source order, one per separator; a source run of three
                // newlines appends three here, and once the queue is empty two newlines are used.
                val count = newlineCounts.removeFirstOrNull() ?: 2
                builder.append("\n".repeat(count))
            }
            appendNode(child, builder, spans, blocks, activeStyles, newlineCounts, childListDepth, childOrderedList)
        }

        // --- Close list item ---
        if (listItemStart >= 0) {
            // The item's range ends at its first newline, so text on later lines, such as a nested
            // list, falls outside this item.
            val lineEnd = builder.indexOf('\n', listItemStart).takeIf { it >= 0 } ?: builder.length
            if (lineEnd > listItemStart) {
                // Compute the corrected list type:
                // - Nesting level is the list depth minus one, clamped to 0..5
                // - Ordered or unordered according to the enclosing list
                val correctedLevel = (listDepth - 1).coerceIn(0, 5)
                val correctedType = if (inOrderedList) BlockStyle.ORDERED_LIST_ITEM else BlockStyle.UNORDERED_LIST_ITEM

                blocks.add(
                    BlockSpan(
                        type = correctedType,
                        start = listItemStart,
                        end = lineEnd,
                        level = correctedLevel
                    )
                )
            }
        }

        // --- Close span style ---
        if (spanType != null) {
            // Children have already popped their own entries, so the top of the stack is the one
            // this node pushed.
            val active = activeStyles.removeLast()
            val end = builder.length
            // Empty spans, such as emphasis around no text, are dropped.
            if (end > active.startPosition) {
                spans.add(StyledSpan(
                    type = spanType,
                    start = active.startPosition,
                    end = end,
                    url = active.url
                ))
            }
        }

        // --- Record block range (non-paragraph blocks only) ---
        if (blockType != null && blockType != BlockStyle.PARAGRAPH && blockType !in BlockStyle.excludedFromRanges()) {
            // Paragraphs, styles in the excluded set and empty blocks get no range.
            val end = builder.length
            if (end > blockStart) {
                blocks.add(BlockSpan(
                    type = blockType,
                    start = blockStart,
                    end = end,
                    level = blockLevel
                ))
            }
        }
    }

    fun parse(rawMarkdown: String): ParsedMarkdown {
        // Preprocess the raw markdown
        val preprocessed = MarkdownPreprocessor.preprocess(rawMarkdown)
        // Empty preprocessed input returns empty results without parsing.
        if (preprocessed.isEmpty()) {
            return ParsedMarkdown("", emptyList(), emptyList())
        }

        val normalized = LineEndingNormalizer.normalize(preprocessed)

        val flags = Md4cFlags(strike = true, latexMath = false)
        val rootNode = Parser.a.b().c(normalized, flags)

        // Without a tree, the preprocessed text is returned with no spans or blocks.
        if (rootNode == null) {
            return ParsedMarkdown(preprocessed, emptyList(), emptyList())
        }

        val builder = StringBuilder()
        val spans = mutableListOf<StyledSpan>()
        val blocks = mutableListOf<BlockSpan>()

        // Extract blank line counts from the normalized source for preserving spacing
        val newlineCounts = ArrayDeque(
            normalized.trim().let { blankLinePattern.findAll(it) }
                .map { countNewlines(it) }
                .toList()
        )

        // The counts come from the trimmed source, so leading and trailing blank lines add no
        // entries; the walk starts outside any list with an empty span stack.
        appendNode(rootNode, builder, spans, blocks, ArrayDeque(), newlineCounts, listDepth = 0, inOrderedList = false)

        // Spans and blocks are listed in the order they closed, which is not necessarily the order
        // of their start offsets.
        return ParsedMarkdown(builder.toString(), spans, blocks)
    }
}
