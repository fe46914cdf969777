package app.richtext

import model.BlockSpan
import model.BlockStyle
import android.text.Editable
import markdown.SpanList

/**
 * Coordinates list indentation operations.
 *
 * Handles list level changes and toggling block types across a selection.
 * Operates on line-level block spans.
 */
class ListEditor(
    private val blockStore: SpanList,
) {

    /**
     * Outcome of adjustListIndent, which decides the caller's follow-up.
     */
    enum class ListResult {
        /** Indentation changed on the selected lines */
        CHANGED,
        /** A line without a block started a new list item */
        STARTED_LIST,
        /** A top-level list item was promoted out of the list */
        EXITED_LIST,
        /** Operation was a no-op */
        NO_OP,
    }

    /**
     * Looks up at the line start, so any offset within a line yields that line's block.
     */
    fun blockAt(text: CharSequence, position: Int): BlockSpan? {
        val lineStart = lineStart(text, position)
        return blockStore.findAt(lineStart)
    }

    /**
     * Adjusts list indentation for selected lines.
     *
     * @param delta level change applied to each selected list line
     * @param selStart selection start
     * @param selEnd   selection end
     * @return what happened
     */
    fun adjustListIndent(
        text: Editable,
        cursorPos: Int,
        selStart: Int,
        selEnd: Int,
        delta: Int,
    ): ListResult {
        // Cursor on an existing list line?
        val sourceBlock = listBlockOnLine(text, cursorPos)

        // Indentation is driven by the cursor line; other selected lines are only re-levelled if
        // they already hold a list block.
        if (sourceBlock != null) {
            // Promote out of a list
            if (delta < 0 && sourceBlock.level == 0) {
                // Level 0 cannot go lower, so the cursor line's list style is toggled over the
                // selection; it matches the cursor line's style, so toggleBlock removes it.
                toggleBlock(text, sourceBlock.style, cursorPos, selStart, selEnd)
                return ListResult.EXITED_LIST
            }

            // Adjust the level on each selected line
            val startLineStart = lineStart(text, selStart)
            var iter = startLineStart
            // The `<=` bound visits an empty last line at text.length; the loop ends after the
            // line whose end reaches selEnd.
            while (iter <= text.length) {
                val lineEnd = lineEnd(text, iter)
                val data = listBlockAt(iter)
                if (data != null) {
                    // Clamped to 0..5: level 5 with delta +1 stays 5, and a non-cursor line at 0
                    // with delta -1 stays 0.
                    val newLevel = (data.level + delta).coerceIn(0, 5)
                    // Update the existing block's level in place
                    blockStore.addSpan(data.style, newLevel, iter, iter, text)
                }
                if (lineEnd >= selEnd) break
                iter = lineEnd + 1
            }
            // Done once after all levels are set, not per line.
            blockStore.refreshLines(text)
            return ListResult.CHANGED
        }

        // Line without a block + positive delta = new list item
        if (delta > 0 && blockAt(text, cursorPos) == null) {
            toggleBlock(text, BlockStyle.UNORDERED_LIST_ITEM, cursorPos, selStart, selEnd)
            return ListResult.STARTED_LIST
        }

        return ListResult.NO_OP
    }

    fun listIndentAt(text: CharSequence, position: Int): Int {
        val block = blockAt(text, position) ?: return 0
        if (block.style in BlockStyle.indentableTypes()) {
            return block.level
        }
        return 0
    }

    /**
     * Lines end at any special character, not just '\n'; the result is the separator's index, or
     * text.length on the last line.
     */
    fun lineEnd(text: CharSequence, position: Int): Int {
        var i = position.coerceIn(0, text.length)
        while (i < text.length && !SpecialChars.isSpecial(text[i])) i++
        return i
    }

    /**
     * Returns the index just after the previous special character, or 0. Out-of-range positions
     * are clamped rather than throwing.
     */
    fun lineStart(text: CharSequence, position: Int): Int {
        var i = position.coerceIn(0, text.length)
        while (i > 0 && !SpecialChars.isSpecial(text[i - 1])) i--
        return i
    }

    /**
     * Matches the exact offset, so callers pass a line start; listBlockOnLine normalizes the
     * position first.
     */
    fun listBlockAt(position: Int): BlockSpan? {
        val block = blockStore.findAt(position)
        return if (block != null && block.style in BlockStyle.listTypes()) block else null
    }

    fun listBlockOnLine(text: CharSequence, position: Int): BlockSpan? {
        val block = blockAt(text, position)
        return if (block != null && block.style in BlockStyle.listTypes()) block else null
    }

    /**
     * Yields (true, level) only when the line's list block has exactly [type]; any other case
     * gives (false, 0).
     */
    fun matchBlockType(
        sequence: CharSequence,
        position: Int,
        type: BlockStyle,
    ): Pair<Boolean, Int> {
        val data = listBlockOnLine(sequence, position) ?: return false to 0

        if (data.style == type) {
            return true to data.level
        } else {
            return false to 0
        }
    }

    /**
     * Apply a block type to the current line or the lines up to [selEnd],
     * using [inheritedLevel] as the level of every line.
     *
     * @return true if blocks were removed (block type turned OFF), false if applied
     */
    fun applyBlock(
        text: Editable,
        type: BlockStyle,
        inheritedLevel: Int,
        cursorPos: Int,
        selEnd: Int,
    ): Boolean {
        val existingBlock = blockAt(text, cursorPos)
        // Removal requires the same type and the same level; a different level re-applies the type
        // instead.
        val willRemove = existingBlock != null && existingBlock.style == type && existingBlock.level == inheritedLevel

        if (!willRemove) {
            var iter = lineStart(text, cursorPos)
            while (iter <= text.length) {
                val end = lineEnd(text, iter)
                // Overwrites whatever style and level each line had with [type] at
                // [inheritedLevel].
                blockStore.addSpan(type, inheritedLevel, iter, end, text)
                if (end >= selEnd) break
                iter = end + 1
            }
        } else {
            blockStore.clearLines(cursorPos, selEnd, text)
        }

        blockStore.refreshLines(text)
        return willRemove
    }

    /**
     * Toggle a block type on lines starting at [selStart], extending through [selEnd].
     * Preserves each line's existing list level when adding a block.
     *
     * @return true if blocks were removed, false if applied
     */
    fun toggleBlock(
        text: Editable,
        type: BlockStyle,
        cursorPos: Int,
        selStart: Int,
        selEnd: Int,
    ): Boolean {
        val existingBlock = listBlockOnLine(text, cursorPos)
        // Removal is decided by the cursor line alone, yet clears every selected line, whatever
        // its style.
        val willRemove = existingBlock?.style == type

        if (willRemove) {
            var iter = lineStart(text, selStart)
            while (iter <= text.length) {
                val end = lineEnd(text, iter)
                blockStore.clearLines(iter, end, text)
                if (end >= selEnd) break
                iter = end + 1
            }
        } else {
            var iter = lineStart(text, selStart)
            while (iter <= text.length) {
                val end = lineEnd(text, iter)
                val lineBlock = listBlockAt(iter)
                // Keeps nesting when switching list types; lines without a list block start at
                // level 0.
                val inheritedLevel = lineBlock?.level ?: 0
                blockStore.addSpan(type, inheritedLevel, iter, end, text)
                if (end >= selEnd) break
                iter = end + 1
            }
        }

        blockStore.refreshLines(text)
        return willRemove
    }
}
