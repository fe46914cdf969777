/*
 * Gives every strikethrough range a single fresh StrikethroughSpan. Neither the style argument nor
 * the range's contents affect the result.
 */
package app.markdown.spans

import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType

/**
 * Handles [StyleType.STRIKETHROUGH] strikethrough styling.
 */
internal class StrikethroughStyler : StyleHandler {
    override val styleType = StyleType.STRIKETHROUGH

    /**
     * This getter builds a new list on every read.
     */
    override val spanClasses: List<Class<*>> get() = listOf(StrikethroughSpan::class.java)

    override fun createSpans(range: MarkdownElement, style: InputFormatterStyle): List<CharacterStyle> =
        listOf(StrikethroughSpan())

    /**
     * No conflicting or blocking styles are declared.
     */
    override val mergingConfig = StyleMergingConfig()
}
