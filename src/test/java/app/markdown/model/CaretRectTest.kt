/*
 * Checks that CaretRect.writeTo puts x, y, width and height into a React Native map as doubles, so
 * 40.25f reads back as 40.25.
 */
package app.markdown.model

import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Test

class CaretRectTest {
    @Test
    fun writesItsFourFieldsAsDoubles() {
        val map = JavaOnlyMap()
        CaretRect(1.5f, 2f, 3f, 40.25f).writeTo(map)
        assertEquals(JavaOnlyMap.of("x", 1.5, "y", 2.0, "width", 3.0, "height", 40.25), map)
    }
}
