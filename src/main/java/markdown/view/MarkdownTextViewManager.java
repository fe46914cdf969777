/*
 * Converts the untyped prop values that React Native hands to a native view manager into typed
 * calls on a manager implementing MarkdownViewDelegate. For each update the framework calls
 * setProperty with a prop name and a raw value. The switch picks the matching setter, then casts
 * or converts the value to that setter's parameter type. Boolean, number and string cases
 * substitute a fixed value when the incoming value is null.
 */
package markdown.view;

import android.view.View;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;

// Routes each prop to its setter, using the prop's default when the value is null.
public class MarkdownTextViewManager extends BaseViewManagerDelegate {

    /**
     * The superclass stores this manager as mViewManager. It must also implement
     * MarkdownViewDelegate, because every matched case casts it to that interface and would throw
     * ClassCastException otherwise.
     */
    public MarkdownTextViewManager(BaseViewManager baseViewManager) {
        super(baseViewManager);
    }

    @Override
    public void setProperty(View view, String propName, Object value) {
        switch (propName) {
            // A non-null boolean value must be a Boolean or the cast throws. Null becomes true
            // here, but false for allowTrailingMargin, selectable and streamingAnimation.
            case "allowFontScaling": {
                ((MarkdownViewDelegate) mViewManager).setAllowFontScaling(view, value == null ? true : ((Boolean) value).booleanValue());
                return;
            }
            case "allowTrailingMargin": {
                ((MarkdownViewDelegate) mViewManager).setAllowTrailingMargin(view, value == null ? false : ((Boolean) value).booleanValue());
                return;
            }
            case "enableLinkPreview": {
                ((MarkdownViewDelegate) mViewManager).setEnableLinkPreview(view, value == null ? true : ((Boolean) value).booleanValue());
                return;
            }
            case "enableTaskListItemToggle": {
                ((MarkdownViewDelegate) mViewManager).setEnableTaskListItemToggle(view, value == null ? true : ((Boolean) value).booleanValue());
                return;
            }
            case "selectable": {
                ((MarkdownViewDelegate) mViewManager).setSelectable(view, value == null ? false : ((Boolean) value).booleanValue());
                return;
            }
            case "streamingAnimation": {
                ((MarkdownViewDelegate) mViewManager).setStreamingAnimation(view, value == null ? false : ((Boolean) value).booleanValue());
                return;
            }
            // Colors go through ColorPropConverter using the view's context, which yields the
            // Integer the setter takes; no local fallback is added.
            case "selectionColor": {
                ((MarkdownViewDelegate) mViewManager).setSelectionColor(view,
                        ColorPropConverter.getColor(value, view.getContext()));
                return;
            }
            case "selectionHandleColor": {
                ((MarkdownViewDelegate) mViewManager).setSelectionHandleColor(view,
                        ColorPropConverter.getColor(value, view.getContext()));
                return;
            }
            // Map and array props are cast unchanged, so null reaches the setter as null and a
            // value of any other type throws ClassCastException.
            case "accessibilityLabels": {
                ((MarkdownViewDelegate) mViewManager).setAccessibilityLabels(view,
                        (ReadableMap) value);
                return;
            }
            case "markdownStyle": {
                ((MarkdownViewDelegate) mViewManager).setMarkdownStyle(view,
                        (ReadableMap) value);
                return;
            }
            case "md4cFlags": {
                ((MarkdownViewDelegate) mViewManager).setMd4cFlags(view,
                        (ReadableMap) value);
                return;
            }
            case "selectionMenuConfig": {
                ((MarkdownViewDelegate) mViewManager).setSelectionMenuConfig(view,
                        (ReadableMap) value);
                return;
            }
            case "streamingConfig": {
                ((MarkdownViewDelegate) mViewManager).setStreamingConfig(view,
                        (ReadableMap) value);
                return;
            }
            case "contextMenuItems": {
                ((MarkdownViewDelegate) mViewManager).setContextMenuItems(view,
                        (ReadableArray) value);
                return;
            }
            case "imageRequestHeaders": {
                ((MarkdownViewDelegate) mViewManager).setImageRequestHeaders(view,
                        (ReadableArray) value);
                return;
            }
            // String props fall back to fixed values when null; for example, an unset
            // textBreakStrategy becomes "highQuality".
            case "lineBreakStrategyIOS": {
                ((MarkdownViewDelegate) mViewManager).setLineBreakStrategyIOS(view,
                        value == null ? "none" : (String) value);
                return;
            }
            // Unlike the other strings, markdown has no fallback, so a null value is passed
            // straight to the setter.
            case "markdown": {
                ((MarkdownViewDelegate) mViewManager).setMarkdown(view,
                        value == null ? null : (String) value);
                return;
            }
            // Numbers arrive as Double and are narrowed to float. A JavaScript 1.5 reaches the
            // setter as 1.5f, and null becomes 0.0f.
            case "maxFontSizeMultiplier": {
                ((MarkdownViewDelegate) mViewManager).setMaxFontSizeMultiplier(view,
                        value == null ? 0.0f : ((Double) value).floatValue());
                return;
            }
            case "spoilerOverlay": {
                ((MarkdownViewDelegate) mViewManager).setSpoilerOverlay(view,
                        value == null ? "particles" : (String) value);
                return;
            }
            case "textBreakStrategy": {
                ((MarkdownViewDelegate) mViewManager).setTextBreakStrategy(view,
                        value == null ? "highQuality" : (String) value);
                return;
            }
            case "writingDirection": {
                ((MarkdownViewDelegate) mViewManager).setWritingDirection(view,
                        value == null ? "first-strong" : (String) value);
                return;
            }
            // Any prop name not matched above goes to BaseViewManagerDelegate's own setProperty,
            // which handles the props shared by all views.
            default: {
                super.setProperty(view, propName, value);
                return;
            }
        }
    }
}
