/*
 * Holds a caret rectangle and copies it into a React Native bridge map.
 */
package app.markdown.model

import com.facebook.react.bridge.WritableMap

data class CaretRect(
  val x: Float,
  val y: Float,
  val width: Float,
  val height: Float,
) {
  /**
   * Widens each float to a double before writing it.
   */
  fun writeTo(map: WritableMap) {
    map.putDouble("x",      x.toDouble())
    map.putDouble("y",      y.toDouble())
    map.putDouble("width",  width.toDouble())
    map.putDouble("height", height.toDouble())
  }
}
