/*
 * Typed block span over text offsets, with list indent and order; length is end minus start.
 */
package app.markdown.model

class MarkdownBlock(
  val type: MarkdownBlockType,
  override var start: Int,
  override var end: Int,
  var indent: Int = 0,
  var order: Int = 1,
) : MarkdownRange {
  val length: Int get() = end - start
}
