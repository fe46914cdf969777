/*
 * A styled span of text offsets with an optional label.
 */
package app.markdown.model

class MarkdownElement(
    val type: StyleType,
    override var start: Int,
    override var end: Int,
    val label: String? = null,
) : MarkdownRange
