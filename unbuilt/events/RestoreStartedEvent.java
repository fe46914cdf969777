/*
 * Restore-started paywall event with no arguments, so its payload is empty and ON_RESTORE_STARTED
 * names it.
 */
package events;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class RestoreStartedEvent extends PaywallEvent {
   public RestoreStartedEvent(int viewTag, int surfaceId) {
      super(viewTag, surfaceId);
   }

   @Override
   public Map getEventArgs() {
      return MapsKt.i();
   }

   @Override
   public com.revenuecat.purchases.react.ui.i_2 getEventType() {
      return com.revenuecat.purchases.react.ui.i_2.ON_RESTORE_STARTED;
   }
}
