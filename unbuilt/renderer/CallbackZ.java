/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.z of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackZ implements Function1 {
   public static final CallbackZ INSTANCE = new CallbackZ();

   public CallbackZ() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.z((RenderSettings) settings);
   }
}
