/*
 * Gives every underline range one new UnderlineSpan, ignoring both the style and the range
 * contents. It declares no conflicting or blocking styles.
 */
package app.markdown.spans

import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType

/**
 * Handles [StyleType.UNDERLINE] underline styling.
 */
internal class UnderlineStyler : StyleHandler {
    override val styleType = StyleType.UNDERLINE

    /**
     * The getter builds a new list on each access.
     */
    override val spanClasses: List<Class<*>> get() = listOf(UnderlineSpan::class.java)

    override fun createSpans(range: MarkdownElement, style: InputFormatterStyle): List<CharacterStyle> =
        listOf(UnderlineSpan())

    override val mergingConfig = StyleMergingConfig()
}
