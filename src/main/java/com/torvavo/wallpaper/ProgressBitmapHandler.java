package com.torvavo.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
        int i;
        int j;
        i = msg.arg1;
        j = msg.arg2;

        try {
            if (msg.arg1 == -1) {
                host.overlayBitmap = BitmapFactory.decodeResource(host.wallpaperService.getApplicationContext().getResources(),
                        R.drawable.d_trans);
            } else {
                String s;
                try {
                    StringBuilder stringbuilder = (new StringBuilder()).append(host.wallpaperService.getApplicationContext().getText(R.string.info_update)).append("  ");
                    int k = 100 * j;
                    int l = k / i;
                    s = stringbuilder.append(l).append("%").toString();
                } catch (Exception e) {
                    CharSequence charsequence = host.wallpaperService.getApplicationContext().getText(R.string.info_update);
                    s = charsequence.toString();
                }

                Paint paint = new Paint();
                float tf = host.wallpaperService.subTextSize;
                paint.setTextSize(tf);
                paint.setColor(-1);
                int wi = host.wallpaperService.width;
                int nth = host.wallpaperService.titleTextSize + 10;
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                host.overlayBitmap = Bitmap.createBitmap(wi, nth, config);
                Bitmap bitmap = host.overlayBitmap;
                Canvas canvas = new Canvas(bitmap);
                PaintFlagsDrawFilter paintflagsdrawfilter = new PaintFlagsDrawFilter(0, 3);
                canvas.setDrawFilter(paintflagsdrawfilter);
                // semi-transparent black background
                int i1 = 0x99000000;
                canvas.drawColor(i1);
                float f2 = paint.measureText(s);
                int j1 = (int) Math.ceil(f2);
                int k1 = (host.wallpaperService.width - j1) / 2;
                float f3 = k1;
                float f4 = host.wallpaperService.subTextSize + 5;
                canvas.drawText(s, f3, f4, paint);
                paint.setColor(0xff33b5e5);
                try {
                    float f5 = 0.0F;
                    float f6 = 0.0F;
                    int l1 = j * host.wallpaperService.width;
                    int i2 = l1 / i;
                    float f7 = i2;
                    float f8 = 2.0f * host.wallpaperService.density;
                    Paint paint1 = paint;
                    canvas.drawRect(f5, f6, f7, f8, paint1);
                } catch (Exception e) { }
            }

            host.drawFrame();
        } catch (Throwable e) { }
    }
}
