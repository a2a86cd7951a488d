// Stand-in for the host IDE's Compose preview pipeline (the build and the render process): it only sets the
// progress state that it is given on the rendering entity.
package fleet.host

import fleet.kernel.change
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.protocol.compose.PreviewProgressState

fun showPreviewProgress(state: PreviewProgressState) = change {
  val entity = ComposePreviewRenderingEntity.singleOrNull() ?: new(ComposePreviewRenderingEntity) {}
  set(entity, ComposePreviewRenderingEntity.ProgressStateAttr, state)
}
