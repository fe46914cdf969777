/*
 * Holds the conflicting and blocking style sets for a style, both empty by default.
 */
package app.markdown.style

import app.markdown.model.SpanStyle

data class StyleMergingConfig(
    val conflictingStyles: Set<SpanStyle> = emptySet(),
    val blockingStyles: Set<SpanStyle> = emptySet(),
)
