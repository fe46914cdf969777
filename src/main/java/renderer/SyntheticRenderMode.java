/*
 * Which synthesized items to render: all, only the non-synthesized ones, or none.
 */
package renderer;

import kotlin.enums.EnumEntries;

public enum SyntheticRenderMode {
   ALL,
   ONLY_NON_SYNTHESIZED,
   NONE;

   private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
