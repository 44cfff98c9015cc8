/*
 * Turns a download-complete broadcast into a status-bar notification. It copies the uri, artist,
 * title, image details and file name from the broadcast into an intent for DownFinishedActivity.
 * It asks the host to select the matching track and passes the result as album_updated. It then
 * posts a notification whose PendingIntent opens that activity.
 */
package com.torvavo.wallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvavo.m.util.Logger;

final class DownCompleteReceiver extends BroadcastReceiver {

    final AlbumArtEngine host;

    DownCompleteReceiver(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.error(getClass(), "-----------------  downCompleteReceiver onReceive !!!!!!!!!!!!!!!!!!!!! ----------------");
        Logger.debug(getClass(), (new StringBuilder()).append("OnReceived : ").append(intent.getAction()).toString());

        String uri = intent.getStringExtra("uri");
        String artist = intent.getStringExtra("artist");
        String title = intent.getStringExtra("title");
        intent.getStringExtra("size");
        intent.getStringExtra("album");
        String imgUrl = intent.getStringExtra("imgurl");
        String imgName = intent.getStringExtra("imgname");
        String fileName = intent.getStringExtra("filename");

        long currentTime = System.currentTimeMillis();
        Notification notification = new Notification(android.R.drawable.stat_sys_download, fileName, currentTime);

        // The current time, truncated to an int, is both the notification id and the PendingIntent
        // request code. Each completion therefore gets its own notification, and
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier completion's intent. Two
        // broadcasts in the same millisecond share one id, and the later notification replaces the
        // earlier one.
        int nid = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) host.wallpaperService.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent downFinishedIntent = new Intent(host.wallpaperService.getApplicationContext(), DownFinishedActivity.class);
        downFinishedIntent.putExtra("uri", uri);
        downFinishedIntent.putExtra("artist", artist);
        downFinishedIntent.putExtra("title", title);
        downFinishedIntent.putExtra("imgurl", imgUrl);
        downFinishedIntent.putExtra("imgname", imgName);
        downFinishedIntent.putExtra("filename", fileName);
        downFinishedIntent.putExtra("process_id", nid);

        // host.selectTrack's result is stored before the intent is wrapped, so the activity
        // receives it.
        boolean isAlbumArtUpdated = host.selectTrack(artist, title);
        downFinishedIntent.putExtra("album_updated", isAlbumArtUpdated);

        // The notification is built with the in-progress icon and switched to the done icon before
        // notify, so only the done icon is posted.
        notification.icon = android.R.drawable.stat_sys_download_done;
        PendingIntent pendingIntent = PendingIntent.getActivity(host.wallpaperService.getApplicationContext(), nid, downFinishedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(host.wallpaperService.getApplicationContext(), fileName,
                host.wallpaperService.getString(R.string.noti_down_completed), pendingIntent);
        notificationManager.notify(nid, notification);
        Logger.warn(getClass(), "notificationManager.notify!!!!!!!!!!!!!!!!!!!!!!!!!");
    }
}
