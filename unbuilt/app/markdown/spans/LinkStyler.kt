/*
 * Styles link ranges in two steps. It first resolves a look for the range's label, then turns that
 * look into spans. The color span is always added, while the underline and background spans are
 * added only when the resolved look asks for them.
 */
package app.markdown.spans

import android.graphics.Color
import android.text.style.CharacterStyle
import app.markdown.model.InputFormatterStyle
import app.markdown.model.MarkdownElement
import app.markdown.model.StyleType

/**
 * Handles [StyleType.LINK] link styling.
 */
internal class LinkStyler : StyleHandler {
    override val styleType = StyleType.LINK

    override val spanClasses: List<Class<*>> get() = listOf(
        LinkColorSpan::class.java,
        LinkUnderlineSpan::class.java,
        LinkBackgroundSpan::class.java,
    )

    override fun createSpans(range: MarkdownElement, style: InputFormatterStyle): List<CharacterStyle> {
        val linkStyle = resolveLinkStyle(range.label, style)
        val spans = mutableListOf<CharacterStyle>()
        spans.add(LinkColorSpan(linkStyle.color))
        if (linkStyle.underline) spans.add(LinkUnderlineSpan())
        // A transparent background adds no span, so Color.TRANSPARENT serves as "no background".
        if (linkStyle.backgroundColor != Color.TRANSPARENT) {
            spans.add(LinkBackgroundSpan(linkStyle.backgroundColor))
        }
        return spans
    }

    override val mergingConfig = StyleMergingConfig()

    private data class ResolvedLinkStyle(
        val color: Int,
        val underline: Boolean,
        val backgroundColor: Int,
    )

    private fun resolveLinkStyle(url: String?, style: InputFormatterStyle): ResolvedLinkStyle {
        val variant = if (url != null) {
            // Variant order matters because the first match wins. A variant whose regex is null
            // never matches, and a null label skips variants entirely.
            style.linkVariants.firstOrNull { v ->
                v.regex?.containsMatchIn(url) == true
            }
        } else {
            null
        }

        // Each property falls back on its own. A variant that sets only a color still takes the
        // base underline and base background.
        return ResolvedLinkStyle(
            color = variant?.color ?: style.linkColor,
            underline = variant?.underline ?: style.linkUnderline,
            backgroundColor = variant?.backgroundColor ?: style.linkBackgroundColor,
        )
    }
}
