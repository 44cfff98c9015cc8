/*
 * Runs one live-wallpaper surface that shows the album art of the chart entry at the shared
 * WallPaperService.selectedIndex, with a title strip, a chart badge and an overlay on top, and
 * turns touches into track changes, playback or activity launches. Lifecycle callbacks drive it:
 * onCreate registers broadcast receivers outside preview, onSurfaceCreated and onSurfaceChanged
 * load the art and call computeArtLayout, and most paths end in drawFrame. Both changeTrack and
 * selectTrack switch entries in the same order: set the art, compute its layout, broadcast an
 * UPDATE intent, rebuild the title bitmap, draw, save the image name, then maybe show a toast. The
 * chart list and selected index are static fields of WallPaperService, shared with the receivers,
 * handlers, runnables and loader, which each take this engine in their constructor.
 */
package com.torvavo.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvavo.model.MusicBean;
import com.torvavo.m.geometry.Point;
import com.torvavo.m.geometry.Segment;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the art layout, cached bitmaps, gesture thresholds and receivers for one engine; the
 * fields are package-private, which lets the helper classes handed this instance read and set
 * them.
 */
final class AlbumArtEngine extends WallpaperService.Engine {
	/**
	 * True when the laid-out art is no wider than the screen and is drawn whole at artX, artY;
	 * false selects the cropped, panned draw.
	 */
	boolean artFits;
	int artWidth;
	int artHeight;
	/**
	 * Pixels by which the laid-out art is wider than the screen; drawFrame multiplies it by
	 * xOffset to pick the visible slice. It is negative for narrower art and is not reset when the
	 * art fits.
	 */
	int artOverflow;
	int artX;
	int artY;
	Bitmap badgeBitmap;
	int badgeX;
	int badgeY;
	/**
	 * Screen-wide strip prepared by buildTitleBitmap and drawn at anchorSize; it is rebuilt on
	 * each track change and surface change.
	 */
	Bitmap titleBitmap;
	Paint paint;
	Rect srcRect;
	Rect dstRect;
	Thread artThread;
	ImageView albumArtView;
	android.widget.TextView titleView;
	android.widget.TextView artistView;
	android.widget.RelativeLayout stateLayout;
	ImageView stateIcon;
	android.widget.TextView stateMarginView;
	/**
	 * Built on first use by showInfoToast and reused; the touch paths cancel it when they launch
	 * another screen.
	 */
	Toast infoToast;
	final WallPaperService wallpaperService;
	/**
	 * Longest press, in ms, that still counts for the vertical-swipe and horizontal-swipe checks.
	 */
	final int maxTapDurationMs = 700;
	final int flingDistance;
	final int verticalSwipeMin;
	final int maxHorizontalDrift;
	final int edgeRegion;
	final int horizontalSwipeMin;
	long minutesSinceLoad;
	boolean fastUpdating;
	final int initialState = 1;
	/**
	 * Launcher page offset from onOffsetsChanged, 0 on the first page and 1 on the last; it is
	 * also handed to Main as "_xOffset" on a double tap.
	 */
	float xOffset;
	ChartLoader chartLoader;
	/**
	 * The two most recent releases, newest first: index 0 is the current tap and index 1 the one
	 * before, compared by the double-tap test.
	 */
	ArrayList<Segment> touchPoints = new ArrayList<Segment>();
	/**
	 * Pointer samples from ACTION_MOVE since the last press; the middle sample is read as a probe
	 * of the gesture's path.
	 */
	ArrayList<Point> movePoints = new ArrayList<Point>();
	SurfaceHolder surfaceHolder;
	Bitmap albumArt;
	Bitmap overlayBitmap;
	Bitmap upIcon;
	Bitmap downIcon;
	Bitmap newIcon;
	Bitmap lockIcon;
	float touchDownX;
	float touchDownY;
	long touchDownTime;
	/**
	 * A double tap needs both presses and the gap between them to be shorter than this many ms.
	 */
	final int doubleTapMs = 160;
	final int doubleTapRadius;
	boolean visible;
	Handler drawHandler = new ProgressBitmapHandler(this);
	Handler artHandler = new AlbumArtUpdateHandler(this);
	BroadcastReceiver timeTickReceiver;
	BroadcastReceiver forceDrawReceiver;
	BroadcastReceiver forceMoveReceiver;
	BroadcastReceiver forceFastMoveReceiver;
	BroadcastReceiver downFinishedReceiver;
	BroadcastReceiver lyricsResultReceiver;

    /**
     * Converts the gesture thresholds from dp to pixels with the service's density and creates the
     * six receivers without registering them; onCreate registers them only outside preview.
     */
    AlbumArtEngine(WallPaperService wallPaperService) {
    	// Engine is an inner class of WallpaperService, so its constructor has to be invoked on
    	// the enclosing service instance with this qualified super call.
    	wallPaperService.super();
		wallpaperService = wallPaperService;

		// With density 2, flingDistance is 180 px, verticalSwipeMin 240, maxHorizontalDrift and
		// horizontalSwipeMin 220, edgeRegion 92 and doubleTapRadius 68.
		flingDistance = (int) (90.0f * wallpaperService.density);
		verticalSwipeMin = (int) (120.0f * wallpaperService.density);
		maxHorizontalDrift = (int) (110.0f * wallpaperService.density);
		edgeRegion = (int) (46.0f * wallpaperService.density);
		horizontalSwipeMin = (int) (110.0f * wallpaperService.density);
		doubleTapRadius = (int) (34.0f * wallpaperService.density);

    	timeTickReceiver = new TickReceiver(this);
    	forceDrawReceiver = new MainDrawReceiver(this);
    	forceMoveReceiver = new MainFFReceiver(this);
    	forceFastMoveReceiver = new FastMoveReceiver(this);
    	downFinishedReceiver = new DownCompleteReceiver(this);
    	lyricsResultReceiver = new LyricsReceiver(this);
	}

