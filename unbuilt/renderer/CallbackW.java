/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.w of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackW implements Function1 {
   public static final CallbackW INSTANCE = new CallbackW();

   public CallbackW() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.w((RenderSettings) settings);
   }
}
