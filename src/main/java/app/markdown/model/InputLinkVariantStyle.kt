/*
 * Gives links that match a pattern their own color, underline and background.
 */
package app.markdown.model

data class InputLinkVariantStyle(
    private val pattern: String,
    val color: Int,
    val underline: Boolean,
    val backgroundColor: Int,
) {
    /**
     * Compiled once at construction; an invalid pattern gives null instead of throwing.
     */
    val regex: Regex? = try {
        Regex(pattern)
    } catch (e: Exception) {
        null
    }
}
