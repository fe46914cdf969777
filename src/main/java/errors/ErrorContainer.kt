/*
 * Holds an error's numeric code, its message and an untyped map of extra details.
 */
package errors

data class ErrorContainer(
    val code: Int,
    val message: String,
    val info: Map<*, *>
)
