/*
 * Runs FontXmlParser over font-family XML written as text, without compiled resources, through a
 * dynamic XmlResourceParser proxy over a namespace-aware pull parser. The family checks that app
 * attributes win over android ones, that weight defaults to 400 and style to Normal, and that a
 * font without a reference is skipped. A family with no referenced font gives null.
 */
package ui.links

import android.content.res.XmlResourceParser
import android.util.Xml
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.ResourceFont
import java.io.StringReader
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.xmlpull.v1.XmlPullParser
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontXmlParserTest {
    /** An XmlResourceParser over XML text, reading "@<id>" attributes as resource ids as aapt does. */
    private fun parser(xml: String): XmlResourceParser {
        val pull = Xml.newPullParser()
        pull.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        pull.setInput(StringReader(xml))
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, method, args ->
            val value = if (args != null && args.size == 3) pull.getAttributeValue(args[0] as String, args[1] as String) else null
            when (method.name) {
                "getAttributeResourceValue" -> value?.removePrefix("@")?.toInt() ?: args[2]
                "getAttributeIntValue" -> value?.toInt() ?: args[2]
                else -> method.invoke(pull, *(args ?: emptyArray()))
            }
        } as XmlResourceParser
    }

    /**
     * Worked: the first font gives 101, 700 and Italic from its app attributes; the second gives
     * 102 with the default 400. The third gives 400 and Normal, since weight -1 and the
     * capitalised Italic are not taken. The fourth has no font and is dropped.
     */
    private val family = """
        <font-family xmlns:android="http://schemas.android.com/apk/res/android"
            xmlns:app="http://schemas.android.com/apk/res-auto">
          <font app:font="@101" android:font="@999" app:fontWeight="700" android:fontWeight="300"
              app:fontStyle="italic" android:fontStyle="normal" />
          <font android:font="@102" android:fontStyle="italic" />
          <font android:font="@103" android:fontWeight="-1" android:fontStyle="Italic" />
          <font app:fontWeight="500" />
        </font-family>
    """

    @Test
    fun readsEachFontElementWithItsFallbacks() {
        assertEquals(
            listOf(ParsedFont(101, 700, FontStyle.Italic), ParsedFont(102, 400, FontStyle.Italic), ParsedFont(103, 400, FontStyle.Normal)),
            FontXmlParser.parseFonts(parser(family)),
        )
    }

    @Test
    fun buildsAFontFamilyOrNullWhenNoFontHasAReference() {
        val fonts = (FontXmlParser.parseFontFamily(parser(family)) as FontListFontFamily).fonts.map { it as ResourceFont }
        assertEquals(listOf(101, 102, 103), fonts.map { it.resId })
        assertEquals(listOf(700, 400, 400), fonts.map { it.weight.weight })

        assertNull(FontXmlParser.parseFontFamily(parser("<font-family><font fontWeight=\"500\" /></font-family>")))
    }
}
