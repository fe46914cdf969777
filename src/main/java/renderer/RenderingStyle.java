/*
 * Three rendering styles, pretty, debug or none, with an entries field built from values().
 */
package renderer;

import kotlin.enums.EnumEntries;

public enum RenderingStyle {
   PRETTY,
   DEBUG,
   NONE;

   private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
