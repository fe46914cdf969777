package app.markdown.spans

import app.markdown.model.StyleType

/**
 * Configuration for style conflict and blocking behavior:
 * - conflictingStyles: styles that should not stack
 * - blockingStyles: styles that prevent other styles from applying
 */
internal data class StyleMergingConfig(
    /**
     * Styles that conflict with this style and should not be applied together.
     */
    val conflictingStyles: Set<StyleType> = emptySet(),

    /**
     * Styles that this style blocks from being applied.
     */
    val blockingStyles: Set<StyleType> = emptySet(),
)
