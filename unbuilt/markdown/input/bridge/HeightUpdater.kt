package markdown.input.bridge

import com.facebook.react.bridge.Arguments
import com.swmansion.enriched.markdown.input.EnrichedTextInputView

/**
 * Triggers height recalculation: when `HeightCalculator` reports a change,
 * updates the view's `StateWrapper` with a bumped counter.
 */
internal class HeightUpdater(private val view: EnrichedTextInputView) {

  private var heightRecalcCounter: Int = 0

  fun recalculateHeight() {
    // Without a state wrapper there is nothing to update, so the height check is skipped.
    view.stateWrapper ?: return

    val text = view.text
    val paint = view.paint
    if (HeightCalculator.shouldRecalculate(view.id, text, paint)) {
      val map = Arguments.createMap()
      // Post-increment sends 0 first. The value changes on every update, so each one differs from
      // the previous state.
      map.putInt("forceHeightRecalculationCounter", heightRecalcCounter++)
      view.stateWrapper?.updateState(map)
    }
  }

  fun resetHeightCache() {
    HeightCalculator.clearCache(view.id)
  }
}
