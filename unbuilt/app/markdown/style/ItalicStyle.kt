/*
 * Turns an italic range into an ItalicSpan and, when the style attributes give an italic weight,
 * an ItalicWeightSpan; spanClasses lists both types.
 */
package app.markdown.style

import android.text.style.CharacterStyle
import app.markdown.model.SpanStyle
import app.markdown.model.StyleAttributes
import app.markdown.model.StyledSpan

/**
 * Style implementation for italic text.
 */
class ItalicStyle : MarkdownStyle {
    override val styleType = SpanStyle.ITALIC

    override val mergingConfig = StyleMergingConfig()

    override val spanClasses
        get() = listOf(
            ItalicSpan::class.java,
            ItalicWeightSpan::class.java,
        )

    override fun createSpans(
        range: StyledSpan,
        style: StyleAttributes,
    ): List<CharacterStyle> {
        // ItalicSpan always comes first; the weight span is appended only when italicWeight is
        // non-null, and its value is cut to an Int with toInt().
        val spans = mutableListOf<CharacterStyle>(ItalicSpan())

        // Add font weight span if specified
        style.italicWeight?.let { weight ->
            spans.add(ItalicWeightSpan(weight.toInt()))
        }

        return spans
    }
}
