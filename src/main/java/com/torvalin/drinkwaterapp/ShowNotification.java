/*
 * Runs as a WorkManager worker that posts a "Drink Water" reminder when the local hour is 9
 * through 21; tapping it opens MainActivity as a fresh task. Outside that window nothing is
 * posted, and success is returned either way.
 */
package com.torvalin.drinkwaterapp;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.configureit.core.MainActivity;

import java.util.Calendar;

public class ShowNotification extends Worker {

    public ShowNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Calendar calendar = Calendar.getInstance();

        // Both bounds are strict: at 8:59 the hour is 8 and nothing is shown, at 21:59 the hour is
        // 21 and the reminder posts, at 22:00 it is skipped.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 8 && calendar.get(Calendar.HOUR_OF_DAY) < 22) {

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_ID")
                    .setSmallIcon(R.drawable.acustom)
                    .setContentTitle("Drink Water")
                    .setContentText("Time to drink water")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // The fixed id 9 makes each new reminder replace the previous one instead of stacking.
            notificationManager.notify(9, builder.build());
        }
        return Result.success();
    }
}
