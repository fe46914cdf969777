/*
 * Defines two serializable values, encoded as the lowercase strings given by SerialName.
 */
package checkpoints

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class CheckpointType {

    @SerialName("standard")
    STANDARD,

    @SerialName("custom")
    CUSTOM,
}
