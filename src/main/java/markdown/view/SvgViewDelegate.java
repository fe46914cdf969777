/*
 * Declares the prop setters an SVG view manager implements, extending
 * ViewManagerWithGeneratedInterface like the other delegates in this package. The parameter types
 * form the contract: Dynamic for props whose incoming JavaScript type can vary, a boxed Integer
 * for color, and primitives or ReadableArray for the rest.
 */
package markdown.view;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

// Setters for the SVG view's props.
public interface SvgViewDelegate extends ViewManagerWithGeneratedInterface {
  void setAlign(View view, String value);
  void setClipPath(View view, String value);
  /**
   * Clip rule, fill rule, stroke cap and join, meetOrSlice and vectorEffect are passed as int
   * codes rather than strings.
   */
  void setClipRule(View view, int value);
  void setColor(View view, Integer value);
  void setDisplay(View view, String value);
  /**
   * Dynamic lets the implementation check the value's runtime type before reading it, rather than
   * committing to a single cast.
   */
  void setFill(View view, Dynamic value);
  void setFillOpacity(View view, float value);
  void setFillRule(View view, int value);
  void setFilter(View view, String value);
  void setFont(View view, Dynamic value);
  void setFontSize(View view, Dynamic value);
  void setFontWeight(View view, Dynamic value);
  void setMarkerEnd(View view, String value);
  void setMarkerMid(View view, String value);
  void setMarkerStart(View view, String value);
  void setMask(View view, String value);
  /**
   * The matrix arrives as a ReadableArray, which the implementation reads by index.
   */
  void setMatrix(View view, ReadableArray value);
  void setMeetOrSlice(View view, int value);
  void setMinX(View view, float value);
  void setMinY(View view, float value);
  void setName(View view, String value);
  void setPointerEvents(View view, String value);
  void setPropList(View view, ReadableArray value);
  void setResponsible(View view, boolean value);
  void setStroke(View view, Dynamic value);
  void setStrokeDasharray(View view, Dynamic value);
  void setStrokeDashoffset(View view, float value);
  void setStrokeLinecap(View view, int value);
  void setStrokeLinejoin(View view, int value);
  void setStrokeMiterlimit(View view, float value);
  void setStrokeOpacity(View view, float value);
  void setStrokeWidth(View view, Dynamic value);
  /**
   * The viewBox is passed as four separate floats (minX, minY, vbWidth, vbHeight) rather than as
   * one array.
   */
  void setVbHeight(View view, float value);
  void setVbWidth(View view, float value);
  void setVectorEffect(View view, int value);
}
