/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.u of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackU implements Function1 {
   public static final CallbackU INSTANCE = new CallbackU();

   public CallbackU() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.u((RenderSettings) settings);
   }
}
