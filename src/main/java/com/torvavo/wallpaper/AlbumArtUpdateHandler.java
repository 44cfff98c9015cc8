package com.torvavo.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.torvavo.model.MusicBean;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

final class AlbumArtUpdateHandler extends Handler {

    final AlbumArtEngine host;

    AlbumArtUpdateHandler(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info(getClass(), (new StringBuilder()).append("------------------ udateAlbumArtHandler !!! ----------------")
                .append(msg.what).toString());
        int i = msg.what;
        try {
            System.gc();
            long l = 200L;
            Thread.sleep(l);
            Context context = host.wallpaperService.getApplicationContext();
            String s = ((MusicBean) WallPaperService.charts.get(i)).imgName;
            Bitmap bitmap = Utils.loadAlbumArtFromSd(context, s);
            host.setAlbumArt(bitmap);
            host.buildTitleBitmap(i);
            host.computeArtLayout();
            host.drawFrame();
            Context context1 = host.wallpaperService.getApplicationContext();
            String s1 = ((MusicBean) WallPaperService.charts.get(i)).imgName;
            Prefs.saveAlbumArt(context1, s1);
        } catch (Throwable e) { }

    }
}
