/*
 * Posts a "Drink Water" reminder notification when its alarm broadcast arrives, but only during
 * daytime hours. Tapping the notification opens MainActivity in a fresh task, and the notification
 * then dismisses itself.
 */
package com.torvalin.drinkwaterapp;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.configureit.core.MainActivity;
import com.facebook.FacebookSdk;

import java.util.Calendar;

public class AlarmReceiver1 extends BroadcastReceiver {

    private Context mContext;

    private void _onAttach(Context context){
        mContext = context;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23 and both bounds are exclusive, so only hours 9 through 21 pass.
        // For example, 8:45 gives 8 and is skipped, 9:10 gives 9 and posts, and 22:00 gives 22 and
        // is skipped.
        if(calendar.get(Calendar.HOUR_OF_DAY) > 8  && calendar.get(Calendar.HOUR_OF_DAY) < 22) {
            Intent launchIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required when an activity is started from a non-activity context such as
            // a receiver. CLEAR_TASK drops any existing activities in that task before
            // MainActivity starts.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 means every call resolves to the same PendingIntent; it must be marked
            // immutable (or mutable) on current releases.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
            // On Android 8 and later, the notification is shown only if a channel with the id
            // "CHANNEL_ID" has been created.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_ID").setSmallIcon(R.drawable.acustom).setContentTitle("Drink Water").setContentText("Time to drink water").setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(contentIntent).setAutoCancel(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FacebookSdk.getApplicationContext());
            // The fixed id 9 means a new reminder replaces one still showing instead of adding a
            // second.
            notificationManager.notify(9, builder.build());
        }

    }
}
