/*
 * Declares a typed key for a SplitState value in the SharedInitialValuesDomain.
 */
package fleet.mercury.frontend.android

import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.Key

import noria.ui.components.split.SplitState

internal object VectorDrawablePreviewSplitKey : Key<SplitState, SharedInitialValuesDomain>