	/**
	 * Shows a short toast with the entry's art, "rank. title", artist and chart-movement icon. The
	 * toast and its views are inflated once and cached in fields, so later calls only refill them.
	 */
	private void showInfoToast(Context context, MusicBean mBean) {
		if (infoToast == null) {
			View toastView = LayoutInflater.from(context).inflate(R.layout.toast_chart_info, null);
			albumArtView = (ImageView) toastView.findViewById(R.id.iv_albumart);
			titleView = (android.widget.TextView) toastView.findViewById(R.id.tv_title);
			artistView = (android.widget.TextView) toastView.findViewById(R.id.tv_artist);
			stateLayout = (android.widget.RelativeLayout) toastView.findViewById(R.id.rl_state);
			stateIcon = (ImageView) toastView.findViewById(R.id.iv_state);
			stateMarginView = (android.widget.TextView) toastView.findViewById(R.id.tv_statemargin);

			toastView.setPadding((int)(10 * wallpaperService.density), 0, (int)(10 * wallpaperService.density), 0);

			infoToast = new Toast(context);
			infoToast.setDuration(Toast.LENGTH_SHORT);
			infoToast.setView(toastView);
			// Places the toast above the bottom edge by a sixth of the drag range, so a range of
			// 1000 px gives an offset of 166 px.
			infoToast.setGravity(Gravity.BOTTOM, 0, wallpaperService.dragRange / 6);
		}

		try {
			// Scales the art to 78 dp high and keeps its aspect: at density 2 a 500x400 bitmap
			// becomes 195x156. A null albumArt throws here and falls through to the default art
			// below.
			float h = 78 * wallpaperService.density;
			float w = albumArt.getWidth() * h / albumArt.getHeight();

			albumArtView.setImageBitmap(Bitmap.createScaledBitmap(albumArt, (int)w, (int)h, true));
		}
		catch (Exception ex) {
			Bitmap bm = BitmapFactory.decodeResource(wallpaperService.getApplicationContext().getResources(), R.drawable.default_albumart);

			float h = 78 * wallpaperService.density;
			float w = bm.getWidth() * h / bm.getHeight();

			albumArtView.setImageBitmap(Bitmap.createScaledBitmap(bm, (int)w, (int)h, true));
		}

		titleView.setText(mBean.rank + ". " + mBean.title);
		artistView.setText(mBean.artist);

		// The row is made visible first because an earlier call may have hidden it. State "0"
		// means new and has no margin, while "2" (up) and "3" (down) show stateMargin beside the
		// icon; any other value hides the whole row.
		stateLayout.setVisibility(View.VISIBLE);
		if ("0".equals(mBean.state)) {
			stateIcon.setImageResource(R.drawable.ic_state_new);
			stateMarginView.setVisibility(View.GONE);
		}
		else if ("2".equals(mBean.state)) {
			stateIcon.setImageResource(R.drawable.ic_state_up);
			stateMarginView.setVisibility(View.VISIBLE);
			stateMarginView.setText(mBean.stateMargin);
		}
		else if ("3".equals(mBean.state)) {
			stateIcon.setImageResource(R.drawable.ic_state_down);
			stateMarginView.setVisibility(View.VISIBLE);
			stateMarginView.setText(mBean.stateMargin);
		}
		else
			stateLayout.setVisibility(View.GONE);

		infoToast.show();
	}

