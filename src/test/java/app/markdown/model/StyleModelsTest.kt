/*
 * Checks three style-model rules: getHeadingStyle clamps a level into the heading list, a link
 * variant whose pattern fails to compile has a null regex, and fromHeadingLevel maps only levels 1
 * to 6.
 */
package app.markdown.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StyleModelsTest {
    @Test
    fun headingStyleClampsTheLevelToTheList() {
        val headings = (1..6).map { InputHeadingStyle(it * 2f, 700, null) }
        val style = InputFormatterStyle(null, null, 0, true, 0, emptyList(), 0, 0, headings, 4f)
        // Worked: level 0 gives the first style, 3 the third, and 9 the sixth and last.
        assertEquals(headings[0], style.getHeadingStyle(0))
        assertEquals(headings[2], style.getHeadingStyle(3))
        assertEquals(headings[5], style.getHeadingStyle(9))
    }

    @Test
    fun linkVariantRegexIsNullForAnInvalidPattern() {
        assertTrue(InputLinkVariantStyle("^https://docs\\.", 0, false, 0).regex!!.containsMatchIn("https://docs.x"))
        assertNull(InputLinkVariantStyle("([", 0, false, 0).regex)
    }

    @Test
    fun headingLevelMapsOneToSixAndNothingElse() {
        assertEquals(MarkdownBlockType.HEADING_1, MarkdownBlockType.fromHeadingLevel(1))
        assertEquals(MarkdownBlockType.HEADING_6, MarkdownBlockType.fromHeadingLevel(6))
        assertNull(MarkdownBlockType.fromHeadingLevel(0))
        assertNull(MarkdownBlockType.fromHeadingLevel(7))
    }
}
