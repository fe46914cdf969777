/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.q of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackQ implements Function1 {
   public static final CallbackQ INSTANCE = new CallbackQ();

   public CallbackQ() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.q((RenderSettings) settings);
   }
}
