package com.prisatra.radiorom.radioromania;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

//Clasa pentru serviciile notificarii
public class LocalService extends Service {
    private NotificationManager mNM;
    private static final int ID_SERVICE = 101;
    // Unique Identification Number for the Notification.
    private int NOTIFICATION = R.string.local_service_started;

    @Override
    public void onCreate() {
        System.out.println("Am fost creat");
        //Notificarea noastra
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "";
        // Notification channels exist only from API 26, so the channel is created only there;
        // older versions build with an empty channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = createNotificationChannel(mNotifyMgr);
        }
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .build();
        // Promotes the service to the foreground as soon as it is created, using notification ID
        // 101 (ID_SERVICE).
        startForeground(ID_SERVICE, notification);

        // onDestroy and onTaskRemoved rely on this field, so it must be set before either can run.
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
    /**
     * Callers must check the SDK level first, as onCreate does.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager notificationManager){
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        // The high importance passed to the constructor is replaced by NONE before registration,
        // so the channel is registered as NONE.
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // The service is not recreated by the system after being killed.
        return START_NOT_STICKY;
    }

    //Ca se asigure ca notificarea este anulata
    @Override
    public void onDestroy() {

        // Cancel the persistent notification.
        mNM.cancelAll();
        mNM.cancel(ID_SERVICE);
    }

    /**
     * Runs when the user removes the app's task, and clears the service notifications there as
     * well.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        mNM.cancelAll();
        mNM.cancel(ID_SERVICE);
    }

    // This is the object that receives interactions from clients.
    private final IBinder mBinder = new LocalBinder();

    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns this same instance, so it only works for clients in the same process.
         */
        LocalService getService() {
            return LocalService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
