/*
 * Draws an icon component by resolving its view state from the style and the loaded components,
 * and draws nothing when the state is not visible. Border, shadow, background and tint styles are
 * each remembered only when present. Their null results are handled by applyIfNotNull or by a null
 * color filter. The image sits centered in an outer box that is sized and padded by the margin.
 * Its own modifier chain is ordered so shadow, background, clip, border and padding layer
 * correctly around the shape.
 */
package app.ui.icon

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import app.ui.extensions.applyIfNotNull
import app.ui.image.RemoteImage
import app.ui.modifier.background
import app.ui.modifier.border
import app.ui.modifier.shadow
import app.ui.modifier.size
import app.ui.properties.ColorStyle
import app.ui.properties.rememberBorderStyle
import app.ui.properties.rememberColorStyle
import app.ui.properties.rememberShadowStyle
import app.ui.state.UiState
import app.ui.style.IconComponentStyle

@Composable
internal fun IconComponentView(
    style: IconComponentStyle,
    state: UiState.Loaded.Components,
    modifier: Modifier = Modifier,
) {
    val viewState = rememberIconComponentState(style, state)

    if (!viewState.visible) return

    val borderStyle = viewState.border?.let { rememberBorderStyle(it) }
    val shadowStyle = viewState.shadow?.let { rememberShadowStyle(it) }
    val shape by remember(viewState.shape) {
        // When no shape is set, RectangleShape is used, so clipping and borders still have a shape
        // to follow.
        derivedStateOf { viewState.shape ?: RectangleShape }
    }
    val backgroundStyle = viewState.backgroundColor?.let { rememberColorStyle(it) }
    val tintStyle = viewState.tintColor?.let { rememberColorStyle(it) }
    // Only a solid tint color becomes a color filter
    val colorFilter by remember(tintStyle) {
        // A tint that is not solid, or no tint at all, gives a null filter, and the image keeps
        // its own colors.
        derivedStateOf {
            (tintStyle as? ColorStyle.Solid)?.let { ColorFilter.tint(it.color) }
        }
    }

    // The outer size includes the margin, which is applied as inner padding, so the image's own
    // imageSize is centered within what remains.
    Box(
        modifier = modifier
            .size(viewState.size)
            .padding(viewState.margin),
        contentAlignment = Alignment.Center,
    ) {
        // The shadow comes before the clip so it is not cut off. The background is drawn in the
        // shape, then the clip trims the image content to it. The border is drawn on the clipped
        // edge, and the final padding insets the image inside that border.
        RemoteImage(
            viewState.url,
            Modifier
                .size(viewState.imageSize)
                .applyIfNotNull(shadowStyle) { shadow(it, shape) }
                .applyIfNotNull(backgroundStyle) { background(it, shape) }
                .clip(shape)
                .applyIfNotNull(borderStyle) { border(it, shape) }
                .padding(viewState.padding),
            colorFilter = colorFilter,
        )
    }
}
