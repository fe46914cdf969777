/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.x of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackX implements Function1 {
   public static final CallbackX INSTANCE = new CallbackX();

   public CallbackX() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.x((RenderSettings) settings);
   }
}