    /**
     * Paints a full frame: black background, album art, then the title strip, badge and overlay,
     * but only while visible and while Main is not in the foreground. Each layer has its own try,
     * so a missing bitmap drops only that layer.
     */
    final void drawFrame() {
        Canvas canvas = null;
        if (paint == null)
        	paint = new Paint();
        try {
        	// lockCanvas can return null when the surface is not ready; the exception that follows
        	// is caught below, and the finally block then skips unlockCanvasAndPost.
        	canvas = surfaceHolder.lockCanvas();
            synchronized (surfaceHolder) {
				canvas.drawColor(Color.BLACK);

				try {
					if (artFits)
						// Draw fitting Bitmap
						canvas.drawBitmap(albumArt, artX, artY, paint);
					else {
						// Draw overflowing Bitmap
						int _xOffset = (int) (artOverflow * xOffset);
						// Crops a screen-wide slice from the art: with artOverflow 530 and xOffset
						// 0.5 the slice starts at x 265, so scrolling across launcher pages pans
						// it from the left edge to the right edge.
						srcRect = new Rect(_xOffset, 0, wallpaperService.width + _xOffset, artHeight);
						dstRect = new Rect(0, artY, wallpaperService.width, artY + artHeight);
						canvas.drawBitmap(albumArt, srcRect, dstRect, paint);
					}
				} catch (Exception ex) {
				}

				if (visible && !Main.isForeground) {
					try {
						// The title strip and overlay start at anchorSize, the same top as the art
						// area.
						canvas.drawBitmap(titleBitmap, 0, wallpaperService.anchorSize, paint);
						canvas.drawBitmap(badgeBitmap, badgeX, badgeY, paint);
					} catch (Exception ex) {
					}
					try {
						canvas.drawBitmap(overlayBitmap, 0, wallpaperService.anchorSize, paint);
					} catch (Exception ex) {
					}
				}
            }
        } catch (Throwable th) {
            // Any failure, out-of-memory included, is logged and a collection is requested; the
            // canvas is still posted in finally.
            Logger.errorWithThrowable(getClass() , "Exception on draw() : ", th);
			System.gc();
        } finally {
            if (canvas != null)
            	surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
	
	// Draw title area on offscreen bitmap
	final void buildTitleBitmap(int selectedIndex) {
		// Renders the selected entry into a transparent strip as wide as the screen and
		// titleTextSize high: "rank.title" with a state icon on the left and the artist
		// right-aligned. Throwables are swallowed, including a null icon in preview, where
		// onCreate decodes none, so a partly drawn strip can remain.
		try {
			MusicBean mBean = WallPaperService.charts.get(selectedIndex);

			Paint p = new Paint();
			p.setTextSize(wallpaperService.subTextSize);
			p.setColor(Color.GRAY);

			titleBitmap = Bitmap.createBitmap(wallpaperService.width, wallpaperService.titleTextSize, Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(titleBitmap);
			c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			c.drawColor(0x00000000);

			int m1, m2, m3;
			// Density-scaled gaps of 1, 2 and 3 dp placed around the icons and text.
			m1 = (int) (1 * wallpaperService.density);
			m2 = (int) (2 * wallpaperService.density);
			m3 = (int) (3 * wallpaperService.density);

			String str = "";
			int rankWidth = 0;

			str = mBean.rank + "." + mBean.title;
			rankWidth = (int) Math.ceil(p.measureText(str));
			// rank becomes the x at which the left part ends, and the artist must fit to the right
			// of it. For state "2" at density 2, with a 24 px icon and 200 px of text, it is 200 +
			// 24 + 4 + 6 = 234.
			int rank = rankWidth;

			// For a new entry the icon follows the text; for up and down it comes before it.
			if ("0".equals(mBean.state)) {
				c.drawText(str, m3, wallpaperService.subTextSize, p);
				c.drawBitmap(newIcon, m3 * 2 + rankWidth, m2, p);
				rank = rankWidth + newIcon.getWidth() + m3 * 2;
			}
			else if ("2".equals(mBean.state)) {
				c.drawBitmap(upIcon, m2, m2, p);
				c.drawText(str, m2 + upIcon.getWidth() + m3, wallpaperService.subTextSize, p);
				rank = rankWidth + upIcon.getWidth() + m2 + m3;
			}
			else if ("3".equals(mBean.state)) {
				c.drawBitmap(downIcon, m2, m2, p);
				c.drawText(str, m2 + downIcon.getWidth() + m3, wallpaperService.subTextSize, p);
				rank = rankWidth + downIcon.getWidth() + m2 + m3;
			}
			else {
				c.drawText(str, m3, wallpaperService.subTextSize, p);
			}

			str = mBean.artist;
			int artistWidth = (int) Math.ceil(p.measureText(str));

			// Shorten the artist name until it fits beside the title
			try {
				// Keeps a 20 dp gap between the two parts. The first pass cuts four real
				// characters and adds "..."; each later pass cuts that "..." plus one more
				// character. When fewer than four characters remain, substring throws and the
				// catch ends the loop with the last string.
				while (artistWidth + 20 * wallpaperService.density > wallpaperService.width - rank) {
					str = str.substring(0, str.length() - 4);
					artistWidth = (int) Math.ceil(p.measureText(str + "..."));
					str = str + "...";
				}
			}
			catch (Exception ex) {}

			// A saved artist lock adds a lock icon at the right edge and moves the artist text
			// left by one icon width; upIcon's width is used for both offsets.
			if (Prefs.getMyArtist(wallpaperService.getApplicationContext()) != null) {
				c.drawBitmap(lockIcon, wallpaperService.width - upIcon.getWidth(), m2, p);
				c.drawText(str, wallpaperService.width - artistWidth - upIcon.getWidth() - m1, wallpaperService.subTextSize, p);
			}
			else
				c.drawText(str, wallpaperService.width - artistWidth - m3, wallpaperService.subTextSize, p);
		}
		catch (Throwable trh) {
			System.gc();
		}
    }

    /**
     * Runs a SkipRunnable with the intent on a new thread unless the previous one is still alive,
     * in which case the call is dropped and its intent is never processed.
     */
    final void startAlbumArtUpdate(Intent intent) {
        Logger.error(getClass(), "---------- udateAlbumArt ----------");
    	if (artThread == null || !artThread.isAlive()) {
        	artThread = new Thread(new SkipRunnable(this, intent));
        	artThread.start();
    	}
    }

    /**
     * Recycles the current art before replacing it, so any other reference to the old bitmap
     * becomes unusable; a null current art throws inside the try and is ignored. The engine takes
     * over the new bitmap, which may be null.
     */
    final void setAlbumArt(Bitmap bitmap) {

    	try {
    		albumArt.recycle();
    		albumArt = null;
    	} catch (Exception ex) { }

    	albumArt = bitmap;
    }

    /**
     * Steps selectedIndex one place forward or back, wrapping at the ends of the list, then shows
     * that entry. With an artist lock saved in Prefs it keeps stepping until it finds an entry by
     * that artist. With 5 entries, selection at 1 and the artist at 1 and 3, forward visits 2 and
     * stops at 3, while backward visits 0 and 4 and stops at 3.
     */
    final void changeTrack(boolean forward) {
        Logger.debug(getClass(), "---------- udateAlbumArt ----------");
        String selectedArtist = Prefs.getMyArtist(wallpaperService.getApplicationContext());
        if (selectedArtist != null) {
    		int startIndex = WallPaperService.selectedIndex;
        	if (forward) {
    			while (true) {
    				WallPaperService.selectedIndex++;
    				if (WallPaperService.selectedIndex > WallPaperService.charts.size() - 1) WallPaperService.selectedIndex = 0;
    				// Returning to the start with no match means the locked artist is no longer in
    				// the chart, so the lock is cleared and the selection falls to 0. If the start
    				// entry is the artist's only one, the equals check below stops the loop on it.
    				if (startIndex == WallPaperService.selectedIndex) {
    					if (!selectedArtist.equals(WallPaperService.charts.get(WallPaperService.selectedIndex).artist)) {
    		        		Prefs.saveMyArtist(wallpaperService.getApplicationContext(), null);
    		        		WallPaperService.selectedIndex = 0;
    		        		break;
    		        	}
    				}
    				if (selectedArtist.equals(WallPaperService.charts.get(WallPaperService.selectedIndex).artist))
    					break;
    			}
        	}
        	else {
    			while (true) {
    				WallPaperService.selectedIndex--;
    				if (WallPaperService.selectedIndex < 0) WallPaperService.selectedIndex = WallPaperService.charts.size() - 1;
    				if (startIndex == WallPaperService.selectedIndex) {
    					if (!selectedArtist.equals(WallPaperService.charts.get(WallPaperService.selectedIndex).artist)) {
    		        		Prefs.saveMyArtist(wallpaperService.getApplicationContext(), null);
    		        		WallPaperService.selectedIndex = 0;
    		        		break;
    		        	}
    				}
    				if (selectedArtist.equals(WallPaperService.charts.get(WallPaperService.selectedIndex).artist))
    					break;
    			}
        	}
        }
        else {
        	if (forward) {
    			WallPaperService.selectedIndex++;
    			if (WallPaperService.selectedIndex > WallPaperService.charts.size() - 1)
    				WallPaperService.selectedIndex = 0;
        	}
        	else {
    			WallPaperService.selectedIndex--;
    			if (WallPaperService.selectedIndex < 0)
    				WallPaperService.selectedIndex = WallPaperService.charts.size() - 1;
        	}
        }
    	MusicBean mBean = WallPaperService.charts.get(WallPaperService.selectedIndex);
        try {
            // Loading fails when the image is not on storage yet; the art is then cleared,
            // computeArtLayout is skipped, and a download is queued for this index, so the frame
            // drawn below has no art.
            setAlbumArt(Utils.loadAlbumArtFromSd(wallpaperService.getApplicationContext(), mBean.imgName));
            computeArtLayout();
        }
        catch (Throwable th) {
        	Logger.errorWithThrowable(getClass(), "", th);
        	setAlbumArt(null);
        	chartLoader.queueJob(WallPaperService.selectedIndex, mBean.imgUrl, mBean.imgName);
        }

        // The new entry's fields are broadcast under the service class name plus ".UPDATE", each
        // as a separate extra.
        Intent updateIntent =  new Intent(WallPaperService.class.getName() + ".UPDATE");

        updateIntent.putExtra("rank", mBean.rank);
        Logger.error(getClass(), "mBean.rank : " + mBean.rank);
        Logger.error(getClass(), "intent.getStringExtra.rank : " + updateIntent.getStringExtra("rank"));
        updateIntent.putExtra("title", mBean.title);
        updateIntent.putExtra("artist", mBean.artist);
        updateIntent.putExtra("album", mBean.album);
        updateIntent.putExtra("state", mBean.state);
        updateIntent.putExtra("statemargin", mBean.stateMargin);
        updateIntent.putExtra("imgname", mBean.imgName);
        updateIntent.putExtra("imgurl", mBean.imgUrl);

        wallpaperService.sendBroadcast(updateIntent);

        buildTitleBitmap(WallPaperService.selectedIndex);

        drawFrame();

        Prefs.saveAlbumArt(wallpaperService.getApplicationContext(), WallPaperService.charts.get(WallPaperService.selectedIndex).imgName);

        // Show album art at toast
        if (visible && !Main.isForeground && !FullAlbumartView.visible) {
        	try {
        		showInfoToast(wallpaperService.getApplicationContext(), WallPaperService.charts.get(WallPaperService.selectedIndex));
        	}
        	catch (Exception ex) {}
        }
    }

    /**
     * Selects the first entry whose artist and title both equal the arguments, shows it with the
     * same steps as changeTrack and returns true. If nothing matches it returns false and leaves
     * the selection unchanged. artist and title must be non-null because equals is called on them.
     */
    final boolean selectTrack(String artist, String title) {
    	MusicBean mBean = null;
    	for (int i = 0; i < WallPaperService.charts.size(); i++) {
    		mBean = WallPaperService.charts.get(i);
    		if (artist.equals(mBean.artist) && title.equals(mBean.title)) {
    			WallPaperService.selectedIndex = i;

                try {
                    setAlbumArt(Utils.loadAlbumArtFromSd(wallpaperService.getApplicationContext(), mBean.imgName));
                    computeArtLayout();
                }
                catch (Throwable th) {
                	Logger.errorWithThrowable(getClass(), "", th);
                	setAlbumArt(null);
                	chartLoader.queueJob(WallPaperService.selectedIndex, mBean.imgUrl, mBean.imgName);
                }

                Intent updateIntent =  new Intent(WallPaperService.class.getName() + ".UPDATE");

                updateIntent.putExtra("rank", mBean.rank);
		        Logger.error(getClass(), "mBean.rank : " + mBean.rank);
		        Logger.error(getClass(), "intent.getStringExtra.rank : " + updateIntent.getStringExtra("rank"));
                updateIntent.putExtra("title", mBean.title);
                updateIntent.putExtra("artist", mBean.artist);
                updateIntent.putExtra("album", mBean.album);
                updateIntent.putExtra("state", mBean.state);
                updateIntent.putExtra("statemargin", mBean.stateMargin);
                updateIntent.putExtra("imgname", mBean.imgName);
                updateIntent.putExtra("imgurl", mBean.imgUrl);

                wallpaperService.sendBroadcast(updateIntent);

                buildTitleBitmap(WallPaperService.selectedIndex);

                drawFrame();

                Prefs.saveAlbumArt(wallpaperService.getApplicationContext(), WallPaperService.charts.get(WallPaperService.selectedIndex).imgName);

                // Show album art at toast
                if (visible && !Main.isForeground && !FullAlbumartView.visible) {
                	try {
                		showInfoToast(wallpaperService.getApplicationContext(), WallPaperService.charts.get(WallPaperService.selectedIndex));
                	}
                	catch (Exception ex) {}
                }

                return true;
    		}
    	}
    	return false;
    }

    /**
     * Fits albumArt into the art area, width by dragRange, starting at anchorSize, and sets the
     * position, size, overflow and fit fields. Only these numbers are scaled; the bitmap itself is
     * not resized here.
     */
    final void computeArtLayout() {
        int bmpW = albumArt.getWidth();
        int bmpH = albumArt.getHeight();
        if (bmpW > wallpaperService.width || bmpH > wallpaperService.dragRange) {
            // Example with width 720 and dragRange 1000: a 1500x1200 art scales by 0.833 to
            // 1250x1000, giving artX -265 and artOverflow 530, and it does not fit.
            if (bmpW > wallpaperService.width && bmpH > wallpaperService.dragRange) {
                // Image is larger than screen
                float scale = (float)wallpaperService.dragRange / bmpH;
                bmpH = wallpaperService.dragRange;
                bmpW = (int) (scale * bmpW);
                artX = (wallpaperService.width - bmpW) / 2;
                artY = wallpaperService.anchorSize;
                artOverflow = bmpW - wallpaperService.width;
            } else if (bmpW > wallpaperService.width) {
                // Image is wide, move it horizontally
                artX = (wallpaperService.width - bmpW) / 2;
                // A 1000x600 art keeps its size and is centred vertically at artY 200 +
                // anchorSize, with artOverflow 280; artFits ends false because it is wider than
                // the screen.
                artY = (wallpaperService.dragRange - bmpH) / 2 + wallpaperService.anchorSize;
                artOverflow = bmpW - wallpaperService.width;
            } else {
                // Image is tall, scale it down and make it to fill
                float scale = (float)wallpaperService.dragRange / bmpH;
                // A 600x1500 art scales by 0.667 to 400x1000, giving artX 160 and artOverflow
                // -320, so artFits is true and it is drawn centred.
                bmpH = wallpaperService.dragRange;
                bmpW = (int) (scale * bmpW);
                artX = (wallpaperService.width - bmpW) / 2;
                artY = wallpaperService.anchorSize;
                artOverflow = bmpW - wallpaperService.width;
            }
            // Only the scaled width decides the fit; the cropped path in drawFrame relies on
            // artOverflow, which is positive only when this is false.
            artFits = bmpW < wallpaperService.width;
        } else {
            // Image fits, center it
            artFits = true;
            // A 500x400 art in a 720x1000 area lands at artX 110 and artY 300 + anchorSize.
            artX = (wallpaperService.width - bmpW) / 2;
            artY = (wallpaperService.dragRange - bmpH) / 2 + wallpaperService.anchorSize;
        }
        artWidth = bmpW;
        artHeight = bmpH;
    }

	/**
	 * Sets fastUpdating and starts a FastMoveRunnable on a new thread; unlike startAlbumArtUpdate
	 * it does not check for a running thread, so each call starts another.
	 */
	final void fastUpdateAlbumArt(boolean forward) {
        Logger.error(getClass(), "---------- fastUdateAlbumArt ----------");
		fastUpdating = true;

		new Thread(new FastMoveRunnable(this, forward)).start();
	}

	/**
	 * Decodes the badge drawable whose name is stored in Prefs, looked up with getIdentifier,
	 * which returns 0 for an unknown name.
	 */
	final void loadBadge() {
		int resId = wallpaperService.getResources().getIdentifier(Prefs.getChartIconName(wallpaperService.getApplicationContext()), "drawable", wallpaperService.getPackageName());
		badgeBitmap = Utils.decodeResource(wallpaperService.getApplicationContext(), resId);

		try {
			// Anchors the badge to the bottom-right of the art area, one density unit in from each
			// edge: width 720, density 2 and a 40 px badge give badgeX 678. If decoding returned
			// null, the catch keeps the previous position.
			badgeX = (int) (wallpaperService.width - (wallpaperService.density + badgeBitmap.getWidth()));
			badgeY = (int) (wallpaperService.dragRange + wallpaperService.anchorSize - (wallpaperService.density + badgeBitmap.getHeight()));
		}
		catch (Throwable th) {}
	}

    // Delete downloaded files older than a day that no chart entry uses
    final void deleteOldFiles() {
        System.out.print("----------------------------- delOldFiles("+ wallpaperService.getApplicationContext().getString(R.string.dir)+")");
        File wDir = new File(Environment.getExternalStorageDirectory() + wallpaperService.getApplicationContext().getString(R.string.dir));
        try{
	        if (wDir.exists() == true) {
	            // listFiles can return null, and the exception that follows ends the sweep through
	            // the outer catch.
	            File[] files = wDir.listFiles();
		        long curTime = System.currentTimeMillis();
		        for (File file : files) {
		        	long time = file.lastModified();
		        	// Days are counted with integer division, so a file has to be at least 48
		        	// hours old: 47 hours gives 1 and the file is kept, 48 gives 2. A file whose
		        	// name matches any chart entry's imgName is kept whatever its age.
		        	if (((curTime - time) / 86400000) > 1) {
		        		boolean isContains = false;
		    			for (MusicBean mBean : WallPaperService.charts) {
		    				if (mBean.imgName.equals(file.getName())) {
		    					isContains = true;
		    					break;
		    				}
		    			}
		    			if (!isContains)
			        		file.delete();
		        	}
		        }
	        }
        }
		catch (Exception ex) {}
    }

    /**
     * Creates the chart loader in every case; touch, the small state icons and the receivers are
     * set up only outside preview, so in preview the icons stay null.
     */
    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        Logger.warn(getClass(), "-------------- Engine onCreate ------------------");
        Logger.warn(getClass(), "isPreview : " + isPreview());

        super.onCreate(surfaceHolder);
        this.surfaceHolder = surfaceHolder;

        chartLoader = new ChartLoader(this);

        if (!isPreview()) {
            setTouchEventsEnabled(true);

            upIcon = BitmapFactory.decodeResource(wallpaperService.getApplicationContext().getResources(), R.drawable.ic_state_up_small);
            downIcon = BitmapFactory.decodeResource(wallpaperService.getApplicationContext().getResources(), R.drawable.ic_state_down_small);
            newIcon = BitmapFactory.decodeResource(wallpaperService.getApplicationContext().getResources(), R.drawable.ic_state_new_small);
            lockIcon = BitmapFactory.decodeResource(wallpaperService.getApplicationContext().getResources(), R.drawable.ic_lock_small);

            // Receivers are registered only here, so onDestroy must tolerate receivers that were
            // never registered.
            IntentFilter _if = new IntentFilter();
            _if.addAction("com.torvavo.intent.action.DOWN_FINISHED");
            wallpaperService.registerReceiver(downFinishedReceiver, _if);

            wallpaperService.registerReceiver(lyricsResultReceiver, new IntentFilter("com.torvavo.intent.action.RESULT_LYRICS"));

	        try {
	        	wallpaperService.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	        }
	        catch (Exception ex) { }

	    	Logger.verbose(getClass(), "===============  registMainDrawReceiver ===================");
	        try {
	            IntentFilter _ifMainDraw = new IntentFilter(Main.class.getName() + ".FORCE_DRAW");
	        	wallpaperService.registerReceiver(forceDrawReceiver, _ifMainDraw);
	        }
	        catch (Exception ex) { }

	    	Logger.verbose(getClass(), "===============  registMainFFReceiver ===================");
	        try {
	            IntentFilter _ifMainFF = new IntentFilter(Main.class.getName() + ".FORCE_MOVE");
	        	wallpaperService.registerReceiver(forceMoveReceiver, _ifMainFF);
	        }
	        catch (Exception ex) { }

	    	Logger.verbose(getClass(), "===============  registMainFastMoveReceiver ===================");
	        try {
	            IntentFilter _ifMainFastMove = new IntentFilter(Main.class.getName() + ".FORCE_FAST_MOVE");
	        	wallpaperService.registerReceiver(forceFastMoveReceiver, _ifMainFastMove);
	        }
	        catch (Exception ex) { }
        }
    }
    /**
     * Each unregister call has its own try because unregisterReceiver throws for a receiver that
     * is not registered, as in preview, and one failure must not stop the rest.
     */
    @Override
    public final void onDestroy() {
        Logger.warn(getClass(), "-----------------  Engine onDestroy ----------------");
        super.onDestroy();

        try{wallpaperService.unregisterReceiver(downFinishedReceiver);}catch(Exception ex){}
        try{wallpaperService.unregisterReceiver(lyricsResultReceiver);}catch(Exception ex){}
        try{wallpaperService.unregisterReceiver(timeTickReceiver);}catch(Exception ex){}
    	Logger.verbose(getClass(), "===============  unregistMainDrawReceiver ===================");
        try{wallpaperService.unregisterReceiver(forceDrawReceiver);}catch(Exception ex){}
    	Logger.verbose(getClass(), "===============  unregistMainFFReceiver ===================");
        try{wallpaperService.unregisterReceiver(forceMoveReceiver);}catch(Exception ex){}
    	Logger.verbose(getClass(), "===============  unregistMainFastMoveReceiver ===================");
        try{wallpaperService.unregisterReceiver(forceFastMoveReceiver);}catch(Exception ex){}
    }

    // Fired when user scroll launcher pages, the base is moved to next page.
    @Override
    public final void onOffsetsChanged(float xOffset, float xOffsetStep, float yOffset, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // In drawFrame the offset matters only for overflowing art.
        this.xOffset = xOffset;
        drawFrame();
    }
    /**
     * Passes the new size to the service, then reloads the current entry's art, scaled by
     * Utils.scaleBitmap to width and dragRange, and rebuilds the title strip for the new width.
     * Failures are ignored, including an empty chart list.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.warn(getClass(), "-----------------  Engine onSurfaceChanged ----------------");
        wallpaperService.setSize(width, height);
    	try{
            MusicBean mBean = WallPaperService.charts.get(WallPaperService.selectedIndex);
    		setAlbumArt(Utils.scaleBitmap(Utils.loadAlbumArtFromSd(wallpaperService.getApplicationContext(), mBean.imgName), wallpaperService.width, wallpaperService.dragRange));
    		buildTitleBitmap(WallPaperService.selectedIndex);
    	}
    	catch(Throwable th){}
        // The layout is recomputed even when loading failed, for the art already shown, if any.
        if (albumArt != null)
            computeArtLayout();
        drawFrame();
    }
    /**
     * Shows the art named under "SavedAlbumArt" in the shared preferences, or the app icon when
     * loading throws, then lays it out.
     */
    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        Logger.warn(getClass(), "-----------------  Engine onSurfaceCreated ----------------");
        super.onSurfaceCreated(holder);

        try{
        	setAlbumArt(Utils.loadAlbumArtFromSd(wallpaperService.getApplicationContext(), wallpaperService.getApplicationContext().getSharedPreferences("SavedAlbumArt", Context.MODE_PRIVATE).getString("SavedAlbumArt", null)));
        }
        catch(Throwable th){
        	setAlbumArt(BitmapFactory.decodeResource(wallpaperService.getApplicationContext().getResources(), R.drawable.icon));
        }
        computeArtLayout();
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        Logger.warn(getClass(), "-----------------  Engine onSurfaceDestroyed ----------------");
        super.onSurfaceDestroyed(holder);
    }

    /**
     * Follows each gesture from the press, through the move samples, to the release. On release a
     * vertical-swipe check runs first, then either the horizontal-swipe check inside the band
     * around dragHorizontalBaseAnchor or, outside that band, the double-tap check.
     */
    @Override
    public final void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        	// Keep only the last two taps
        	try{
        		// The first two releases make remove(2) throw, which is caught, so the list grows
        		// to two entries and then stays at two, newest first.
        		touchPoints.add(0, new Segment((int) event.getX(), (int) event.getY(), touchDownTime, System.currentTimeMillis()));
        		touchPoints.remove(2);
        	}
        	catch(Throwable th){
        	}

        	Segment up = null;
        	Segment down = null;
        	try{
        		up = touchPoints.get(0);//up
        		down = touchPoints.get(1);//down
        	}
        	catch(Throwable th){
        	}

        	// Fling up action
            if (Math.abs(touchDownX - event.getX()) < maxHorizontalDrift
                    && Math.abs(touchDownY - event.getY()) > verticalSwipeMin
        			&& (up.end - up.start) < maxTapDurationMs) {
            	try {
            		// Reached after a vertical travel longer than verticalSwipeMin, with sideways
            		// drift under maxHorizontalDrift, within maxTapDurationMs. The middle move
            		// sample must lie more than flingDistance to the right of the press point for
            		// the track to be played; otherwise the else branch either opens the full art
            		// view or sends FINISH.
            		if (movePoints.get(movePoints.size() / 2).x - touchDownX > flingDistance) {
            			if (WallPaperService.charts.size() > 0) {
            			MusicBean mBean = WallPaperService.charts.get(WallPaperService.selectedIndex);
            			Uri uri = Utils.findTrackUri(wallpaperService.getApplicationContext(), mBean.artist, mBean.title);
            			// A matching local track opens in any audio viewer. Without one, the first
            			// YouTube result opens in the YouTube app, or a web search is run when the
            			// entry has no results.
            			if (uri == null) {
            				if (mBean.ytBeans.size() == 0) {
	    					Intent intent = new Intent("android.intent.action.VIEW",
	    					Uri.parse("http://m.youtube.com/#/results?search_query=" + Uri.encode(mBean.title) + "+" + Uri.encode(mBean.artist)));
	    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					wallpaperService.startActivity(intent);
            				}
            				else {
    						try {
        						Intent intent =new Intent ("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + mBean.ytBeans.get(0).videoId));
        						intent.putExtra("VIDEO_ID",mBean.ytBeans.get(0).videoId);
        						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        						wallpaperService.startActivity(intent);
    						}
    						catch (Exception e) {
    							// Fall back to the browser when the YouTube app is not available
        						Intent intent = new Intent("android.intent.action.VIEW",
        						Uri.parse("http://m.youtube.com/watch?v=" + mBean.ytBeans.get(0).videoId));
        						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        						wallpaperService.startActivity(intent);
    						}
            				}
            			}
            			else {
        	    			Intent intent =new Intent ("android.intent.action.VIEW");
        	                intent.setDataAndType(uri, "audio/*");
        	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	                wallpaperService.startActivity(intent);
            			}

            			Utils.vibrate(wallpaperService.getApplicationContext());

            			infoToast.cancel();
            			}
        			}
        			else {
        				// The full art view opens only for a press in the top third of the drag
        				// range while Main is showing; every other case broadcasts the package's
        				// FINISH action.
        				if (albumArt != null && Main.isForeground && !FullAlbumartView.visible && touchDownY < wallpaperService.dragRange / 3) {
        					Intent intent = new Intent(wallpaperService.getApplicationContext(), FullAlbumartView.class);
        					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        					wallpaperService.startActivity(intent);
        				}
        				else {
                        	wallpaperService.sendBroadcast(new Intent(wallpaperService.getPackageName() + ".FINISH"));
        				}
                    }
        		}
        		catch(Throwable th){}
            }
            // The press must start within edgeRegion of dragHorizontalBaseAnchor, which at density
            // 2 means 92 px above or below it.
            if (Math.abs(wallpaperService.dragHorizontalBaseAnchor - touchDownY) < edgeRegion) {
	            // Fling left/right action
	            if (wallpaperService.portrait && Math.abs(wallpaperService.dragHorizontalBaseAnchor - event.getY()) < edgeRegion) {
                	try {
	                    Point point = movePoints.get(movePoints.size() / 2);
	                	// The release and the middle move sample must also lie in the band, the
	                	// press must be short, and the sideways travel must exceed
	                	// horizontalSwipeMin. A leftward swipe, where touchDownX is larger, moves
	                	// forward.
	                	if (Math.abs(wallpaperService.dragHorizontalBaseAnchor - point.y) < edgeRegion
	                			&& (up.end - up.start) < maxTapDurationMs
	                			&& Math.abs(touchDownX - event.getX()) > horizontalSwipeMin
	                			&& WallPaperService.charts.size() > 0 ) {
							Utils.vibrate(wallpaperService.getApplicationContext());
	    	    			changeTrack(touchDownX - event.getX() > 0);
	                    }
                	}
                	catch(Throwable th){}
	            }
            } 
            else {
        		// check double tap
            	try {
	            	// Example: taps of 80 and 90 ms, 120 ms apart, with the second 50 px from the
	            	// first at density 2 (radius 68), count as a double tap.
	            	if (down.end - down.start < doubleTapMs    							// and is last event tap
							&& up.end - up.start < doubleTapMs                    	// and current event is tap
					   		&& up.start - down.end < doubleTapMs                	// is double tap
					   		&& new Rect(down.x - doubleTapRadius,
				   			down.y - doubleTapRadius ,
				   			down.x + doubleTapRadius,
				   			down.y + doubleTapRadius).contains(up.x, up.y) 			// and is the second tap inside rectangle radius
							&& WallPaperService.charts.size() > 0 ) {
						Utils.vibrate(wallpaperService.getApplicationContext());

						Logger.error(WallPaperService.class, "################################## Double Touch ##################################");
				        Logger.error(WallPaperService.class, "Main.visible : " + Main.isForeground);
				        Logger.error(WallPaperService.class, "isActivityRunning : " + Utils.isActivityRunning(wallpaperService.getApplicationContext(), wallpaperService.getPackageName(),  Main.class.getName()));
				        // A double tap toggles Main: if it is in the foreground, the flag is
				        // cleared and Main is told to finish; otherwise it is started with the
				        // current page offset.
				        if (Main.isForeground) {
				        	Main.isForeground = false;
				            wallpaperService.sendBroadcast(new Intent(Main.class.getName() + ".FINISH"));
				        }
				        else {
							Intent intent = new Intent(wallpaperService.getApplicationContext(), Main.class);
							intent.putExtra("_xOffset", xOffset);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							wallpaperService.startActivity(intent);

				    		infoToast.cancel();
				        }
	            }
        	}
        	catch(Throwable th) {
            }
        }
        break;
        // 손가락이 스크린을 터치한 시점
        case MotionEvent.ACTION_POINTER_1_DOWN:
        // A new press records where and when it began and drops the previous gesture's move
        // samples.
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getX();
            touchDownY = event.getY();
            touchDownTime = System.currentTimeMillis();

            movePoints.clear();
            break;
        // Record the points of the current gesture
        case MotionEvent.ACTION_MOVE:
        	movePoints.add(new Point((int) event.getX(), (int) event.getY()));
    	}
	}

