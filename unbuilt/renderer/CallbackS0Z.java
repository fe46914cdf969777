/*
 * Stateless function shared through INSTANCE; it casts its argument to S_2 and returns z_2.s0 of
 * it.
 */
package renderer;

import Jk.z_2;

import Yk.S_2;

import kotlin.jvm.functions.Function1;

class CallbackS0Z implements Function1 {
   public static final CallbackS0Z INSTANCE = new CallbackS0Z();

   public CallbackS0Z() {
   }

   @Override
   public Object invoke(Object type) {
      return z_2.s0((S_2) type);
   }
}
