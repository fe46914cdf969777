/*
 * Sends one prop map through React Native's ViewManagerPropertyUpdater and checks what reached
 * ExampleMarkdownViewManager. Null props arrive as their defaults (allowFontScaling true,
 * spoilerOverlay "particles"), 1.5 arrives as a Float and the color as an Int, and the style map
 * arrives as passed. Opacity reaches the base delegate and sets the view's alpha.
 */
package markdown.view

import android.view.View
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ViewManagerPropertyUpdater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkdownTextViewManagerTest {
    @Test
    fun routesEachPropToItsSetterAndTheRestToTheBaseDelegate() {
        val manager = ExampleMarkdownViewManager()
        val view = View(RuntimeEnvironment.getApplication())
        val style = JavaOnlyMap.of("h1", 24.0)
        val props = JavaOnlyMap.of(
            "selectable", true,
            "allowFontScaling", null,
            "enableLinkPreview", false,
            "markdown", "# Hi",
            "spoilerOverlay", null,
            "maxFontSizeMultiplier", 1.5,
            "selectionColor", 0xFF2563EB.toInt().toDouble(),
            "markdownStyle", style,
            "opacity", 0.25,
        )
        ViewManagerPropertyUpdater.updateProps(manager.delegate, view, ReactStylesDiffMap(props))

        // Exact map equality also shows that no setter ran for a prop that was not sent.
        assertEquals(
            mapOf(
                "selectable" to true, "allowFontScaling" to true, "enableLinkPreview" to false,
                "markdown" to "# Hi", "spoilerOverlay" to "particles", "maxFontSizeMultiplier" to 1.5f,
                "selectionColor" to 0xFF2563EB.toInt(), "markdownStyle" to style,
            ),
            manager.received,
        )
        assertEquals(0.25f, view.alpha)
    }
}
