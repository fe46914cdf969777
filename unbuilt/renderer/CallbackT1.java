/*
 * Stateless function shared through INSTANCE; it casts its argument to t0_2 and returns z_2.t of
 * it.
 */
package renderer;

import Jk.z_2;

import hk.t0_2;

import kotlin.jvm.functions.Function1;

class CallbackT1 implements Function1 {
   public static final CallbackT1 INSTANCE = new CallbackT1();

   public CallbackT1() {
   }

   @Override
   public Object invoke(Object p1) {
      return z_2.t((t0_2) p1);
   }
}
