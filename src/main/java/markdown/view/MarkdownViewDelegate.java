/*
 * Declares the typed setters that MarkdownTextViewManager dispatches to, one for each markdown
 * view prop, so an implementing manager receives values that are already cast or converted.
 */
package markdown.view;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface MarkdownViewDelegate extends ViewManagerWithGeneratedInterface {
  void setAccessibilityLabels(View view, ReadableMap value);
  void setAllowFontScaling(View view, boolean value);
  void setAllowTrailingMargin(View view, boolean value);
  void setContextMenuItems(View view, ReadableArray value);
  void setEnableLinkPreview(View view, boolean value);
  void setEnableTaskListItemToggle(View view, boolean value);
  void setImageRequestHeaders(View view, ReadableArray value);
  void setLineBreakStrategyIOS(View view, String value);
  /**
   * Can receive null, because the dispatcher passes a missing markdown value through without a
   * fallback.
   */
  void setMarkdown(View view, String value);
  void setMarkdownStyle(View view, ReadableMap value);
  /**
   * Receives 0.0f when the prop is unset.
   */
  void setMaxFontSizeMultiplier(View view, float value);
  void setMd4cFlags(View view, ReadableMap value);
  void setSelectable(View view, boolean value);
  /**
   * Takes a boxed Integer, matching what ColorPropConverter.getColor returns for the prop.
   */
  void setSelectionColor(View view, Integer value);
  void setSelectionHandleColor(View view, Integer value);
  void setSelectionMenuConfig(View view, ReadableMap value);
  void setSpoilerOverlay(View view, String value);
  void setStreamingAnimation(View view, boolean value);
  void setStreamingConfig(View view, ReadableMap value);
  /**
   * Receives "highQuality" when the prop is unset.
   */
  void setTextBreakStrategy(View view, String value);
  void setWritingDirection(View view, String value);
}
