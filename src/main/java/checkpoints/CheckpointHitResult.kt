/*
 * Defines five serializable values whose wire names are the snake_case strings given in
 * SerialName, not the Kotlin constant names.
 */
package checkpoints

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class CheckpointHitResult {

    @SerialName("present_ui")
    PRESENT_UI,

    @SerialName("return_data")
    RETURN_DATA,

    @SerialName("no_match")
    NO_MATCH,

    @SerialName("configuration_unavailable")
    CONFIGURATION_UNAVAILABLE,

    @SerialName("unknown_checkpoint")
    UNKNOWN_CHECKPOINT,
}