    /**
     * Redraws when the surface becomes visible and, outside preview, reloads the chart when it is
     * empty or when the chart chosen in Prefs differs from lastPath. When hidden, it advances one
     * track if the chart has more than one entry and Main.startedActivity is not set; the next
     * visible call clears that flag.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        Logger.warn(getClass(), "-----------------  Engine onVisibilityChanged ----------------");
        this.visible = visible;
        if (visible) {
            Logger.warn(getClass(), ">>> resume paint");
            drawFrame();
            if(!isPreview()){

	            if (WallPaperService.charts.size() == 0 || (!Prefs.getChartIndex(wallpaperService.getApplicationContext()).equals(WallPaperService.lastPath))) {
	                WallPaperService.charts.clear();
	            	WallPaperService.selectedIndex = 0;
	            	// The index is reset together with the list so that it cannot point past the
	            	// end of the new chart.
	            	chartLoader.ensureWorker();
	            }
	            // lastPath is updated on every visible call, so a later change to the preference
	            // is detected on the next one.
	            WallPaperService.lastPath = Prefs.getChartIndex(wallpaperService.getApplicationContext());
    	    	// The update interval is stored in hours and converted to minutes here, the unit of the
    	    	// time ticks that TickReceiver counts; so 2 gives 120.
    	    	wallpaperService.updateIntervalMinutes = Prefs.getChartUpdateInterval(wallpaperService.getApplicationContext()) * 60;
            	wallpaperService.sendBroadcast(new Intent(wallpaperService.getPackageName() + ".FINISH"));
    			new Thread(new DelayedRedrawRunnable(this)).start();

            }
            if (Main.startedActivity)
            	Main.startedActivity = false;
        }
        else {
        	if (WallPaperService.charts.size() > 1 && !Main.startedActivity) {
	            changeTrack(true);
        	}
        }

    }
}
