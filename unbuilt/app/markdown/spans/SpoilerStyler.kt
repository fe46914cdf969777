/*
 * Produces spoiler styling for a range as exactly two spans, a text color and a background color.
 * Both values are taken straight from the style, and neither span is optional.
 */
package app.markdown.spans

import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType

/**
 * Handles [StyleType.SPOILER] spoiler styling.
 */
internal class SpoilerStyler : StyleHandler {
    override val styleType = StyleType.SPOILER

    override val spanClasses: List<Class<*>> get() = listOf(SpoilerColorSpan::class.java, SpoilerBackgroundSpan::class.java)

    override fun createSpans(range: MarkdownElement, style: InputFormatterStyle): List<CharacterStyle> =
        listOf(
            SpoilerColorSpan(style.spoilerColor),
            SpoilerBackgroundSpan(style.spoilerBackgroundColor),
        )

    /**
     * Default config: spoiler neither conflicts with nor blocks other styles.
     */
    override val mergingConfig = StyleMergingConfig()
}
