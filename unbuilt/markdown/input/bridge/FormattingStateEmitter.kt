/*
 * Turns the state of the native text input into React Native events for JS and sends them for this
 * view's id. Every emit goes through dispatchEvent, which sends nothing while the view's edit
 * session is active. The formatting-state and caret-rect emits compare the new values with the
 * last ones sent. They update those caches only when the event can actually go out, so a change
 * held back during an edit is sent by the next emit after the session ends. The markdown events
 * serialize the current text, inline spans and blocks on every call, using a formatter chosen by
 * each block's style.
 */
package markdown.input.bridge

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.swmansion.enriched.markdown.input.EnrichedTextInputView
import markdown.MarkdownPreprocessor
import markdown.input.event.CaretRectAtEvent
import markdown.input.event.CaretRectEvent
import markdown.input.event.FormattingStateEvent
import markdown.input.event.IndicatorEnteredEvent
import markdown.input.event.IndicatorExitedEvent
import markdown.input.event.IndicatorTextEvent
import markdown.input.event.KeyEvent
import markdown.input.event.LinkEvent
import markdown.input.event.ListItemEvent
import markdown.input.event.MarkdownAtOffsetEvent
import markdown.input.event.MarkdownChangeEvent
import markdown.input.event.RedoEvent
import markdown.input.event.SelectionChangeEvent
import markdown.input.event.TextChangeEvent
import markdown.input.event.UndoEvent
import markdown.model.BlockSpan
import markdown.model.BlockStyle
import markdown.model.CaretRect
import markdown.model.SpanStyle

/**
 * Builds and dispatches events to JS from the native TextInput: formatting
 * state, text change, undo/redo, caret rect, indicator events, etc.
 *
 * Holds the "last sent" caches used by `emitFormattingState` and
 * `emitCaretRectChange` to suppress duplicate events when state hasn't changed.
 */
internal class FormattingStateEmitter(private val view: EnrichedTextInputView) {

  /**
   * Starts as null, so the first caret emit outside an edit session always dispatches.
   */
  private var lastCaretRect: CaretRect? = null
  private var lastActiveStyles: Map<SpanStyle, Boolean> = emptyMap()
  private var lastListDepth: Int = 0
  /**
   * Compared as a whole pair, then sent to JS as its two parts, first and second.
   */
  private var lastUnorderedListState: Pair<Boolean, Int> = false to 0
  private var lastOrderedListState: Pair<Boolean, Int> = false to 0

  /**
   * Falls back to -1 when the context is not a ReactContext; dispatchEvent makes the same cast and
   * returns, so an event built with -1 is not sent.
   */
  private fun getRootTag(): Int {
    val reactContext = view.context as? ReactContext ?: return -1
    return UIManagerHelper.getSurfaceId(reactContext)
  }

