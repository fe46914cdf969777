/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.y of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackY implements Function1 {
   public static final CallbackY INSTANCE = new CallbackY();

   public CallbackY() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.y((RenderSettings) settings);
   }
}
