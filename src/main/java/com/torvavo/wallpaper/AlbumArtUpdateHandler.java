/*
 * Shows the album art of one chart entry when a message arrives whose what field is that entry's
 * index in WallPaperService.charts. It loads the entry's image from storage, hands it to the host,
 * rebuilds the title and layout, redraws, and then records the image name in Prefs.
 */
package com.torvavo.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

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
        // Any throw, such as an index outside charts or a failed load, ends the update before
        // Prefs is written, so the saved name changes only after a redraw.
        try {
            System.gc();
            Thread.sleep(200L);
            Context context = host.wallpaperService.getApplicationContext();
            String imgName = WallPaperService.charts.get(i).imgName;
            Bitmap bitmap = Utils.loadAlbumArtFromSd(context, imgName);
            host.setAlbumArt(bitmap);
            host.buildTitleBitmap(i);
            host.computeArtLayout();
            host.drawFrame();
            Prefs.saveAlbumArt(context, WallPaperService.charts.get(i).imgName);
        } catch (Throwable e) { }

    }
}
