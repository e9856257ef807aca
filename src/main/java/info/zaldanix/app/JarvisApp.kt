/*
 * Registers, on every process start, the notification channel that ChatRepository posts its
 * run-finished notices to, named and described from string resources.
 */
package info.zaldanix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class JarvisApp : Hilt_JarvisApp() {
    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(CHANNEL, getString(R.string.notif_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = getString(R.string.notif_channel_desc)
        // An existing channel with this id is kept, so repeating this on each start only refreshes
        // its name and description.
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }

    companion object {
        /** The channel of the notice that an agent run has finished. */
        const val CHANNEL = "agent_finished"
    }
}
