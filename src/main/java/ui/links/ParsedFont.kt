/*
 * Holds one font element's resource id, numeric weight and style.
 */
package ui.links

import androidx.compose.ui.text.font.FontStyle

data class ParsedFont(
  val resId: Int,
  val weight: Int,
  val style: FontStyle,
)
