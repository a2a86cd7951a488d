/*
 * Draws the preview's banners. Each is a full-width row in its type's fill and border colours, led
 * by a small dot and followed by the caller's content. The warning and failure variants reuse that
 * row, with failure text placed before any extra content.
 */
package fleet.mercury.frontend.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText

/** A full-width strip in the type's fill and border, led by its icon (a dot in the border colour). */
@Composable
internal fun Banner(type: BannerType, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
  // When the type gives no colour, the border and dot fall back to gray and the fill to white, so
  // the row still draws.
  val border = type.border.value ?: Color.Gray
  // The caller's modifier comes first; fill, border and 8dp padding follow in that order, so fill
  // and border span the whole row and the content sits inside the padding.
  Row(modifier.fillMaxWidth().background(type.fill.value ?: Color.White).border(1.dp, border).padding(8.dp),
      verticalAlignment = Alignment.CenterVertically) {
    // The 12dp dot takes the border colour; its content description carries the type's icon key,
    // so the type is named even though the dot has no image.
    Box(Modifier.size(12.dp).background(border, CircleShape).semantics { contentDescription = type.iconKey.value })
    Spacer(Modifier.width(8.dp))
    content()
  }
}

@Composable
internal fun WarningBanner(content: @Composable RowScope.() -> Unit) = Banner(BannerType.Warning, content = content)

/**
 * Failures use the warning look; the text comes first, then any extra content in the same row.
 */
@Composable
internal fun ProcessFailureBanner(text: String, content: @Composable RowScope.() -> Unit = {}) = Banner(BannerType.Warning) {
  UiText(text)
  content()
}

/**
 * For failures with nothing to add beyond the text, since the content defaults to empty.
 */
@Composable
internal fun ProcessFailureBannerTextOnly(text: String) = ProcessFailureBanner(text)
