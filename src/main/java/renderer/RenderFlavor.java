/*
 * Three render flavors, override, open, or both, with an entries field built from values().
 */
package renderer;

import kotlin.enums.EnumEntries;

public enum RenderFlavor {
   RENDER_OVERRIDE,
   RENDER_OPEN,
   RENDER_OPEN_OVERRIDE;

   private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
