/*
 * Purchase-cancelled paywall event with no arguments, so its payload is empty and
 * ON_PURCHASE_CANCELLED names it.
 */
package events;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class PurchaseCancelledEvent extends PaywallEvent {
   public PurchaseCancelledEvent(int viewTag, int surfaceId) {
      super(viewTag, surfaceId);
   }

   @Override
   public Map getEventArgs() {
      return MapsKt.i();
   }

   @Override
   public com.revenuecat.purchases.react.ui.i_2 getEventType() {
      return com.revenuecat.purchases.react.ui.i_2.ON_PURCHASE_CANCELLED;
   }
}
