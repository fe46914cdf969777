/*
 * Keeps a u_2 receiver; each call casts its argument to B0_2 and returns u_2.o0 of the receiver
 * and that argument.
 */
package renderer;

import Jk.u_2;

import Yk.B0_2;

import kotlin.jvm.functions.Function1;

class CallbackO0 implements Function1 {
   private final u_2 receiver;

   public CallbackO0(u_2 receiver) {
      this.receiver = receiver;
   }

   @Override
   public Object invoke(Object p1) {
      return u_2.o0(this.receiver, (B0_2) p1);
   }
}
