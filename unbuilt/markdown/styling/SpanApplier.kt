/*
 * Turns parsed markdown into Android spans on an editable Spannable. A caller first sets the
 * active InputFormatterStyle through updateStyle, and every apply path returns without touching
 * the text until a style has been set. Block ranges such as headings and list items go through
 * applySpans or applySpansInRange. Those methods clear the block handlers' spans in the range and
 * then recreate them. Inline ranges go through updateSpans, which compares existing inline spans
 * with the wanted ones and only removes or adds the difference.
 */
package markdown.styling

import android.text.Spannable
import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownBlock
import app.markdown.model.MarkdownBlockType
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType
import app.markdown.spans.BlockHandler
import app.markdown.spans.BoldStyler
import app.markdown.spans.HeadingBlock
import app.markdown.spans.ItalicStyler
import app.markdown.spans.LinkStyler
import app.markdown.spans.OrderedListBlock
import app.markdown.spans.SpoilerStyler
import app.markdown.spans.StrikethroughStyler
import app.markdown.spans.StyleHandler
import app.markdown.spans.UnderlineStyler
import app.markdown.spans.UnorderedListBlock
import app.markdown.textspans.BlockSpan

/**
 * Applies spans to an Android Spannable based on the current style and block ranges.
 */
internal class SpanApplier(
    private val indentWidth: Float,
) {
    /**
     * Holds the last style passed to updateStyle. It stays null until then, and span application
     * is skipped while it is null.
     */
    private var currentStyle: InputFormatterStyle? = null

    /**
     * Inline handlers keyed by style type. updateSpans also searches them in insertion order to
     * rebuild a span from its class, so the first handler that lists a class wins.
     */
    val styleHandlers: Map<StyleType, StyleHandler> =
        mapOf(
            StyleType.BOLD to BoldStyler(),
            StyleType.ITALIC to ItalicStyler(),
            StyleType.UNDERLINE to UnderlineStyler(),
            StyleType.STRIKETHROUGH to StrikethroughStyler(),
            StyleType.LINK to LinkStyler(),
            StyleType.SPOILER to SpoilerStyler(),
        )

    /**
     * Block handlers keyed by block type. applySpansInRange skips a block whose type is not
     * registered here, so that block gets no block spans.
     */
    private val blockHandlers: Map<MarkdownBlockType, BlockHandler> =
        buildMap {
            // A single instance serves every heading level, and the level travels in the
            // MarkdownBlock instead of the handler.
            val headingBlock = HeadingBlock()

            // All heading blocks use the same handler
            for (type in MarkdownBlockType.headingTypes) {
                put(type, headingBlock)
            }

            // List item blocks
            put(MarkdownBlockType.UNORDERED_LIST_ITEM, UnorderedListBlock(indentWidth))
            put(MarkdownBlockType.ORDERED_LIST_ITEM, OrderedListBlock(indentWidth))
        }

    // ======================================================================
    // EDITOR STATE MANAGEMENT
    // ======================================================================

    /**
     * Updates the current style and returns whether it changed.
     */
    fun updateStyle(newStyle: InputFormatterStyle): Boolean {
        // The equality check lets a caller skip re-styling when the same style is set again. A
        // true result means spans built from the old style should be reapplied.
        if (newStyle == currentStyle) {
            return false
        }
        currentStyle = newStyle
        return true
    }

    /**
     * Gets the font size (in pixels) for a specific heading level (1-6).
     * Returns null if the heading style or font size is not defined.
     */
    fun getFontSize(level: Int): Float? = currentStyle?.getHeadingStyle(level)?.fontSizePx

    // ======================================================================
    // SPAN APPLICATION LOGIC
    // ======================================================================

    /**
     * Public wrapper for applying block spans to the entire spannable.
     * Use this when block ranges represent the complete document state.
     */
    fun applySpans(
        spannable: Spannable,
        blockRanges: List<MarkdownBlock>,
    ) = applySpansInRange(spannable, blockRanges, 0, spannable.length)

    /**
     * Applies block spans within a specific range.
     * Use this to incrementally update spans after text changes without re-processing the entire document.
     *
     * @param spannable The spannable to apply spans to
     * @param blockRanges Block ranges to apply (should be filtered to the affected range)
     * @param rangeStart Start of the range to update (inclusive)
     * @param rangeEnd End of the range to update (exclusive)
     */
    fun applySpansInRange(
        spannable: Spannable,
        blockRanges: List<MarkdownBlock>,
        rangeStart: Int,
        rangeEnd: Int,
    ) {
        val style = currentStyle ?: return
        if (blockHandlers.isEmpty()) return

        // Clamp range to spannable bounds
        val start = rangeStart.coerceIn(0, spannable.length)
        // Forcing end to be at least start stops the range from being inverted. For example,
        // rangeStart 8 and rangeEnd 3 on a 20-character text give 8..8.
        val end = rangeEnd.coerceIn(start, spannable.length)

        // Collect all MarkdownSpan classes from block handlers
        val markdownSpanClasses = blockHandlers.values.flatMap { it.getSpanClasses() }.toSet()

        // Remove stale markdown spans within this range
        spannable
            .getSpans(start, end, Any::class.java)
            .filter { it is MarkdownSpan && markdownSpanClasses.any { clazz -> clazz.isInstance(it) } }
            .forEach { span -> spannable.removeSpan(span) }

        // Apply markdown block styling
        for (blockRange in blockRanges) {
            // An empty non-heading block, such as a list item with no text yet, keeps its zero
            // length so it still gets a marker. An empty heading is not treated this way, and the
            // start < end check below drops it.
            val isEmptyBlock = blockRange.length == 0 && MarkdownBlockType.nonHeadingTypes.contains(blockRange.type)

            // Check valid range based on block type
            val isValidRange =
                if (isEmptyBlock) {
                    blockRange.start >= 0 && blockRange.start <= spannable.length
                } else {
                    blockRange.start < blockRange.end &&
                        blockRange.start >= 0 &&
                        blockRange.end <= spannable.length
                }
            if (!isValidRange) continue

            // Skip blocks outside the range being updated
            val isInRange =
                if (isEmptyBlock) {
                    // An empty block counts when its position falls inside the range, with both
                    // ends included, so a marker at the edit position is rebuilt.
                    blockRange.start >= start && blockRange.start <= end
                } else {
                    // A non-empty block must overlap the range. For example, block 10..15 is
                    // skipped for range 15..20. An empty range also takes the blocks it touches,
                    // since getSpans above removed their spans too.
                    blockRange.end > start && blockRange.start < end ||
                        (start == end && start in blockRange.start..blockRange.end)
                }
            if (!isInRange) continue

            val handler = blockHandlers[blockRange.type] ?: continue

            // An empty block inside the text is stretched over one character so its span has
            // extent. At the very end of the text there is no character to cover, so the span
            // stays zero-length. With text length 10, an empty item at 4 gets 4..5, and one at 10
            // stays 10..10.
            val createEmptyRangeSpan = isEmptyBlock && blockRange.start < spannable.length
            val rangeEnd = if (createEmptyRangeSpan) blockRange.start + 1 else blockRange.end
            val flags =
                if (isEmptyBlock) {
                    // The inclusive end lets the span grow as the user types into the empty block.
                    // Non-empty blocks keep both ends exclusive, so typing at their edges does not
                    // extend them.
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                } else {
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                }

            // The block's own spans outside the updated range, such as the BlockSpan on its first
            // character, are removed too, so they are not added twice.
            spannable
                .getSpans(blockRange.start, rangeEnd, Any::class.java)
                .filter { it is MarkdownSpan && markdownSpanClasses.any { clazz -> clazz.isInstance(it) } }
                .forEach { span -> spannable.removeSpan(span) }

            val spans = handler.createSpans(blockRange, style)
            for (span in spans) {
                // A BlockSpan is pinned to the block's first character, capped by the block end
                // and the text length. All other spans cover the whole block. For example, a
                // heading on 0..12 gets its BlockSpan on 0..1 and its other spans on 0..12.
                val spanEnd =
                    if (span is BlockSpan) {
                        (blockRange.start + 1).coerceAtMost(blockRange.end).coerceAtMost(spannable.length)
                    } else {
                        rangeEnd
                    }
                // Drops a BlockSpan that would have zero length. This happens for an empty block,
                // where start+1 is capped back down to its end, which equals its start.
                if (span is BlockSpan && spanEnd <= blockRange.start) continue

                spannable.setSpan(span, blockRange.start, spanEnd, flags)
            }
        }
    }

    /**
     * Updates spans based on block ranges for the entire spannable.
     * Compares existing spans with new ranges and only adds/removes what changed.
     */
    fun updateSpans(
        spannable: Spannable,
        ranges: List<MarkdownElement>,
    ) {
        val style = currentStyle ?: return

        // Collect all MarkdownSpan classes from block handlers
        val markdownSpanClasses = blockHandlers.values.flatMap { it.getSpanClasses() }.toSet()

        // Existing markdown spans
        val markdownSpans =
            spannable
                .getSpans(0, spannable.length, CharacterStyle::class.java)
                .filter { it is MarkdownSpan }

        // Markdown spans that don't belong to a block handler
        val styleSpans =
            markdownSpans
                .filter { span -> markdownSpanClasses.none { clazz -> clazz.isInstance(span) } }

        // Link spans are always removed and rebuilt, because descriptors read back from the
        // Spannable carry no url to compare with.
        val linkSpanClasses = (styleHandlers[StyleType.LINK]?.getSpanClasses() ?: emptyList()).toSet()
        val linkSpansToRemove =
            styleSpans
                .filter { span -> linkSpanClasses.any { clazz -> clazz.isInstance(span) } }

        // Remove all the link spans to reapply them, since we have to track the matching between
        // span.getUrl == model.element.url
        linkSpansToRemove.forEach { span ->
            spannable.removeSpan(span)
        }

        // Comparable key for a span, made of its position, class and url. Existing spans whose key
        // matches a wanted key are left in place and are not rebuilt from the current style.
        data class SpanDescriptor(
            val start: Int,
            val end: Int,
            val spanClass: Class<*>,
            val url: String?,
        )

        // Build all spans that should be applied
        val spansToApply =
            ranges
                .filter { it.start < it.end && it.start >= 0 && it.end <= spannable.length }
                .flatMap { r ->
                    val handler = styleHandlers[r.type] ?: return@flatMap emptyList()

                    // Produces one descriptor per span the handler creates. A handler that returns
                    // several spans therefore yields several descriptors with the same range.
                    handler
                        .createSpans(r, style)
                        .map { span ->
                            SpanDescriptor(
                                start = r.start,
                                end = r.end,
                                spanClass = span.javaClass,
                                url = r.label,
                            )
                        }
                }

        // Existing style spans, excluding the link spans removed above
        val existingStyleSpans =
            styleSpans
                .filter { it !in linkSpansToRemove }

        // Convert to comparable descriptors
        val existingDescriptors =
            existingStyleSpans.map { span ->
                val descriptor =
                    SpanDescriptor(
                        start = spannable.getSpanStart(span),
                        end = spannable.getSpanEnd(span),
                        spanClass = span.javaClass,
                        url = null,
                    )
                // Pairs the key with the live span so the span can be removed later.
                descriptor to span
            }

        // Check if anything changed
        val spansToApplySet = spansToApply.toSet()
        val existingDescriptorsSet = existingDescriptors.map { it.first }.toSet()

        // Set comparison ignores order and duplicates. When the two sets match, the Spannable is
        // left untouched.
        if (spansToApplySet == existingDescriptorsSet) {
            return // No changes needed, we're done
        }

        // Something changed - remove spans that are no longer needed
        for ((descriptor, span) in existingDescriptors) {
            // Removes spans whose key no longer appears among the wanted keys.
            if (descriptor !in spansToApplySet) {
                spannable.removeSpan(span)
            }
        }

        // Add spans that weren't already present
        for (spanDesc in spansToApply) {
            // Only missing keys are created. A descriptor holds no span object, so the owning
            // handler builds spans for a synthetic element and only the span with the matching
            // class is kept.
            if (spanDesc !in existingDescriptorsSet) {
                // Find the style type that produced this span
                val matchingHandler =
                    styleHandlers.values.find {
                        // Class equality here is exact rather than isInstance, so a span class
                        // that no handler lists is never rebuilt.
                        it.getSpanClasses().any { clazz -> clazz == spanDesc.spanClass }
                    }

                if (matchingHandler != null) {
                    // Reconstruct the span using the handler
                    val reconstructedSpans =
                        matchingHandler.createSpans(
                            MarkdownElement(
                                type = matchingHandler.getStyleType(),
                                start = spanDesc.start,
                                end = spanDesc.end,
                                label = spanDesc.url,
                            ),
                            style,
                        )
                    // Find the span with matching class and apply it
                    val spanToApply = reconstructedSpans.find { it.javaClass == spanDesc.spanClass }
                    if (spanToApply != null) {
                        // Inline spans are always exclusive at both ends, unlike empty blocks.
                        spannable.setSpan(
                            spanToApply,
                            spanDesc.start,
                            spanDesc.end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null for block types that are not registered in blockHandlers.
     */
    fun getBlockHandler(blockType: MarkdownBlockType): BlockHandler? = blockHandlers[blockType]
}
