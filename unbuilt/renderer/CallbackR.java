/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.r of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackR implements Function1 {
   public static final CallbackR INSTANCE = new CallbackR();

   public CallbackR() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.r((RenderSettings) settings);
   }
}
