/*
 * Declares three boolean feature-flag settings keys, each stored only in the local settings
 * location, and registers them in a contribution scope's settings block. Downloading the Android
 * SDK defaults to on, while downloading missing targets and creating a default AVD default to off.
 */
package fleet.mercury.frontend.android

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.util.enumSetOf
import kotlinx.serialization.builtins.serializer

private val flagAndroidSdkDownloadEnabled: SettingsKey<Boolean> =
  SettingsKey("ff.android.sdk.download.enabled", true, Boolean.serializer(), false,
              locations = enumSetOf(SettingsLocation.LOCAL))
/**
 * Unlike the other two keys, this one is public, so code outside this file can read it.
 */
val flagAndroidDownloadMissingTargetsEnabled: SettingsKey<Boolean> =
  SettingsKey("ff.android.sdk.download.missing.target.enabled", false, Boolean.serializer(), false,
              locations = enumSetOf(SettingsLocation.LOCAL))
private val flagAndroidSdkCreateDefaultAvdEnabled: SettingsKey<Boolean> =
  SettingsKey("ff.android.sdk.download.createDefaultAvd.enabled", false, Boolean.serializer(), false,
              locations = enumSetOf(SettingsLocation.LOCAL))

fun ContributionScope.registerAndroidSdkIssueFeatureFlag() {
  settings {
    setting(flagAndroidSdkDownloadEnabled)
    setting(flagAndroidDownloadMissingTargetsEnabled)
    setting(flagAndroidSdkCreateDefaultAvdEnabled)
  }
}
