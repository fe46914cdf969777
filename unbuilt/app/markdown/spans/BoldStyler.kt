/*
 * Builds the span set for bold text ranges. A BoldSpan is always produced, and a BoldColorSpan is
 * added only when the style carries a bold color.
 */
package app.markdown.spans

import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType

/**
 * Handles [StyleType.BOLD] bold styling.
 */
internal class BoldStyler : StyleHandler {
    override val styleType = StyleType.BOLD

    override val spanClasses: List<Class<*>> get() = listOf(BoldSpan::class.java, BoldColorSpan::class.java)

    override fun createSpans(range: MarkdownElement, style: InputFormatterStyle): List<CharacterStyle> {
        val spans = mutableListOf<CharacterStyle>()
        spans.add(BoldSpan())
        // A null boldColor leaves the result as the single weight span.
        style.boldColor?.let { spans.add(BoldColorSpan(it)) }
        return spans
    }

    /**
     * Default config: bold neither conflicts with nor blocks any other style.
     */
    override val mergingConfig = StyleMergingConfig()
}
