/*
 * Reports a paywall view's measured height as one MEASUREMENTS entry in the event payload.
 */
package events;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class MeasureEvent extends PaywallEvent {
   private final int height;

   public MeasureEvent(int viewTag, int surfaceId, int height) {
      super(viewTag, surfaceId);
      this.height = height;
   }

   @Override
   public Map getEventArgs() {
      // A height of 480, for example, gives a MEASUREMENTS map whose single entry maps HEIGHT.b()
      // to 480.
      return MapsKt.mapOf(TuplesKt.to(com.revenuecat.purchases.react.ui.h_2.MEASUREMENTS,
            MapsKt.mapOf(TuplesKt.to(com.revenuecat.purchases.react.ui.h_2.HEIGHT.b(), this.height))));
   }

   @Override
   public com.revenuecat.purchases.react.ui.i_2 getEventType() {
      return com.revenuecat.purchases.react.ui.i_2.ON_MEASURE;
   }
}
