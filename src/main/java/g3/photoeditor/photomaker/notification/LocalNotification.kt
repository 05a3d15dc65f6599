/*
 * Schedules a one-shot alarm that carries a title, a text and two icon resource ids as broadcast
 * extras, and posts them as a notification when it fires. startAlarm packs the extras into an
 * intent for Receiver, and the alarm later delivers that broadcast. Receiver unpacks the extras,
 * makes sure the channel exists and shows a notification that opens the app's launch activity.
 * startAlarm and cancelAlarm build the same PendingIntent through pending(), so setting again
 * replaces the earlier alarm and cancelling removes it.
 */
package g3.photoeditor.photomaker.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat

/** The next-day reminder: scheduled with AlarmManager, shown by [Receiver]. */
class LocalNotification(private val context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * time is wall-clock milliseconds, because the alarm type is RTC_WAKEUP, and the alarm wakes
     * the device if it is asleep.
     */
    fun startAlarm(time: Long, title: String, content: String, smallIcon: Int, largeIcon: Int) {
        val intent = Intent(context, Receiver::class.java).putExtra(TITLE, title).putExtra(CONTENT, content)
            .putExtra(SMALL_ICON, smallIcon).putExtra(LARGE_ICON, largeIcon)
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending(intent))
    }

    /**
     * The intent carries no extras, yet it still matches the alarm set by startAlarm, because
     * PendingIntent matching ignores extras and compares only the component and request code 0.
     */
    fun cancelAlarm() = alarmManager.cancel(pending(Intent(context, Receiver::class.java)))

    /**
     * FLAG_UPDATE_CURRENT swaps the extras of an existing matching PendingIntent, so the newest
     * title and icons are the ones delivered.
     */
    private fun pending(intent: Intent) = PendingIntent.getBroadcast(
        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O. Creating an existing channel again
            // does no harm, so this runs on every broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
            }
            // Tapping the notification starts the app's launcher entry, and setAutoCancel removes
            // the notification after that tap.
            val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val notification = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(intent.getIntExtra(SMALL_ICON, 0))
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, intent.getIntExtra(LARGE_ICON, 0)))
                .setContentTitle(intent.getStringExtra(TITLE))
                .setContentText(intent.getStringExtra(CONTENT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build()
            // The fixed id 1 makes each reminder replace the previous one rather than stack.
            manager.notify(1, notification)
        }
    }

    /**
     * The extra keys shared by startAlarm and Receiver. CHANNEL is used as both the channel id and
     * its visible name.
     */
    private companion object {
        const val CHANNEL = "reminder"
        const val TITLE = "TITLE"
        const val CONTENT = "CONTENT"
        const val SMALL_ICON = "SMALL_ICON"
        const val LARGE_ICON = "LARGE_ICON"
    }
}
