/*
 * Checks that each CheckpointHitResult entry encodes to its snake_case serial name and decodes
 * back, and that CheckpointType uses lowercase names.
 */
package checkpoints

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class CheckpointSerializationTest {
    @Test
    fun encodesAndDecodesUnderSerialNames() {
        val names = listOf("present_ui", "return_data", "no_match", "configuration_unavailable", "unknown_checkpoint")
        // The names list must follow the entries' declaration order, since the lists are compared
        // element by element.
        assertEquals(names.map { "\"$it\"" }, CheckpointHitResult.entries.map { Json.encodeToString(it) })
        assertEquals(CheckpointHitResult.entries, names.map { Json.decodeFromString<CheckpointHitResult>("\"$it\"") })

        assertEquals("\"custom\"", Json.encodeToString(CheckpointType.CUSTOM))
        assertEquals(CheckpointType.STANDARD, Json.decodeFromString<CheckpointType>("\"standard\""))
    }
}
