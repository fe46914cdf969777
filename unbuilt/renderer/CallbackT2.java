/*
 * Stateless function shared through INSTANCE; it casts its argument to S_2 and returns u_2.t2 of
 * it.
 */
package renderer;

import Jk.u_2;

import Yk.S_2;

import kotlin.jvm.functions.Function1;

class CallbackT2 implements Function1 {
   public static final CallbackT2 INSTANCE = new CallbackT2();

   public CallbackT2() {
   }

   @Override
   public Object invoke(Object type) {
      return u_2.t2((S_2) type);
   }
}
