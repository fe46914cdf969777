/*
 * Runs the fixed sequence of processing steps that follows each text change, all started from
 * onTextChanged. The first step shifts the formatting and block stores so their positions match
 * the new text, and every later step relies on that. The pipeline then repairs block spans and
 * handles line breaks, records pending styles, and reformats either the whole document or only the
 * touched lines. It finishes by running the detectors and emitting events. The Editable is read
 * from host each time, and a step that finds it null does nothing.
 */
package app.richtext

import detection.DetectorPipeline
import model.BlockStyle
import model.StyledSpan
import android.text.Editable
import markdown.Formatter
import markdown.FormattingStore
import markdown.SpanList
import markdown.input.bridge.FormattingStateEmitter

/**
 * Orchestrates post-edit processing after a text change:
 * style boundary update → backspace handling → formatting → markdown detection → event emission.
 */
class EditPipeline(
    private val formattingStore: FormattingStore,
    private val blockStore: SpanList,
    private val formatter: Formatter,
    private val detectorPipeline: DetectorPipeline,
    private val eventEmitter: FormattingStateEmitter,
    private val host: EditorHost,
) {

    /**
     * Both stores are shifted by the same start, removed and inserted counts, so inline styles and
     * block spans stay aligned with each other and with the edited text.
     */
    private fun applyStyleChange(e: TextChange) {
        formattingStore.applyEdit(e.start, e.removedCount, e.insertedCount)
        blockStore.applyEdit(e.start, e.removedCount, e.insertedCount)
    }

    /**
     * Reformat the styled text after a text change.
     *
     * Block styles are re-applied to the entire document when the change
     * may affect block structure, otherwise only to the affected lines.
     */
    private fun reformatAfterEdit(formattedTextChange: Boolean, editStart: Int, insertedCount: Int) {
        val editable = host.editable ?: return
        if (formattedTextChange) {
            formatter.formatBlocks(editable, blockStore.spans)
        } else {
            reformatLines(editable, editStart, insertedCount)
        }
    }

    /**
     * Widens the edited range to whole lines, using only '\n' as the boundary. Example: with text
     * "ab\ncd", editStart 4 and insertedCount 1, min is 4 and max is 5, lineStart walks back to 3
     * and lineEnd stays at 5, so formatRange covers 3..5.
     */
    private fun reformatLines(editable: Editable, editStart: Int, insertedCount: Int) {
        val len = editable.length
        val min = editStart.coerceIn(0, len)
        val max = (editStart + insertedCount).coerceIn(min, len)
        var lineStart = min
        while (lineStart > 0 && editable[lineStart - 1] != '\n') lineStart--
        var lineEnd = max
        while (lineEnd < len && editable[lineEnd] != '\n') lineEnd++
        formatter.formatRange(editable, blockStore.spans, lineStart, lineEnd)
    }

    private fun applyFormatting() {
        val editable = host.editable ?: return
        formatter.applyStyles(editable, formattingStore.activeStyles())
    }

    private fun applyPendingFormats(e: TextChange) {
        if (e.insertedCount != 0 && (e.addedStyles.isNotEmpty() || e.removedStyles.isNotEmpty())) {
            // The inserted text ends at the caret after the edit when it moved, else starts at the
            // edit start.
            val postStart = if (e.caretAfter != e.caretBefore) e.caretAfter - e.insertedCount else e.start
            val postEnd = postStart + e.insertedCount

            val editable = host.editable
            // Added styles only apply when the inserted range holds a non-special character.
            val hasContent = editable != null && postEnd <= editable.length &&
                (postStart until postEnd).any { idx ->
                    !SpecialChars.isSpecial(editable[idx])
                }

            if (hasContent) {
                for (style in e.addedStyles) {
                    formattingStore.add(StyledSpan(style, postStart, postEnd))
                }
            }
            // Removed styles are applied even when hasContent is false; only additions are
            // skipped.
            for (style in e.removedStyles) {
                formattingStore.removeStyle(style, postStart, postEnd)
            }
        }
    }

    /**
     * A line break inserted on an indented block line without content removes
     * the block and the inserted text; otherwise the block continues after it.
     */
    private fun handleLineBreak(e: TextChange) {
        val editable = host.editable ?: return
        // Only pure insertions are handled, and the method returns unless the inserted text
        // contains '\n'.
        if (e.removedCount == 0 && e.insertedCount > 0) {
            val afterEnd = (e.start + e.insertedCount).coerceAtMost(editable.length)
            if ((e.start until afterEnd).none { editable[it] == '\n' }) return

            var lineStart = e.start
            while (lineStart > 0 && editable[lineStart - 1] != '\n') lineStart--

            val spanBlock = blockStore.findAt(lineStart) ?: return
            val style = formatter.styleFor(spanBlock.style) ?: return
            if (!style.usesIndent()) return

            val preLength = e.start - lineStart
            val zwsCount = (lineStart until e.start).count { editable[it] == '\u200B' }
            val contentLength = preLength - zwsCount

            if (contentLength == 0) {
                blockStore.clearLines(lineStart, e.start, editable)
                val deleteEnd = (e.start + e.insertedCount).coerceAtMost(editable.length)
                // The deletion itself is deferred through host, but blockStore is shifted and the
                // selection is moved right away, as though the inserted text were already gone.
                host.postDeferred {
                    deleteRange(editable, e, deleteEnd)
                }
                blockStore.applyEdit(e.start, e.insertedCount, 0)
                host.setSelection(lineStart.coerceAtMost(editable.length))
            } else {
                val afterPos = (e.start + e.insertedCount).coerceAtMost(editable.length)
                // A zero-length span at afterPos carries the block's style and level onto the new
                // line.
                blockStore.addSpan(spanBlock.style, spanBlock.level, afterPos, afterPos, editable)
            }
        }
    }

    private fun deleteRange(editable: Editable, e: TextChange, deleteEnd: Int) {
        editable.delete(e.start, deleteEnd)
    }

    private fun runDetectors(e: TextChange) {
        val editable = host.editable ?: return
        val text = editable.toString()
        detectorPipeline.detect(editable, text, e.start, e.insertedCount)
    }

    /**
     * Inserted characters are read from the current text, and removed ones from e.oldText at the
     * same offsets. A true result makes reformatAfterEdit re-run formatBlocks over the whole
     * document.
     */
    private fun touchesSpecialChar(e: TextChange): Boolean {
        val editable = host.editable
        if (editable != null && e.insertedCount > 0) {
            val end = (e.start + e.insertedCount).coerceAtMost(editable.length)
            if ((e.start until end).any { SpecialChars.isSpecial(editable[it]) }) return true
        }
        if (e.removedCount > 0) {
            val old = e.oldText
            val end = (e.start + e.removedCount).coerceAtMost(old.length)
            if ((e.start until end).any { SpecialChars.isSpecial(old[it]) }) return true
        }
        return false
    }

    private fun isLineStart(sequence: CharSequence, offset: Int): Boolean {
        // An offset counts as a line start when it is 0 or follows a special character; an offset
        // outside 0..length gives false.
        if (offset in 0..sequence.length) {
            return offset == 0 || SpecialChars.isSpecial(sequence[offset - 1])
        }
        return false
    }

    fun onTextChanged(context: TextChange) {
        applyStyleChange(context)
        removeMisplacedBlocks()
        handleLineBreak(context)
        host.editable?.let { blockStore.refreshLines(it) }
        applyPendingFormats(context)

        // Because of short-circuiting, touchesSpecialChar is evaluated only when
        // takePendingFormats returns false.
        val formattedTextChange = host.takePendingFormats(false)
            || touchesSpecialChar(context)

        applyFormatting()
        reformatAfterEdit(formattedTextChange, context.start, context.insertedCount)
        runDetectors(context)

        // beginUpdate and endUpdate are called back to back, before any event is emitted.
        host.beginUpdate()
        host.endUpdate()
        eventEmitter.emitTextChange()
        // The markdown event fires only when host reports a selection change; the text and
        // caret-rect events fire on every call.
        if (host.hasSelectionChange()) eventEmitter.emitMarkdownChange()
        host.finishFormatting()
        eventEmitter.emitCaretRectChange()
    }

    /**
     * A block whose style is one of the line-start types but does not begin at a line start is
     * cleared with a zero-width range at its own start.
     */
    fun removeMisplacedBlocks() {
        val editable = host.editable ?: return
        val misplaced = blockStore.spans.filter {
            it.style in BlockStyle.lineStartTypes() && !isLineStart(editable, it.start)
        }
        for (block in misplaced) {
            blockStore.clearLines(block.start, block.start, editable)
        }
    }
}
