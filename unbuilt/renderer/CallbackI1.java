/*
 * Stateless function shared through INSTANCE; it casts its argument to t0_2 and returns u_2.I1 of
 * it.
 */
package renderer;

import Jk.u_2;

import hk.t0_2;

import kotlin.jvm.functions.Function1;

class CallbackI1 implements Function1 {
   public static final CallbackI1 INSTANCE = new CallbackI1();

   public CallbackI1() {
   }

   @Override
   public Object invoke(Object p1) {
      return u_2.I1((t0_2) p1);
   }
}
