/*
 * Keeps a list of block spans sorted by start offset, each stretched to cover whole lines of a
 * text. addSpan and clearLines widen a range to its enclosing lines and drop any spans it touches.
 * applyEdit moves spans after a text edit. refreshLines snaps each span back onto its line and
 * drops extra spans on a line. renumberSpans then gives list lines a running count per nesting
 * level. findAt and every insert depend on the list staying sorted by start.
 */
package markdown

import blocks.BlockSpan
import blocks.BlockStyle

import java.util.Collections

class SpanList {

    private val spans: MutableList<BlockSpan> = ArrayList()

    val spansSnapshot: List<BlockSpan>
        get() = Collections.unmodifiableList(spans)

    /**
     * Binary search on start offsets that returns a span only if one starts exactly at position;
     * with starts [0, 10, 25], position 10 finds the second and position 12 returns null.
     */
    fun findAt(position: Int): BlockSpan? {
        var low = 0
        var high = spans.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val start = spans[mid].start
            when {
                start < position -> low = mid + 1
                start > position -> high = mid - 1
                else -> return spans[mid]
            }
        }
        return null
    }

    /**
     * Clamps both ends into the text, then walks start back to just after the previous newline and
     * end forward to the next newline or the end of the text; for "ab\ncd" with start and end 4
     * this gives (3, 5).
     */
    private fun lineBounds(start: Int, end: Int, text: CharSequence): Pair<Int, Int> {
        if (text.isEmpty()) {
            return 0 to 0
        }
        val safeStart = start.coerceIn(0, text.length)
        val safeEnd = end.coerceIn(safeStart, text.length)
        var lineStart = safeStart
        while (lineStart > 0 && text[lineStart - 1] != '\n') {
            lineStart -= 1
        }
        var lineEnd = safeEnd
        while (lineEnd < text.length && text[lineEnd] != '\n') {
            lineEnd += 1
        }
        return lineStart to lineEnd
    }

    fun refreshLines(text: CharSequence) {
        if (spans.isEmpty()) {
            return
        }
        
        var lastEnd = -1
        val iterator = spans.listIterator()
        while (iterator.hasNext()) {
            val span = iterator.next()
            // Each span is collapsed onto the single line that holds its start.
            val (lineStart, lineEnd) = lineBounds(span.start, span.start, text)
            
            // A span on an empty line survives only if its style is a linked style.
            if (lineEnd == lineStart && span.style !in BlockStyle.linkedStyles()) {
                iterator.remove()
                continue
            }

            // Spans are visited in start order, so one whose line begins at or before the last
            // kept line's end sits on a line already claimed and is removed, leaving at most one
            // span per line.
            if (lineStart <= lastEnd) {
                iterator.remove()
                continue
            }

            span.start = lineStart
            span.end = lineEnd
            lastEnd = lineEnd
        }
        renumberSpans()
    }

    fun clearLines(start: Int, end: Int, text: CharSequence) {
        val (lineStart, lineEnd) = lineBounds(start, end, text)
        removeWithin(lineStart, lineEnd)
    }

    fun addSpan(style: BlockStyle, level: Int, start: Int, end: Int, text: CharSequence) {
        val (lineStart, lineEnd) = lineBounds(start, end, text)
        removeWithin(lineStart, lineEnd)
        
        // A reversed range is never added, and an empty line range is added only for linked
        // styles.
        if (lineEnd < lineStart || (lineEnd == lineStart && style !in BlockStyle.linkedStyles())) {
            return
        }
        
        val span = BlockSpan(style, lineStart, lineEnd, level)
        // Inserting at the lower-bound index for lineStart keeps the list sorted by start.
        val idx = SpanListAtom.lowerBound(spans, lineStart)
        spans.add(idx, span)
    }

    fun applyEdit(start: Int, count: Int, after: Int) {
        if (count == 0 && after == 0) return

        val removedEnd = start + count
        // Net length change of the edit; replacing 3 characters with 5 gives a shift of 2.
        val shift = after - count
        
        // Linked-style spans whose count is zero are set aside before every count-zero span is
        // removed, so only these are put back after the shift.
        val styleBounds = ArrayList<BlockSpan>()
        for (span in spans) {
            if (span.count == 0 && span.style in BlockStyle.linkedStyles()) {
                styleBounds.add(span)
            }
        }

        spans.removeAll { it.count == 0 }
        
        // Remembers a linked-style span ending exactly where the replaced text ended, so an empty
        // span of the same style and level can be recreated at start if shifting drops it.
        val overridden = spans.firstOrNull {
            it.style in BlockStyle.linkedStyles() &&
                it.start >= start &&
                it.end == removedEnd
        }

        Invalidator.shiftSpans(spans, start, count, after, { true }, { true })

        // Spans that started inside the replaced range are dropped; those after it move with the text
        for (bound in styleBounds) {
            // With start 5 and count 3, a bound at 6 is dropped, one at 8 moves by the shift, and
            // one at 5 or earlier is put back unchanged.
            if (bound.start > start) {
                if (bound.start < removedEnd) continue
                bound.start = bound.start + shift
                bound.end = bound.start
            }
            val index = SpanListAtom.lowerBound(spans, bound.start)
            spans.add(index, bound)
        }

        if (overridden != null && overridden !in spans) {
            val index = SpanListAtom.lowerBound(spans, start)
            val newSpan = BlockSpan(overridden.style, start, start, overridden.level)
            spans.add(index, newSpan)
        }
    }

    private fun shouldRemoveWithin(start: Int, end: Int, it: BlockSpan): Boolean {
        // Half-open overlap test; spans whose count is zero are also removed when their start lies
        // anywhere in the closed range, ends included.
        if (it.end > start && it.start < end) return true
        if (it.count == 0 && it.start in start..end) return true
        return false
    }

    private fun removeWithin(start: Int, end: Int) {
        spans.removeAll { shouldRemoveWithin(start, end, it) }
    }

    private fun renumberSpans() {
        // Counters and styles for nesting levels 0 through 6.
        val listCounters = IntArray(7)
        val listTypes = arrayOfNulls<BlockStyle>(7)
        var previousListEnd = -2
        var previousLevel = -1

        for (span in spans) {
            if (span.style !in BlockStyle.listStyles()) {
                previousLevel = -1
                continue
            }

            // A list continues only when this line directly follows the previous list line
            val continuesList = previousLevel >= 0 && span.start == previousListEnd + 1

            if (!continuesList) {
                listCounters.fill(0)
                listTypes.fill(null)
            }

            // A level may rise at most one above the previous list line, and a new list starts at
            // level 0; after level 1, a requested level 4 becomes 2.
            val maxLevel = if (continuesList) (previousLevel + 1).coerceAtMost(listCounters.size - 1) else 0
            if (span.level > maxLevel) {
                span.level = maxLevel
            }

            val level = span.level
            // Clearing deeper levels makes a nested list restart its count after a shallower line.
            for (i in (level + 1) until listCounters.size) {
                listCounters[i] = 0
                listTypes[i] = null
            }

            // A different list style at the same level restarts that level's count.
            if (listTypes[level] != span.style) {
                listCounters[level] = 0
                listTypes[level] = span.style
            }

            listCounters[level] += 1
            span.count = listCounters[level]
            // The next line continues the list only if it starts one character after this end,
            // just past the newline.
            previousListEnd = span.end
            previousLevel = span.level
        }
    }

    fun setSpans(newSpans: List<BlockSpan>) {
        spans.clear()
        // sortedBy is stable, so spans sharing a start keep their given order.
        val sorted = newSpans.sortedBy { it.start }
        spans.addAll(sorted)
        renumberSpans()
    }
}
