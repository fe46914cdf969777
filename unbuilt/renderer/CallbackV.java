/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.v of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackV implements Function1 {
   public static final CallbackV INSTANCE = new CallbackV();

   public CallbackV() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.v((RenderSettings) settings);
   }
}
