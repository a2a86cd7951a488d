// Host IDE stand-in: icon keys (fleet.frontend.icons): each names an icon.
package fleet.frontend.icons

import noria.model.ThemeKey

object IconKeys {
  val progress = ThemeKey("icon.progress", "progress")
  val warning = ThemeKey("icon.warning", "warning")
  val noProblemsFound = ThemeKey("icon.noProblemsFound", "no problems found")
}
