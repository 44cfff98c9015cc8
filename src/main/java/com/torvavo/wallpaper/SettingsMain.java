/*
 * Settings screen: onCreate binds each row to its click listener and shows the app version name.
 * Every onResume starts a VersionCheckTask, checks whether this package's wallpaper is active, and
 * refreshes the rows from stored preferences. The wallpaper state decides whether the fullscreen
 * and manual-update rows show. Each version field is compared with its stored counterpart to
 * decide whether a new badge shows. fetchVersions reads the versions text from the network, and
 * onPause can empty the service's shared chart list.
 */
package com.torvavo.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavo.m.jni.StringGetter;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class SettingsMain extends TorvaVoActivity {
	/**
	 * When true, onPause empties WallPaperService.charts.
	 */
	boolean clearCacheOnPause;
	/**
	 * Versions compared with the ones stored in Prefs during onResume; while a field is 0, its new
	 * badge stays hidden.
	 */
	int appVersion;
	int chartVersion;
	
	int noticesVersion;
	
	/**
	 * Chart update interval read from Prefs in onResume; 0 lets the manual update row show while
	 * the wallpaper is set.
	 */
	int updateInterval;
	String downloadUrl;
	/**
	 * Whether the active live wallpaper comes from this package; it keeps its previous value if
	 * the check throws.
	 */
	boolean wallpaperSet;
	
	LinearLayout updateLayout;
	LinearLayout updateDivider;
	ImageView updateIcon;
	RelativeLayout fullscreenLayout;
	LinearLayout fullscreenDivider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);

		findViewById(R.id.rl_enable).setOnClickListener(new WallpaperClickListener(this));
		fullscreenLayout = (RelativeLayout)findViewById(R.id.rl_enable_fullscreen);
		fullscreenDivider = (LinearLayout)findViewById(R.id.ll_divider_enable_fullscreen);
		fullscreenLayout.setOnClickListener(new NoOpClickListener(this));
		
		findViewById(R.id.rl_chart).setOnClickListener(new ChartClickListener(this));
		
		findViewById(R.id.ll_chartupdate).setOnClickListener(new ChartUpdateClickListener(this));
		
		updateIcon = (ImageView)findViewById(R.id.iv_do_update);
		updateDivider = (LinearLayout)findViewById(R.id.ll_divider);
		updateLayout = (LinearLayout)findViewById(R.id.ll_do_update);
		updateLayout.setOnClickListener(new PlayToggleClickListener(this));
		
		findViewById(R.id.rl_plugins).setOnClickListener(new PluginsClickListener(this));
		findViewById(R.id.rl_notices).setOnClickListener(new NoticesClickListener(this));
		findViewById(R.id.rl_version).setOnClickListener(new VersionClickListener(this));
		
		TextView version = (TextView)findViewById(R.id.tv_version);
		version.setText(Utils.getAppVersionName(getApplicationContext()));
	}
	
	/**
	 * Downloads the versions text for the device language and returns it whole, read one character
	 * at a time in the platform's default charset. Any failure, including a read stalled past 7
	 * seconds, gives null.
	 */
	final String fetchVersions() {
		try {
			URL url = new URL(new StringGetter().versionsUrl() + "?lang=" + Utils.getLanguage(getApplicationContext()));
			URLConnection urlConnection = url.openConnection();
			urlConnection.setReadTimeout(7000);
			InputStream inputStream = urlConnection.getInputStream();
			final StringBuilder builder = new StringBuilder();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			for(;;) {
				final int read = reader.read();
				if(read == -1) { break; }
				builder.append((char) read);
			}
			inputStream.close();
			return builder.toString();
		} catch(Throwable t) {}
		return null;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes the screen instead of opening a menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		new VersionCheckTask(this).execute(new Uri[0]);
		
		try {
			// If no live wallpaper is active, getWallpaperInfo gives null and the wallpaper is not
			// set.
			WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
			WallpaperInfo wi = wm.getWallpaperInfo();
			Logger.debug(getClass(), "wi : " + wi);
			Logger.debug(getClass(), "Util.getPackageName(context) : " + WallPaperService.class.getPackage().getName());
			wallpaperSet = wi != null && WallPaperService.class.getPackage().getName().equals(wi.getPackageName());
		} catch(Exception e) {
			Logger.errorWithThrowable(getClass(), "", e);
		}
		
		((ImageView)findViewById(R.id.iv_enable)).setImageResource(wallpaperSet?R.drawable.btn_check_on:R.drawable.btn_check_off);
		// The fullscreen row shows only while the wallpaper is set.
		if(!wallpaperSet) {
			fullscreenLayout.setVisibility(View.GONE);
			fullscreenDivider.setVisibility(View.GONE);
		} else {
			fullscreenLayout.setVisibility(View.VISIBLE);
			fullscreenDivider.setVisibility(View.VISIBLE);
		}
		((TextView)findViewById(R.id.tv_chart_name)).setText(getApplicationContext().getSharedPreferences("ChartName", Context.MODE_PRIVATE).getString("ChartName", "Daum Idol Top 100"));
		((TextView)findViewById(R.id.tv_chart_update)).setText(Prefs.getChartUpdateIntervalName(getApplicationContext()));
		
		updateInterval = Prefs.getChartUpdateInterval(getApplicationContext());
		// The manual update row shows only when the wallpaper is set and the interval is 0.
		// Otherwise it is INVISIBLE, so it still keeps its space in the layout.
		if(!wallpaperSet || updateInterval != 0) {
			updateLayout.setVisibility(View.INVISIBLE);
			updateDivider.setVisibility(View.INVISIBLE);
		} else {
			updateLayout.setVisibility(View.VISIBLE);
			updateDivider.setVisibility(View.VISIBLE);
		}	
		// A badge shows only for a known version newer than the stored one, such as 5 against a
		// stored 4; a version of 0 never shows one.
		if(chartVersion > 0 && chartVersion > Prefs.getChartVersion(getApplicationContext()))findViewById(R.id.tv_new_chart).setVisibility(View.VISIBLE);
		else findViewById(R.id.tv_new_chart).setVisibility(View.GONE);

		if(noticesVersion > 0 && noticesVersion > Prefs.getNoticeVersion(getApplicationContext()))findViewById(R.id.tv_new_notices).setVisibility(View.VISIBLE);
		else findViewById(R.id.tv_new_notices).setVisibility(View.GONE);

		if(appVersion > 0 && appVersion > Prefs.getAppVersionCode(getApplicationContext()))findViewById(R.id.tv_new_app).setVisibility(View.VISIBLE);
		else findViewById(R.id.tv_new_app).setVisibility(View.GONE);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the static list affects every reader of it, including ChartPagerAdapter.
		if(clearCacheOnPause) {
			WallPaperService.charts.clear();
		}
	}
}
