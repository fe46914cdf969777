/*
 * Zero-argument function that keeps a u_2 receiver and returns u_2.r0 of that receiver on each
 * call.
 */
package renderer;

import Jk.u_2;

import kotlin.jvm.functions.Function0;

class ReturnR0Thunk implements Function0 {
   private final u_2 receiver;

   public ReturnR0Thunk(u_2 receiver) {
      this.receiver = receiver;
   }

   @Override
   public Object invoke() {
      return u_2.r0(this.receiver);
   }
}
