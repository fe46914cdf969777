/*
 * Keeps a u_2 receiver; each call casts its argument to S_2 and returns u_2.o2 of the receiver and
 * that argument.
 */
package renderer;

import Jk.u_2;

import Yk.S_2;

import kotlin.jvm.functions.Function1;

class CallbackO2 implements Function1 {
   private final u_2 receiver;

   public CallbackO2(u_2 receiver) {
      this.receiver = receiver;
   }

   @Override
   public Object invoke(Object type) {
      return u_2.o2(this.receiver, (S_2) type);
   }
}
