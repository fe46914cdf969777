/*
 * Mutable rendering options. Setters cover the classifier name policy, text format, the
 * annotation, receiver, constructor, type alias, default and unit-name flags, excluded types and
 * annotations, and the synthetic render mode. Getters expose the policy, the expanded and verbose
 * flags, and the excluded annotations.
 */
package renderer;

import Jk.F_2;
import Jk.a_2;
import Jk.b_2;

import java.util.Set;

public interface RenderSettings {
   void setClassifierNamePolicy(F_2 policy);

   void setTextFormat(b_2 format);

   void setEnableAnnotations(boolean enabled);

   void setReceiverRendered(boolean rendered);

   a_2 getPolicy();

   boolean isExpanded();

   boolean isVerbose();

   Set getExcludedAnnotations();

   void setExcludedTypes(Set types);

   void setPrimaryConstructorRendered(boolean rendered);

   void setAnnotationArgumentsRendered(boolean rendered);

   void setRenderTypeAliases(boolean render);

   void setExcludedAnnotations(Set annotations);

   void setRenderDefaults(boolean render);

   void setRenderUnitNames(boolean render);

   void setSyntheticRenderMode(SyntheticRenderMode mode);

   /**
    * Static helpers that only delegate, each reading one flag from the current policy: b() for the
    * first, c() for the second.
    */
   public abstract static class RenderSettingsHelpers {
      public static boolean isFirstPolicyFlagSet(RenderSettings settings) {
         return settings.getPolicy().b();
      }

      public static boolean isSecondPolicyFlagSet(RenderSettings settings) {
         return settings.getPolicy().c();
      }
   }
}
