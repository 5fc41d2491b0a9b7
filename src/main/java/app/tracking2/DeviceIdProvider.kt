/*
 * Supplies the device's Android ID, read from the platform's secure settings.
 */
package app.tracking2

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

@SuppressLint("HardwareIds")
class DeviceIdProvider(private val context: Context) {
  /**
   * Read on first access and cached after that.
   */
  val id: String by lazy {
    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
  }
}
