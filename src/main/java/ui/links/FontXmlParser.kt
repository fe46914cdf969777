/*
 * Reads an Android font-family XML resource through a pull parser and turns each font element into
 * a ParsedFont, then into a Compose FontFamily. parseFonts walks events from the parser's current
 * position to END_DOCUMENT. At each font start tag, the extension helpers read attributes from the
 * res-auto namespace first and fall back to the android namespace. Elements without a font
 * resource reference are skipped, and parseFontFamily returns null when none remain. The parser is
 * left at the end of the document, so it cannot be reused for another pass.
 */
package ui.links

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import android.content.res.XmlResourceParser

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object FontXmlParser {

  /**
   * Yields -1 when neither namespace holds a font reference; parseFontElement treats that as "skip
   * this element".
   */
  private fun XmlResourceParser.getFontResId(): Int {
    val resAutoResId = getAttributeResourceValue(
      "http://schemas.android.com/apk/res-auto",
      "font",
      -1,
    )
    if (resAutoResId == -1) {
      return getAttributeResourceValue(
        "http://schemas.android.com/apk/res/android",
        "font",
        -1,
      )
    }
    return resAutoResId
  }

  private fun XmlResourceParser.getFontStyle(): FontStyle {
    val resAutoFontStyle = getAttributeValue(
      "http://schemas.android.com/apk/res-auto",
      "fontStyle",
    )
    // A res-auto value wins even if the android one differs; only the exact string "italic" gives
    // italic, and a missing attribute gives Normal.
    val fontStyle =
      resAutoFontStyle ?: getAttributeValue(
        "http://schemas.android.com/apk/res/android",
        "fontStyle",
      )
    return if (fontStyle == "italic") {
      FontStyle.Italic
    } else {
      FontStyle.Normal
    }
  }

  private fun XmlResourceParser.getFontWeight(): Int {
    val resAutoFontWeight = getAttributeIntValue(
      "http://schemas.android.com/apk/res-auto",
      "fontWeight",
      -1,
    )
    // If res-auto is absent (-1), the android attribute is read with default 400; e.g. res-auto
    // 700 gives 700, and both absent gives 400.
    val fontWeight =
      if (resAutoFontWeight == -1) {
        getAttributeIntValue(
          "http://schemas.android.com/apk/res/android",
          "fontWeight",
          400,
        )
      } else {
        resAutoFontWeight
      }
    // Covers an android attribute explicitly set to -1, which also maps to 400.
    return if (fontWeight == -1) {
      400
    } else {
      fontWeight
    }
  }

  private fun XmlResourceParser.parseFontElement(): ParsedFont? {
    val resId = getFontResId()
    if (resId == -1) return null

    val weight = getFontWeight()
    val style = getFontStyle()

    return ParsedFont(resId, weight, style)
  }

  @Throws(IOException::class, XmlPullParserException::class)
  fun parseFontFamily(parser: XmlResourceParser): FontFamily? {
    val fonts = parseFonts(parser)
    if (fonts.isEmpty()) return null
    // Fonts keep the order of their elements in the XML.
    return FontFamily(fonts.map { Font(it.resId, FontWeight(it.weight), it.style) })
  }

  @Throws(IOException::class, XmlPullParserException::class)
  fun parseFonts(parser: XmlResourceParser): List<ParsedFont> {
    val fonts = ArrayList<ParsedFont>()
    // Starts from whatever event the parser is currently on; it does not rewind.
    var eventType = parser.eventType

    while (eventType != XmlPullParser.END_DOCUMENT) {
      when (eventType) {
        XmlPullParser.START_TAG -> {
          // Matches any tag named font at any depth; other tags are ignored.
          if (parser.name == "font") {
            parser.parseFontElement()?.let { fonts.add(it) }
          }
        }
      }
      // Attributes are read while still positioned on the start tag, so next() must come after
      // parsing.
      eventType = parser.next()
    }
    return fonts
  }
}
