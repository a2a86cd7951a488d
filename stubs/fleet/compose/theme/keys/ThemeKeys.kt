// Host IDE stand-in: theme colours (fleet.compose.theme.keys): one light theme.
package fleet.compose.theme.keys

import androidx.compose.ui.graphics.Color
import noria.model.ThemeKey

object ThemeKeys {
  val bannerBorderWarning = ThemeKey<Color?>("banner.border.warning", Color(0xFFD9A300))
  val bannerBackgroundWarning = ThemeKey<Color?>("banner.background.warning", Color(0xFFFFF6D9))
  val bannerBorderPositive = ThemeKey<Color?>("banner.border.positive", Color(0xFF3C9B4F))
  val bannerBackgroundPositive = ThemeKey<Color?>("banner.background.positive", Color(0xFFE6F6E9))
}
