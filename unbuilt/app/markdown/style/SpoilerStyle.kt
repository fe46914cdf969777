/*
 * Gives a spoiler range a foreground span and a background span, both colored from the style
 * attributes. The merging config declares no conflicting or blocking styles.
 */
package app.markdown.style

import android.text.style.CharacterStyle
import app.markdown.model.SpanStyle
import app.markdown.model.StyleAttributes
import app.markdown.model.StyledSpan

/**
 * Style implementation for spoiler text.
 */
class SpoilerStyle : MarkdownStyle {
    override val styleType = SpanStyle.SPOILER

    override val mergingConfig = StyleMergingConfig(
        // No special merging rules for spoilers
    )

    override val spanClasses
        get() = listOf(
            SpoilerForegroundSpan::class.java,
            SpoilerBackgroundSpan::class.java,
        )

    /**
     * Both spans are always returned, foreground first. No color is checked or skipped, unlike the
     * transparent-background check in links.
     */
    override fun createSpans(
        range: StyledSpan,
        style: StyleAttributes,
    ): List<CharacterStyle> = listOf(
        SpoilerForegroundSpan(style.spoilerForeground),
        SpoilerBackgroundSpan(style.spoilerBackground),
    )
}
