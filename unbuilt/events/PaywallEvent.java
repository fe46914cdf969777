/*
 * Base for paywall view events sent through React Native. Subclasses supply an event type, whose
 * b() gives the event name, and an argument map. getEventData turns each map entry into a nested
 * map field of the payload.
 */
package events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class PaywallEvent extends Event {
   public PaywallEvent(int viewTag, int surfaceId) {
      super(viewTag, surfaceId);
   }

   public abstract Map getEventArgs();

   public abstract com.revenuecat.purchases.react.ui.i_2 getEventType();

   @Override
   protected WritableMap getEventData() {
      Map eventArgs = this.getEventArgs();
      WritableMap eventEmitterData = new WritableNativeMap();
      Iterator iterator = eventArgs.entrySet().iterator();

      // An empty argument map yields an empty payload; keys must be h_2 and values Map, or the
      // casts throw ClassCastException.
      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         com.revenuecat.purchases.react.ui.h_2 key = (com.revenuecat.purchases.react.ui.h_2)entry.getKey();
         Map value = (Map)entry.getValue();
         // The key's b() string names the field, and n_2.b converts the inner map.
         eventEmitterData.putMap(key.b(), com.revenuecat.purchases.react.ui.n_2.b(value));
      }

      return eventEmitterData;
   }

   @Override
   public String getEventName() {
      return this.getEventType().b();
   }
}
