/*
 * Library example: sets a few props on ExampleMarkdownViewManager as React Native does, and prints
 * what reached its setters. Robolectric provides the Android view; run it with the README's
 * example command.
 */
package markdown.view

import android.view.View
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ViewManagerPropertyUpdater
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarkdownViewExample {
    @Test
    fun run() {
        val manager = ExampleMarkdownViewManager()
        val view = View(RuntimeEnvironment.getApplication())
        val props = JavaOnlyMap.of(
            "markdown", "# Hello",
            "selectable", true,
            "allowFontScaling", null,
            "selectionColor", 0xFF2563EB.toInt().toDouble(),
            "markdownStyle", JavaOnlyMap.of("h1", JavaOnlyMap.of("fontSize", 24.0)),
            "opacity", 0.5,
        )
        // React Native's own per-prop path; the accessibility pass that follows it needs androidx.
        ViewManagerPropertyUpdater.updateProps(manager.delegate, view, ReactStylesDiffMap(props))
        for ((name, value) in manager.received) println("$name = $value")
        println("opacity went to the base delegate: view alpha = ${view.alpha}")
    }
}
