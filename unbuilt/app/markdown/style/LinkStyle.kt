/*
 * Builds the spans for a link range. The colors and underline come from the first link rule whose
 * regex matches the URL, or from the default link attributes.
 */
package app.markdown.style

import android.graphics.Color
import android.text.style.CharacterStyle
import app.markdown.model.SpanStyle
import app.markdown.model.StyleAttributes
import app.markdown.model.StyledSpan

/**
 * Style implementation for links.
 * Handles URL-specific styling through link rules and multiple span types.
 */
class LinkStyle : MarkdownStyle {
    override val styleType = SpanStyle.LINK

    override val mergingConfig = StyleMergingConfig()

    private data class ResolvedLinkStyle(
        val color: Int,
        val underline: Boolean,
        val backgroundColor: Int,
    )

    /**
     * Rules are checked in list order and the first match wins. Regex.matches needs the whole URL
     * to match, and a rule with a null regex never matches. A null url skips the rules entirely.
     * Each field falls back on its own, so a rule with a color but a null underline still takes
     * linkUnderline.
     */
    private fun resolveLinkStyle(
        url: String?,
        style: StyleAttributes,
    ): ResolvedLinkStyle {
        // Check URL-specific rules first
        val matchingRule = url?.let { urlValue ->
            style.links.firstOrNull { rule -> rule.regex?.matches(urlValue) == true }
        }

        // Apply rule-specific or default styles
        return ResolvedLinkStyle(
            color = matchingRule?.color ?: style.linkColor,
            underline = matchingRule?.underline ?: style.linkUnderline,
            backgroundColor = matchingRule?.background ?: style.linkBackground,
        )
    }

    override val spanClasses
        get() = listOf(
            LinkSpan::class.java,
            LinkUnderlineSpan::class.java,
            LinkBackgroundSpan::class.java,
        )

    override fun createSpans(
        range: StyledSpan,
        style: StyleAttributes,
    ): List<CharacterStyle> {
        val linkStyle = resolveLinkStyle(range.url, style)
        // LinkSpan is always present. The underline and background spans are added only when their
        // resolved values call for them.
        val spans = mutableListOf<CharacterStyle>(LinkSpan(linkStyle.color))

        if (linkStyle.underline) {
            spans.add(LinkUnderlineSpan())
        }

        // A transparent background adds no span at all.
        if (linkStyle.backgroundColor != Color.TRANSPARENT) {
            spans.add(LinkBackgroundSpan(linkStyle.backgroundColor))
        }

        return spans
    }
}
