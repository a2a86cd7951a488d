/*
 * Decides which files open as vector drawable split views, and opens them. The file test is purely
 * textual: a path ending in .xml that names an existing file and contains <vector followed by
 * whitespace or > anywhere in its text. For example, <vector width=... passes even when the rest
 * does not parse, while <vectorDrawable does not. Opening creates the editor view, its split view
 * entity and the initial preview modes in one change, then loads the preview in a coroutine.
 */
package fleet.mercury.frontend.android

import fleet.api.FileAddress
import fleet.frontend.editor.editorLayouts
import fleet.frontend.editor.newEditorView
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import kotlinx.coroutines.launch
import java.io.File

/** An XML file whose root is a <vector> element, even one that does not parse, so its error can be shown. */
internal fun isVectorDrawable(address: FileAddress): Boolean =
  address.path.endsWith(".xml") && File(address.path).run { isFile && readText().contains(Regex("<vector[\\s>]")) }

/** Opens the file in an editor view wrapped in a split view whose preview loads in the background. */
internal fun ContributionScope.openVectorDrawableSplitView(address: FileAddress): VectorDrawableSplitViewBuilderBlock {
  val (editorView, splitView, modes) = change {
    val editorView = newEditorView(address)
    // The location starts at the new editor's current state, which a fresh view reports as
    // EditorLocation(0).
    val location = VectorDrawableSplitViewLocation(address, editorView.stateGetter())
    // singleOrNull passes null when the editor has no layout or more than one.
    Triple(editorView, VectorDrawableSplitViewCreator(editorLayouts(editorView).singleOrNull(), location, editorView)(this), InitialPreviewModes(this))
  }
  // Launched after the change has returned, so the split view entity already exists when loading
  // starts, and the view opens without waiting for the preview.
  contributorScope.launch { loadSplitViewPreview(splitView) }
  return VectorDrawableSplitViewBuilderBlock(editorView, splitView, modes.first, modes.second)
}