  // Events are not sent while an edit session is in progress.
  private fun dispatchEvent(event: Event<*>) {
    if (view.editSession.isEditing) return
    val reactContext = view.context as? ReactContext ?: return
    // A null dispatcher for this view id means the event is silently dropped.
    UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id)
      ?.dispatchEvent(event)
  }

  // ---------------------------------------------------------------------------
  // Caret rect
  // ---------------------------------------------------------------------------

  private fun computeCaretRect(): CaretRect {
    // Layout values are in pixels and are divided by the display density before sending. Example:
    // density 2, horizontal 100, paddingLeft 20, line top 0, line bottom 40, paddingTop 10 gives x
    // 60, y 5, height 20, width 1.
    val layout = view.layout ?: return CaretRect(0f, 0f, 0f, 0f)
    val offset = view.selectionStart
    // A negative selectionStart yields the same all-zero rect as a missing layout.
    if (offset < 0) return CaretRect(0f, 0f, 0f, 0f)
    // Only selectionStart is used, so for a range selection the rect marks the start of the range.
    val line = layout.getLineForOffset(offset)
    val x = layout.getPrimaryHorizontal(offset) + view.paddingLeft
    val top = layout.getLineTop(line) + view.paddingTop
    val bottom = layout.getLineBottom(line) + view.paddingTop
    val density = view.resources.displayMetrics.density
    return CaretRect(
      x = x / density,
      y = top.toFloat() / density,
      width = 2f / density,
      height = (bottom.toFloat() - top) / density,
    )
  }

  fun emitCaretRectChange() {
    val caretRect = computeCaretRect()
    // Nothing is cached during an edit session, since dispatchEvent drops the event then.
    if (caretRect == lastCaretRect || view.editSession.isEditing) return
    lastCaretRect = caretRect
    dispatchEvent(CaretRectEvent(getRootTag(), view.id, caretRect))
  }

  /**
   * The rect still comes from the current selection start; offset is only carried in the event.
   */
  fun emitCaretRectAt(offset: Int) {
    val caretRect = computeCaretRect()
    dispatchEvent(CaretRectAtEvent(getRootTag(), view.id, offset, caretRect))
  }

  // ---------------------------------------------------------------------------
  // Formatting state emit (deduped)
  // ---------------------------------------------------------------------------

  fun emitFormattingState() {
    val offset = view.selectionStart
    // Covers every SpanStyle value, so the dedupe notices a change in any style, including ones
    // not sent in the event.
    val currentStyles = SpanStyle.values().associateWith { isStyleActive(it, offset) }
    val listDepth = view.listDepth
    val unorderedState = view.getListState(BlockStyle.UNORDERED_LIST_ITEM)
    val orderedState = view.getListState(BlockStyle.ORDERED_LIST_ITEM)

    // The event is skipped only when all four parts equal the last values sent.
    if (currentStyles == lastActiveStyles && listDepth == lastListDepth
      && unorderedState == lastUnorderedListState && orderedState == lastOrderedListState
    ) {
      return // No change
    }
    // dispatchEvent drops events during an edit session, so the caches are left as they are and the
    // state is sent by the next emit after the session.
    if (view.editSession.isEditing) return
    // The caches are written before dispatch, so a repeat call with the same state is suppressed.
    lastActiveStyles = currentStyles
    lastListDepth = listDepth
    lastUnorderedListState = unorderedState
    lastOrderedListState = orderedState

    dispatchEvent(
      FormattingStateEvent(
        getRootTag(), view.id,
        currentStyles[SpanStyle.BOLD] ?: false,
        currentStyles[SpanStyle.ITALIC] ?: false,
        currentStyles[SpanStyle.UNDERLINE] ?: false,
        currentStyles[SpanStyle.STRIKETHROUGH] ?: false,
        currentStyles[SpanStyle.SPOILER] ?: false,
        currentStyles[SpanStyle.LINK] ?: false,
        listDepth,
        unorderedState.first, unorderedState.second,
        orderedState.first, orderedState.second,
      ),
    )
  }

  /**
   * Pending styles take precedence, then pending removals hide stored formatting. Example: BOLD in
   * pendingStyles is active even with no stored bold; BOLD only in pendingStyleRemovals is
   * inactive even where the store has it.
   */
  private fun isStyleActive(style: SpanStyle, offset: Int): Boolean {
    return style in view.pendingStyles ||
      (style !in view.pendingStyleRemovals && view.formattingStore.isActiveAt(style, offset))
  }

  // ---------------------------------------------------------------------------
  // Single-shot event emissions
  // ---------------------------------------------------------------------------

  fun emitTextChange() {
    // Null text is sent as the normalized empty string.
    val text = view.text?.toString() ?: ""
    val normalized = MarkdownPreprocessor.normalize(text)
    dispatchEvent(TextChangeEvent(getRootTag(), view.id, normalized))
  }

  fun emitUndo() {
    dispatchEvent(UndoEvent(getRootTag(), view.id))
  }

  fun emitRedo() {
    dispatchEvent(RedoEvent(getRootTag(), view.id))
  }

  fun emitSelectionChange(start: Int, end: Int) {
    dispatchEvent(SelectionChangeEvent(getRootTag(), view.id, start, end))
  }

  fun emitKeyEvent(key: String) {
    dispatchEvent(KeyEvent(getRootTag(), view.id, key))
  }

  fun emitListItemEvent(itemText: String, selectedText: String, start: Int, end: Int) {
    val formattingStore = view.formattingStore
    // start equal to or greater than end counts as no selection.
    val hasSelection = start < end
    fun active(style: SpanStyle) =
      if (hasSelection) formattingStore.isActiveInRange(style, start, end) else isStyleActive(style, start)
    val currentStyles = mapOf(
      SpanStyle.BOLD to active(SpanStyle.BOLD),
      SpanStyle.ITALIC to active(SpanStyle.ITALIC),
      SpanStyle.UNDERLINE to active(SpanStyle.UNDERLINE),
      SpanStyle.STRIKETHROUGH to active(SpanStyle.STRIKETHROUGH),
      SpanStyle.SPOILER to active(SpanStyle.SPOILER),
      SpanStyle.LINK to active(SpanStyle.LINK),
    )

    // List state and depth come from the view's current state, not from the start and end
    // arguments.
    val unorderedState = view.getListState(BlockStyle.UNORDERED_LIST_ITEM)
    val orderedState = view.getListState(BlockStyle.ORDERED_LIST_ITEM)

    dispatchEvent(
      ListItemEvent(
        getRootTag(), view.id, itemText, selectedText, start, end,
        currentStyles[SpanStyle.BOLD] ?: false,
        currentStyles[SpanStyle.ITALIC] ?: false,
        currentStyles[SpanStyle.UNDERLINE] ?: false,
        currentStyles[SpanStyle.STRIKETHROUGH] ?: false,
        currentStyles[SpanStyle.SPOILER] ?: false,
        currentStyles[SpanStyle.LINK] ?: false,
        view.listDepth,
        unorderedState.first, unorderedState.second,
        orderedState.first, orderedState.second,
      ),
    )
  }

  fun emitLinkEvent(text: String, url: String, start: Int, end: Int) {
    dispatchEvent(LinkEvent(getRootTag(), view.id, text, url, start, end))
  }

  /**
   * Serializes the whole document on each call.
   */
  fun emitMarkdownChange() {
    val markdown = getMarkdownText()
    dispatchEvent(MarkdownChangeEvent(getRootTag(), view.id, markdown))
  }

  fun emitMarkdownAtOffset(offset: Int) {
    val markdown = getMarkdownText()
    dispatchEvent(MarkdownAtOffsetEvent(getRootTag(), view.id, offset, markdown))
  }

  fun emitIndicatorText(indicator: String, text: String) {
    dispatchEvent(IndicatorTextEvent(getRootTag(), view.id, indicator, text))
  }

  fun emitIndicatorEntered(indicator: String) {
    dispatchEvent(IndicatorEnteredEvent(getRootTag(), view.id, indicator))
  }

  fun emitIndicatorExited(indicator: String) {
    dispatchEvent(IndicatorExitedEvent(getRootTag(), view.id, indicator))
  }

  /**
   * Serialization combines the plain text, the inline spans and the block list, and asks the
   * callback for each block's markdown.
   */
  private fun getMarkdownText(): String {
    val text = view.text?.toString() ?: ""
    return MarkdownPreprocessor.serialize(
      text,
      view.inlineSpans,
      view.blockStore.getBlocks(),
    ) { blockRange: BlockSpan ->
      val formatter = view.formatter.getFormatterFor(blockRange.style) ?: return@serialize ""
      formatter.serialize(blockRange) ?: ""
    }
  }
}
