/*
 * Fades a range of a TextView's text from transparent to opaque over 150 ms. It attaches a
 * FadeInSpan and steps the span's alpha with a ValueAnimator. Each fadeIn call owns its span and
 * animator, tracked in activeAnimators until the animation ends or is cancelled. At that point
 * removeSpan restores full alpha and detaches the span. The view is held weakly, so fadeIn does
 * nothing once the view is gone.
 */
package app.image

import spans.FadeInSpan
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.Spannable
import android.view.animation.LinearInterpolator
import android.widget.TextView
import accessibility.AccessibilityUtils
import java.lang.ref.WeakReference

class TextFadeInAnimator(textView: TextView) {

  companion object {
    private const val FADE_IN_DURATION = 150L
  }

  private val textViewRef = WeakReference(textView)
  private val activeAnimators = mutableMapOf<FadeInSpan, ValueAnimator>()

  private fun removeSpan(span: FadeInSpan) {
    activeAnimators.remove(span)
    val textView = textViewRef.get() ?: return
    val spannable = textView.text as? Spannable ?: return
    span.setAlpha(1f)
    spannable.removeSpan(span)
  }

  fun fadeIn(start: Int, end: Int) {
    if (end <= start) return

    val textView = textViewRef.get() ?: return
    val spannable = textView.text as? Spannable ?: return

    val context = textView.context
    // When system animations are off, no span is added and the text shows at once.
    if (AccessibilityUtils.areAnimationsDisabled(context)) return

    val span = FadeInSpan()
    span.setAlpha(0f)
    spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
      duration = FADE_IN_DURATION
      interpolator = LinearInterpolator()
      addUpdateListener { anim ->
        span.setAlpha(anim.animatedValue as Float)
        // Re-apply the span after alpha change so the Layout picks up new drawing state
        textViewRef.get()?.let { tv ->
          val sp = tv.text as? Spannable
          if (sp != null) {
            // The text may have shrunk since fadeIn started. Clamping keeps setSpan in range, so
            // end 20 on 15 characters reapplies the span up to 15, and a range that would be empty
            // is skipped.
            val clampedEnd = minOf(end, sp.length)
            if (clampedEnd > start) {
              sp.setSpan(span, start, clampedEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tv.invalidate()
          }
        }
      }
    }

    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        removeSpan(span)
      }

      // cancel fires onAnimationCancel and then onAnimationEnd, so removeSpan runs twice, and the
      // second call finds nothing left to remove.
      override fun onAnimationCancel(animation: Animator) {
        removeSpan(span)
      }
    })

    activeAnimators[span] = animator
    animator.start()
  }

  fun cancelAll() {
    // Iterates a copy because each cancel triggers removeSpan, which deletes entries from
    // activeAnimators during the loop.
    for ((_, animator) in activeAnimators.toList()) {
      animator.cancel()
    }
    activeAnimators.clear()
  }
}
