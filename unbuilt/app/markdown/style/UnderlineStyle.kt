/*
 * Marks an underlined range with a single UnderlineSpan. It ignores the range and style attributes
 * and declares no merging conflicts.
 */
package app.markdown.style

import android.text.style.CharacterStyle
import app.markdown.model.SpanStyle
import app.markdown.model.StyleAttributes
import app.markdown.model.StyledSpan

/**
 * Style implementation for underlined text.
 */
class UnderlineStyle : MarkdownStyle {
    override val styleType = SpanStyle.UNDERLINE

    override val mergingConfig = StyleMergingConfig()

    override val spanClasses
        get() = listOf(
            UnderlineSpan::class.java,
        )

    override fun createSpans(
        range: StyledSpan,
        style: StyleAttributes,
    ): List<CharacterStyle> {
        // A fresh UnderlineSpan is made for each call.
        return listOf(UnderlineSpan())
    }
}
