/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.s of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackS implements Function1 {
   public static final CallbackS INSTANCE = new CallbackS();

   public CallbackS() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.s((RenderSettings) settings);
   }
}
