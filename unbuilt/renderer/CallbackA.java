/*
 * Stateless function shared through INSTANCE; it casts its argument to RenderSettings and returns
 * n_2.A of it.
 */
package renderer;

import Jk.n_2;

import kotlin.jvm.functions.Function1;

class CallbackA implements Function1 {
   public static final CallbackA INSTANCE = new CallbackA();

   public CallbackA() {
   }

   @Override
   public Object invoke(Object settings) {
      return n_2.A((RenderSettings) settings);
   }
}
