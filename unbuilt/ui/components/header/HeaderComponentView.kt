/*
 * Renders a Markdown header by handing the style's input formatter settings, the loaded content
 * state, the modifier and the link click handler straight to MarkdownInput.
 */
package ui.components.header

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import input.MarkdownInput
import state.MarkdownState
import styling.MarkdownStyle

@Composable
internal fun HeaderComponentView(
    style: MarkdownStyle,
    state: MarkdownState.Loaded.Content,
    clickHandler: suspend (AnnotatedString.Range<String>) -> Unit,
    modifier: Modifier = Modifier,
) {
    MarkdownInput(
        style = style.inputFormatterStyle,
        state = state,
        onLinkClick = clickHandler,
        modifier = modifier,
    )
}
