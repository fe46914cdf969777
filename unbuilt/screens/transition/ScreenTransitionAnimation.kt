/*
 * On each animation frame, after the base transformation, passes the interpolated time and the
 * negated result of the fragment's v0() to its m2 method.
 */
package screens.transition

import android.view.animation.Animation
import android.view.animation.Transformation

import com.swmansion.rnscreens.D_2

/** Animation that reports its progress to the screen fragment. */
class ScreenTransitionAnimation(
    private val mFragment: D_2,
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        mFragment.m2(interpolatedTime, !mFragment.v0())
    }
}
