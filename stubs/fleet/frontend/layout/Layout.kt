// Host IDE stand-in: window layout (fleet.frontend.layout): one window.
package fleet.frontend.layout

class Window(val title: String)

class ShowOpts(val window: Window)

private val mainWindow = Window("main window")

fun lastFocusedWindow(): Window = mainWindow
