/*
 * Checks the notification settings screen and the push service while the network is off, with
 * FirebaseApp started by hand. Toggling a switch must store its flag in the app's preferences and
 * queue a topic change in Firebase's own preferences, and a new MainActivity must read the flags
 * back. FcmMessagingService gets RemoteMessages built from bundles and must post a notification
 * with the message's title and body.
 */
package pl.velbedor.niuconxi

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.Switch
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.velbedor.niuconxi.Singletons.FcmMessagingService

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Before
    fun setUp() {
        clearLists()
        offline()
        // The device's FirebaseInitProvider does this; Robolectric starts no provider.
        FirebaseApp.initializeApp(app())
    }

    @Test
    fun aSwitchStoresItsTopicAndTheStoredStateComesBack() {
        val main = startApp().pick(R.id.nav_notif)
        val switches = listOf(R.id.schedule_changes, R.id.contests, R.id.events, R.id.spam).map { main.findViewById<Switch>(it) }
        // All four switches start on when nothing has been stored yet.
        assertEquals(listOf(true, true, true, true), switches.map { it.isChecked })
        switches[3].performClick()
        val prefs = app().getSharedPreferences(main.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        assertEquals(false, prefs.getBoolean("spam", true))
        // The unsubscription is queued for Google Play services, which this host does not have.
        val topics = app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        // The queue is a comma-separated string, and this click's entry is the last one, U!
        // followed by the topic.
        assertEquals("U!spam", topics.getString("topic_operation_queue", "")!!.split(",").last())

        // A second startApp builds a new activity, so its switches are set from the stored flags.
        val again = startApp().pick(R.id.nav_notif)
        assertEquals(false, again.findViewById<Switch>(R.id.spam).isChecked)
        assertEquals(true, again.findViewById<Switch>(R.id.events).isChecked)
    }

    @Test
    fun aPushMessagePostsItsTitleAndBody() {
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        // These are the keys that RemoteMessage reads a notification's title and body from.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Zmiana sali")
            putString("gcm.n.body", "Prelekcja w sali B")
        }))
        val manager = shadowOf(app().getSystemService(NotificationManager::class.java))
        val extras = manager.allNotifications.single().extras
        assertEquals(listOf("Zmiana sali", "Prelekcja w sali B"),
            listOf(extras.getCharSequence(Notification.EXTRA_TITLE).toString(), extras.getCharSequence(Notification.EXTRA_TEXT).toString()))
        // A data message with no notification payload still posts one, without a title.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "/topics/spam") }))
        // single() still holds after two messages, so the second notification replaced the first
        // instead of adding another.
        assertEquals(null, manager.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE))
    }
}
