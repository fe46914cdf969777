/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * u_2.s0 of it.
 */
package renderer;

import Jk.u_2;

import kotlin.jvm.functions.Function1;

class CallbackS0 implements Function1 {
   public static final CallbackS0 INSTANCE = new CallbackS0();

   public CallbackS0() {
   }

   @Override
   public Object invoke(Object settings) {
      return u_2.s0((RenderSettings) settings);
   }
}
