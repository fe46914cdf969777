/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.t of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackT implements Function1 {
   public static final CallbackT INSTANCE = new CallbackT();

   public CallbackT() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.t((RenderSettings) settings);
   }
}
