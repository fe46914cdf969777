/*
 * Singleton holding a fixed set of two annotation names, kotlin.internal.NoInfer and
 * kotlin.internal.Exact, each in a Gk.c_2.
 */
package renderer;

import java.util.Set;

import kotlin.collections.Y;

public final class InferenceAnnotations {
   public static final InferenceAnnotations INSTANCE = new InferenceAnnotations();
   private static final Set annotations = Y.i(new Gk.c_2[]{new Gk.c_2("kotlin.internal.NoInfer"), new Gk.c_2("kotlin.internal.Exact")});

   private InferenceAnnotations() {
   }

   /**
    * Every call returns the same set, built once when the class loads.
    */
   public final Set getAnnotations() {
      return annotations;
   }
}
