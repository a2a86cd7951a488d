/*
 * Declares a serializable singleton with no fields, so every instance serializes to the same
 * value.
 */
package fleet.mercury.frontend.compose

import kotlinx.serialization.Serializable

@Serializable
data object ComposePreviewBuildOutputLocation
