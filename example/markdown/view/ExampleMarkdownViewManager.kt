/*
 * Library example: a caller's view manager for the markdown text view. It implements
 * MarkdownViewDelegate and hands itself to MarkdownTextViewManager, through which React Native sets
 * every prop; each setter records the value that reached it.
 */
package markdown.view

import android.view.View
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate

/**
 * Each setter below ignores the view and only records its value, so what React Native's prop
 * handling delivered can be read back from received after an update.
 */
class ExampleMarkdownViewManager : SimpleViewManager<View>(), MarkdownViewDelegate {
    /**
     * Insertion-ordered: a prop keeps the position of its first set and a later set overwrites
     * only the value. A null value is stored as an entry, unlike a prop that never reached its
     * setter.
     */
    val received = linkedMapOf<String, Any?>()
    /**
     * Declared after received, so the map is already initialized when this manager is handed to
     * MarkdownTextViewManager during construction.
     */
    private val delegate = MarkdownTextViewManager(this)

    /**
     * Generic type arguments are erased, so this cast is not checked at runtime;
     * ViewManagerPropertyUpdater receives this delegate and routes each prop through it.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun getDelegate(): ViewManagerDelegate<View> = delegate as ViewManagerDelegate<View>
    override fun getName() = "ExampleMarkdownView"
    /**
     * A plain View: the markdown setters leave it untouched, while props the markdown delegate
     * does not take, such as opacity, still act on it through the base delegate.
     */
    override fun createViewInstance(context: ThemedReactContext) = View(context)

    /**
     * Values arrive after React Native's conversion and defaults, so a null allowFontScaling or
     * spoilerOverlay is recorded as its default, and a numeric selectionColor as an Int.
     */
    override fun setAccessibilityLabels(view: View, value: ReadableMap?) { received["accessibilityLabels"] = value }
    override fun setAllowFontScaling(view: View, value: Boolean) { received["allowFontScaling"] = value }
    override fun setAllowTrailingMargin(view: View, value: Boolean) { received["allowTrailingMargin"] = value }
    override fun setContextMenuItems(view: View, value: ReadableArray?) { received["contextMenuItems"] = value }
    override fun setEnableLinkPreview(view: View, value: Boolean) { received["enableLinkPreview"] = value }
    override fun setEnableTaskListItemToggle(view: View, value: Boolean) { received["enableTaskListItemToggle"] = value }
    override fun setImageRequestHeaders(view: View, value: ReadableArray?) { received["imageRequestHeaders"] = value }
    override fun setLineBreakStrategyIOS(view: View, value: String?) { received["lineBreakStrategyIOS"] = value }
    override fun setMarkdown(view: View, value: String?) { received["markdown"] = value }
    override fun setMarkdownStyle(view: View, value: ReadableMap?) { received["markdownStyle"] = value }
    override fun setMaxFontSizeMultiplier(view: View, value: Float) { received["maxFontSizeMultiplier"] = value }
    override fun setMd4cFlags(view: View, value: ReadableMap?) { received["md4cFlags"] = value }
    override fun setSelectable(view: View, value: Boolean) { received["selectable"] = value }
    override fun setSelectionColor(view: View, value: Int?) { received["selectionColor"] = value }
    override fun setSelectionHandleColor(view: View, value: Int?) { received["selectionHandleColor"] = value }
    override fun setSelectionMenuConfig(view: View, value: ReadableMap?) { received["selectionMenuConfig"] = value }
    override fun setSpoilerOverlay(view: View, value: String?) { received["spoilerOverlay"] = value }
    override fun setStreamingAnimation(view: View, value: Boolean) { received["streamingAnimation"] = value }
    override fun setStreamingConfig(view: View, value: ReadableMap?) { received["streamingConfig"] = value }
    override fun setTextBreakStrategy(view: View, value: String?) { received["textBreakStrategy"] = value }
    override fun setWritingDirection(view: View, value: String?) { received["writingDirection"] = value }
}
