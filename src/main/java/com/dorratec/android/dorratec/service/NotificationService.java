package com.dorratec.android.dorratec.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorratec.android.dorratec.api.MessageApi;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action1;

/**
 * Started once the home feeds have loaded: asks the server for the number of unread messages, marks the launcher
 * icon with it (Utils.showBadger does so only while the app is in the background), then stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new MessageApi().getMessageNumber().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                if (count != null && count > 0) {
                    Utils.showBadger(NotificationService.this, count, false);
                }
                stopSelf(startId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
