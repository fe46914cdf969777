/*
 * Marks a strikethrough range with a single StrikethroughSpan. It reads no style attributes and
 * declares no conflicting or blocking styles.
 */
package app.markdown.style

import android.text.style.CharacterStyle
import app.markdown.model.SpanStyle
import app.markdown.model.StyleAttributes
import app.markdown.model.StyledSpan

/**
 * Style implementation for strikethrough text.
 */
class StrikethroughStyle : MarkdownStyle {
    override val styleType = SpanStyle.STRIKETHROUGH

    override val mergingConfig = StyleMergingConfig()

    override val spanClasses
        get() = listOf(
            StrikethroughSpan::class.java,
        )

    override fun createSpans(
        range: StyledSpan,
        style: StyleAttributes,
    ): List<CharacterStyle> {
        // A new span instance is made on each call, so separate ranges never share one span
        // object.
        return listOf(StrikethroughSpan())
    }
}
