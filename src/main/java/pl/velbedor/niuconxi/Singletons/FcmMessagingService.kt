/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification showing the
 * message's notification title and body.
 */
package pl.velbedor.niuconxi.Singletons

import android.provider.Settings
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import pl.velbedor.niuconxi.R

class FcmMessagingService : FirebaseMessagingService(){
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        message?.apply {
            // A message without a notification payload gets a null title and null text. Every
            // message is posted under the same fixed id, so a new one replaces the notification
            // already showing instead of adding another.
            NotificationCompat.Builder(this@FcmMessagingService)
                    .setContentTitle(message.notification?.title)
                    .setContentText(message.notification?.body)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .build().also { NotificationManagerCompat.from(applicationContext).notify(123, it) }
        }
    }
}
