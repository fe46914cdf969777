/*
 * Covers paragraphs, six heading levels and two list-item kinds, plus grouped sets and a level
 * lookup.
 */
package app.markdown.model

enum class MarkdownBlockType {
  PARAGRAPH,
  HEADING_1,
  HEADING_2,
  HEADING_3,
  HEADING_4,
  HEADING_5,
  HEADING_6,
  UNORDERED_LIST_ITEM,
  ORDERED_LIST_ITEM;

  companion object {
    val headingTypes = listOf(
      HEADING_1,
      HEADING_2,
      HEADING_3,
      HEADING_4,
      HEADING_5,
      HEADING_6,
    )

    val listItemTypes: Set<MarkdownBlockType> =
      setOf(UNORDERED_LIST_ITEM, ORDERED_LIST_ITEM)

    /**
     * Holds every heading and list-item type, so only PARAGRAPH is left out.
     */
    val nonHeadingTypes: Set<MarkdownBlockType> = headingTypes.toSet() + listItemTypes

    /**
     * Level 1 gives HEADING_1 and level 6 gives HEADING_6; 0 or 7 give null.
     */
    fun fromHeadingLevel(level: Int): MarkdownBlockType? = headingTypes.getOrNull(level - 1)
  }
}
