package app.markdown.style

import android.text.style.CharacterStyle
import app.markdown.model.SpanStyle
import app.markdown.model.StyleAttributes
import app.markdown.model.StyledSpan

/**
 * Style implementation for bold text.
 * Adds a font weight span when one is specified.
 */
class BoldStyle : MarkdownStyle {
    override val styleType = SpanStyle.BOLD

    override val mergingConfig = StyleMergingConfig(
        // No conflicts
    )

    /**
     * Lists every span class this style can create, including FontWeightSpan, which only appears
     * when a weight is set. The getter builds a new list on each access.
     */
    override val spanClasses
        get() = listOf(
            BoldSpan::class.java,
            FontWeightSpan::class.java,
        )

    override fun createSpans(
        range: StyledSpan,
        style: StyleAttributes,
    ): List<CharacterStyle> {
        // BoldSpan is always present. The weight span is only added when fontWeight is not null.
        val spans = mutableListOf<CharacterStyle>(BoldSpan())

        // Add font weight span if specified
        style.fontWeight?.let { weight ->
            spans.add(FontWeightSpan(weight.toInt()))
        }

        return spans
    }
}
