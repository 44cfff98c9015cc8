/*
 * The main chart screen: each resume checks that the chart WallPaperService loaded still matches
 * the stored chart path, then fills the views from the selected track, wires the buttons to
 * listener classes and registers update and finish receivers. initViews must run before
 * updateTabButtons, openPlayer or a search key press, because those read currentTrack and the
 * layout fields it sets. setupPager connects the pager, a fresh adapter and the tabs, and passes
 * this activity to the tabs. Package-visible static flags record whether the screen is in the
 * foreground and whether it has launched another activity.
 */
package com.torvavo.wallpaper;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavo.model.MusicBean;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.db.MusicDb;
import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;
import com.torvavo.m.util.ViewReleaser;
import com.torvavo.m.widget.ViewPagerTabs;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Main extends Activity {

    /**
     * Both receivers are created with the activity, registered on every resume and unregistered on
     * destroy; onResume unregisters them first.
     */
    BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    BroadcastReceiver finishReceiver = new MainFinishReceiver(this);

    /**
     * Set to true by the startActivity override below and reset to false on each resume, so it
     * reports whether this screen has launched another activity since it last came to the front.
     */
    static boolean startedActivity;
    /**
     * True between onResume and onPause.
     */
    static boolean isForeground;
    /**
     * Read from the _xOffset Intent extra on each resume, defaulting to 0.
     */
    float xOffset;

    /**
     * The chart entry at WallPaperService.selectedIndex, captured by initViews; it changes only
     * when initViews runs again.
     */
    MusicBean currentTrack;

    ViewPager pager;
    ViewPagerTabs tabs;
    ChartPagerAdapter pagerAdapter;
    float density;
    int contentHeight;
    AdView adView;
    int statusBarHeight;
    int displayWidth;

    ImageView lockIv;
    TextView rankTv;
    TextView artistTv;
    TextView titleTv;

    LinearLayout ringtoneLayout, shareLayout, searchLayout;

    boolean fastMoving;
    boolean locked;

    /**
     * Binds the views to currentTrack and attaches the click, long-click and touch listeners. Any
     * failure, such as an index outside the chart list or a missing view, is logged and closes the
     * activity rather than leaving it half wired.
     */
    final void initViews() {
        try {
            // Sends the FORCE_DRAW action for any receivers to act on; onPause sends the same
            // broadcast.
            sendBroadcast(new Intent(Main.class.getName() + ".FORCE_DRAW"));

            // Throws if selectedIndex is outside the chart list, which lands in the catch below.
            currentTrack = WallPaperService.charts.get(WallPaperService.selectedIndex);

            findViewById(R.id.ll_list_open).setOnClickListener(new ListClickListener(this));

            rankTv = (TextView) findViewById(R.id.tv_rank);
            rankTv.setTypeface(AR.semilightFont);
            rankTv.setText(currentTrack.rank);

            final String myArtist = Prefs.getMyArtist(getApplicationContext());
            // A stored artist means locked; a null value means unlocked.
            locked = (myArtist != null);
            lockIv = (ImageView) findViewById(R.id.iv_lockartist);
            if (locked)
                lockIv.setImageResource(R.drawable.ic_lock_locked);
            else
                lockIv.setImageResource(R.drawable.ic_lock_unlocked);
            findViewById(R.id.rl_lockartist).setOnClickListener(new LockToggleClickListener(this));

            artistTv = (TextView) findViewById(R.id.tv_artist);
            artistTv.setTypeface(AR.helveticaFont);
            artistTv.setText(currentTrack.artist);

            titleTv = (TextView) findViewById(R.id.tv_title);
            titleTv.setTypeface(AR.helveticaFont);
            titleTv.setText(currentTrack.title);

            findViewById(R.id.btn_play).setOnClickListener(new MainButtonClickListener(this));
            // Each move button gets a tap, a long-press and a touch listener; the previous and
            // next buttons use different listener classes for each of the three.
            findViewById(R.id.ll_move_previous).setOnClickListener(new ForceMoveClickListener(this));
            findViewById(R.id.ll_move_previous).setOnLongClickListener(new ForceFastMoveLongClickListener(this));
            findViewById(R.id.ll_move_previous).setOnTouchListener(new ForceFastMoveTouchListener(this));

            findViewById(R.id.ll_move_next).setOnClickListener(new ForwardClickListener(this));
            findViewById(R.id.ll_move_next).setOnLongClickListener(new MoveNextLongClickListener(this));
            findViewById(R.id.ll_move_next).setOnTouchListener(new FastMoveTouchListener(this));

            ringtoneLayout = (LinearLayout) findViewById(R.id.ll_ringtone);
            // Only the ringtone button gets its listener here; share and search are rewired for
            // each page by updateTabButtons.
            ringtoneLayout.setOnClickListener(new MainEditMusicListener(this));
            shareLayout = (LinearLayout) findViewById(R.id.ll_share);
            searchLayout = (LinearLayout) findViewById(R.id.ll_search);

            findViewById(R.id.ll_setting).setOnClickListener(new SettingsClickListener(this));
        } catch (Throwable t) {
            Logger.errorWithThrowable(Main.class, "onResume err : ", t);
            finish();
        }
    }

    /**
     * Sets up the share and search buttons for the pager page at position 0 to 5; any other value
     * leaves them as they were. The ringtone button is shown only when Utils.findTrackUri finds a
     * URI for the current artist and title. Example: on page 1 with an empty ytBeans list, share
     * is hidden and search gets a YoutubeSearchClickListener.
     */
    public final void updateTabButtons(int position) {
        Logger.error(Main.class, "main onPageSelected position : " + position);

        if (Utils.findTrackUri(getApplicationContext(), currentTrack.artist, currentTrack.title) == null) {
            ringtoneLayout.setVisibility(View.GONE);
        } else {
            ringtoneLayout.setVisibility(View.VISIBLE);
        }

        switch (position) {
            case 0:
                shareLayout.setVisibility(View.VISIBLE);
                // Each case creates a fresh listener, replacing whatever listener the same layout
                // held before.
                shareLayout.setOnClickListener(new ShareYoutubeClickListener(this));

                searchLayout.setVisibility(View.GONE);
                break;
            case 1:
                if (currentTrack.ytBeans.size() > 0) {
                    shareLayout.setVisibility(View.VISIBLE);
                    shareLayout.setOnClickListener(new ShareYoutubeLinkClickListener(this));
                } else {
                    shareLayout.setVisibility(View.GONE);
                }

                searchLayout.setVisibility(View.VISIBLE);
                searchLayout.setOnClickListener(new YoutubeSearchClickListener(this));
                break;
            case 2:
                if (currentTrack.fBeans.size() > 0) {
                    shareLayout.setVisibility(View.VISIBLE);
                    shareLayout.setOnClickListener(new ShareLyricsClickListener(this));

                } else {
                    shareLayout.setVisibility(View.GONE);
                }

                searchLayout.setVisibility(View.GONE);
                break;
            case 3:
                shareLayout.setVisibility(View.GONE);

                searchLayout.setVisibility(View.GONE);
                break;
            case 4:
                // Lyrics come from MusicDb; a null result hides share while search stays
                // available.
                String lyrics = MusicDb.loadLyrics(getApplicationContext(), currentTrack.title, currentTrack.artist);

                searchLayout.setVisibility(View.VISIBLE);
                searchLayout.setOnClickListener(new LyricsClickListener(this));

                if (lyrics == null) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                    shareLayout.setOnClickListener(new ShareTextClickListener(this, lyrics));
                }
                break;
            case 5:
                shareLayout.setVisibility(View.GONE);

                searchLayout.setVisibility(View.GONE);
                break;
        }
    }

    Thread moveThread;

    final void fastMove(boolean forward) {
        Logger.error(getClass(), "---------- fastMove() ----------");

        // A call while the previous ForceMoveRunnable thread is still alive is ignored; only a
        // finished or absent thread is replaced.
        if (moveThread != null && moveThread.isAlive()) {

        } else {
            moveThread = new Thread(new ForceMoveRunnable(this, forward));
            moveThread.start();
        }
    }

    /**
     * Replaces the adapter on each call after releasing the old one's views, while the pager and
     * tabs are looked up once and reused. The page margin is 10 density-independent pixels, e.g.
     * 20 px at density 2.0; if density is still 0 at the first call the margin is 0 and is not
     * recomputed later.
     */
    final void setupPager() {
        if (pagerAdapter != null) {
            pagerAdapter.releaseViews();
        }

        System.gc();

        pagerAdapter = new ChartPagerAdapter(this);

        if (pager == null) {
            pager = (ViewPager) findViewById(R.id.pager);
            pager.setPageMargin((int) (10F * density));
        }

        pager.setAdapter(pagerAdapter);

        if (tabs == null) {
            tabs = (ViewPagerTabs) findViewById(R.id.tabs);
        }

        // The tabs are reattached to the pager after every adapter swap.
        tabs.setViewPager(pager);

        tabs.setMain(this);
    }

    final void openPlayer() {
        final Uri uri = Utils.findTrackUri(getApplicationContext(), currentTrack.artist, currentTrack.title);
        Logger.debug(Main.class, "uri : " + uri);

        if (uri == null) {
            try {
                if (currentTrack.ytBeans.size() == 0) {
                    // Title and artist are encoded separately and joined by +, e.g. title A B and
                    // artist C give A%20B+C.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/#/results?search_query=" + Uri.encode(currentTrack.title) + "+" + Uri.encode(currentTrack.artist))));
                } else {
                    //open in youtube player
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + currentTrack.ytBeans.get(0).videoId));
                        intent.putExtra("VIDEO_ID", currentTrack.ytBeans.get(0).videoId);
                        startActivity(intent);
                    } catch (Exception e) {
                        // This fallback runs when launching the vnd.youtube intent throws; if it
                        // throws too, the outer catch only logs it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v=" + currentTrack.ytBeans.get(0).videoId)));
                    }
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(Main.class, "", e);
            }
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "audio/*");
            startActivity(intent);
        }
    }

    int moveState;
    final static int DRAG_STATE_RUN = 6;

    Thread dragThread;

    /**
     * Marks a drag as running and starts a WaitRunnable thread unless one is still alive; a
     * repeated call while it runs only sets moveState to DRAG_STATE_RUN again.
     */
    final void startDragMove() {
        moveState = DRAG_STATE_RUN;

        if (dragThread != null && dragThread.isAlive()) {
        } else {
            dragThread = new Thread(new WaitRunnable(this));
            dragThread.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(Main.class, "---------------------------- Main onCreate ------------------------------------");

        super.onCreate(savedInstanceState);

        // If inflating the layout throws, the activity is finished instead of crashing.
        try {
            setContentView(R.layout.main);
        } catch (Throwable t) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info(Main.class, "---------------------------- Main onDestroy ------------------------------------");

        super.onDestroy();

        try {
            // Each unregister is wrapped separately, so a receiver that was never registered, as
            // when onResume returned early, does not stop the rest of the cleanup.
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
        }

        if (pagerAdapter != null)
            pagerAdapter.releaseViews();

        ViewReleaser.release(findViewById(R.id.rootView));
        ViewReleaser.release(getWindow().getDecorView());

        System.gc();

        try {
            // adView is null if onResume never reached ad creation; the resulting exception is
            // swallowed here.
            adView.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu opens SettingsMain and search starts a web search for artist and title; both keys
        // count as handled. The search case reads currentTrack, so it relies on initViews having
        // run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                startActivity(new Intent(getApplicationContext(), SettingsMain.class));
                return true;
            case KeyEvent.KEYCODE_SEARCH:

                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, currentTrack.artist + " " + currentTrack.title);
                startActivity(intent);

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        Logger.info(Main.class, "---------------------------- Main onPause ------------------------------------" + findViewById(R.id.rl_list).getVisibility());

        super.onPause();

        try {
            final Context mContext = getApplicationContext();

            // tabs is null if setupPager never ran; that throws here and is caught, and the stored
            // position keeps its earlier value.
            final int pos = tabs.mPosition;

            // The page index is saved in a private preferences file and under a key that are both
            // named ViewPagerPosition.
            SharedPreferences prefs = mContext.getSharedPreferences("ViewPagerPosition", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ViewPagerPosition", pos);
            editor.commit();
        } catch (Exception e) {
            Logger.errorWithThrowable(Main.class, "", e);
        }

        sendBroadcast(new Intent(Main.class.getName() + ".FORCE_DRAW"));

        // When the list panel rl_list is showing at pause time, the activity is finished rather
        // than kept paused.
        if (findViewById(R.id.rl_list).getVisibility() == View.VISIBLE) {
            finish();
        }

        isForeground = false;
    }

    @Override
    protected void onRestart() {
        Logger.info(Main.class, "---------------------------- Main onRestart ------------------------------------");

        super.onRestart();
    }

    @Override
    protected void onResume() {
        Logger.info(Main.class, "---------------------------- Main onResume ------------------------------------");

        super.onResume();

        final String chartPath = Prefs.getChartIndex(getApplicationContext());

        // The screen closes when the stored chart path differs from the one WallPaperService last
        // loaded or when no chart is loaded, since initViews needs an entry at selectedIndex;
        // receivers are then not registered and isForeground is left unchanged.
        if (!chartPath.equals(WallPaperService.lastPath) || WallPaperService.charts.size() == 0) {
            finish();
            return;
        }

        // Posting through the window's view defers layout work until the window is attached.
        getWindow().getDecorView().post(new LayoutInitRunnable(this));

        xOffset = getIntent().getFloatExtra("_xOffset", 0);

        Logger.info(Main.class, "----------_xOffset : " + xOffset);

        // initViews runs synchronously here, before the posted LayoutInitRunnable, which runs only
        // after this method returns.
        initViews();

        try {
            // Unregistered first, so that a resume adds no second filter to a receiver that an
            // earlier resume registered; unregistering happens otherwise only in onDestroy.
            unregisterReceiver(updateReceiver);
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
        }

        try {
            // The action names are built from class names, so renaming WallPaperService or Main
            // changes which broadcasts these receivers match.
            registerReceiver(updateReceiver, new IntentFilter(WallPaperService.class.getName() + ".UPDATE"));
        } catch (Exception e) {
        }

        try {
            registerReceiver(finishReceiver, new IntentFilter(Main.class.getName() + ".FINISH"));
        } catch (Exception e) {
        }

        isForeground = true;
        // Cleared so that startedActivity reflects only launches made after this resume.
        startedActivity = false;

        // The ad view is added to the layout on the first resume only; each resume loads an ad.
        if (adView == null) {
            adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
            adLayout.addView(adView);
        }

        adView.loadAd(new AdRequest());
    }

    @Override
    protected void onStart() {
        Logger.info(Main.class, "---------------------------- Main onStart ------------------------------------");

        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.info(Main.class, "---------------------------- Main onStop ------------------------------------");

        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        // Launches made through this activity, including those in openPlayer and onKeyDown, pass
        // here, so the flag is set before the launch and stays true even if the launch throws.
        startedActivity = true;
        super.startActivity(intent);
    }

}
