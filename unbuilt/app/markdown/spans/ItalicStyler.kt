/*
 * Builds the span set for italic text ranges. An ItalicSpan is always produced, and an
 * ItalicColorSpan is added only when the style sets an italic color.
 */
package app.markdown.spans

import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType

/**
 * Handles [StyleType.ITALIC] italic styling.
 */
internal class ItalicStyler : StyleHandler {
    override val styleType = StyleType.ITALIC

    override val spanClasses: List<Class<*>> get() = listOf(ItalicSpan::class.java, ItalicColorSpan::class.java)

    override fun createSpans(range: MarkdownElement, style: InputFormatterStyle): List<CharacterStyle> {
        val spans = mutableListOf<CharacterStyle>()
        spans.add(ItalicSpan())
        // With a null italicColor the result is just the one ItalicSpan.
        style.italicColor?.let { spans.add(ItalicColorSpan(it)) }
        return spans
    }

    /**
     * Empty merging config: italic neither conflicts with nor blocks any other style.
     */
    override val mergingConfig = StyleMergingConfig()
}
