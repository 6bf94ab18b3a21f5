package com.quarovik.module.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarovik.message.MessagePlayOperation;
import com.quarovik.service.MusicService;

import de.greenrobot.event.EventBus;

/**
 * Receives the buttons of MusicService's notification. The intent action ("play_pause", "next",
 * "prev" or "close") is turned into the MessagePlayOperation flag that MusicService handles.
 */
public class NotificationListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("play_pause".equals(action)) {
            // Same mapping as the play buttons in the lists: playing pauses, paused resumes and
            // buffering stops. A stopped player has nothing to resume, so nothing is posted.
            if (MusicService.getPlayState() == MusicService.STATE_PLAY) {
                EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
            } else if (MusicService.getPlayState() == MusicService.STATE_PAUSE) {
                EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
            } else if (MusicService.getPlayState() == MusicService.STATE_BUFFER) {
                EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
            }
        } else if ("next".equals(action)) {
            EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_NEXT));
        } else if ("prev".equals(action)) {
            EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PREV));
        } else if ("close".equals(action)) {
            // MusicService handles the stop on this thread and posts the notification again with
            // the play icon, so the notification is removed afterwards.
            EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(MusicService.NOTIFICATION_ID);
        }
    }
}
