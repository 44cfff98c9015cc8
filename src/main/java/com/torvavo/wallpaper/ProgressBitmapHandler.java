/*
 * Draws the chart-loading overlay from progress messages, where arg1 is the total number of
 * entries and arg2 the count parsed. An arg1 of -1 means loading ended, and the overlay becomes
 * the d_trans drawable. Every message ends with a redraw of the host frame.
 */
package com.torvavo.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;

final class ProgressBitmapHandler extends Handler {

    final AlbumArtEngine host;

    ProgressBitmapHandler(AlbumArtEngine engine) {
        super();
        host = engine;
    }

    @Override
    public final synchronized void handleMessage(Message msg) {
        int total = msg.arg1;
        int parsed = msg.arg2;

        try {
            if (msg.arg1 == -1) {
                host.overlayBitmap = BitmapFactory.decodeResource(host.wallpaperService.getApplicationContext().getResources(),
                        R.drawable.d_trans);
            } else {
                String text;
                try {
                    // Integer percentage: 10 of 50 gives 100 * 10 / 50 = 20, shown as the label
                    // plus "  20%". A total of 0 divides by zero, and the label is shown alone.
                    text = host.wallpaperService.getApplicationContext().getText(R.string.info_update) + "  " + 100 * parsed / total + "%";
                } catch (Exception e) {
                    text = host.wallpaperService.getApplicationContext().getText(R.string.info_update).toString();
                }

                Paint paint = new Paint();
                paint.setTextSize(host.wallpaperService.subTextSize);
                paint.setColor(Color.WHITE);
                // The strip is as wide as the screen and 10 px taller than the title text size.
                host.overlayBitmap = Bitmap.createBitmap(host.wallpaperService.width, host.wallpaperService.titleTextSize + 10, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(host.overlayBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // semi-transparent black background
                canvas.drawColor(0x99000000);
                int textWidth = (int) Math.ceil(paint.measureText(text));
                // Centred horizontally, with the baseline 5 px below the sub-text size.
                canvas.drawText(text, (host.wallpaperService.width - textWidth) / 2, host.wallpaperService.subTextSize + 5, paint);
                paint.setColor(0xff33b5e5);
                try {
                    // The line is 2 density pixels tall and its length is the parsed share of the
                    // width: 10 of 50 on a 720 px screen gives 144 px. A total of 0 throws, and no
                    // line is drawn.
                    canvas.drawRect(0.0F, 0.0F, parsed * host.wallpaperService.width / total, 2.0f * host.wallpaperService.density, paint);
                } catch (Exception e) { }
            }

            host.drawFrame();
        } catch (Throwable e) { }
    }
}
