/*
 * Declares the typed setters a tab bar view manager implements, following the same
 * ViewManagerWithGeneratedInterface pattern as the markdown and SVG delegates.
 */
package markdown.view;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

// Setters for the tab bar view's props.
public interface TabBarViewDelegate extends ViewManagerWithGeneratedInterface {
  void setColorScheme(View view, String value);
  void setNativeContainerBackgroundColor(View view, Integer value);
  void setNavStateRequest(View view, ReadableMap value);
  void setRejectStaleNavStateUpdates(View view, boolean value);
  void setTabBarHidden(View view, boolean value);
  void setTabBarRespectsIMEInsets(View view, boolean value);
}
