/*
 * Checks for newer chart, notice and app versions for SettingsMain in the background.
 * doInBackground returns the version JSON kept in the VersionData preferences, and fetches new
 * data when none is stored, when it is at least an hour old, or when it cannot be read.
 * onPostExecute then compares each version with the stored one and shows the matching "new" view.
 * It then writes the values back to the cache.
 */
package com.torvavo.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckTask extends AsyncTask {

    final SettingsMain settings;

    VersionCheckTask(SettingsMain settings) {
        super();
        this.settings = settings;
    }

    private String getVersionData() {
        String versionData;
        String cached = settings.getApplicationContext().getSharedPreferences("VersionData", Context.MODE_PRIVATE).getString("VersionData", null);
        Logger.debug(SettingsMain.class, "=========== versionData : " + cached);
        if (cached == null) {
            // With no cache yet, the server is asked, and onPostExecute caches the reply.
            versionData = settings.fetchVersions();
        } else {
            versionData = cached;
            try {
                long checkTime = new JSONObject(cached).getLong("checktime");
                long now = System.currentTimeMillis();
                // whole hours since the check; an hour is 3600000 ms
                long hours = (now - checkTime) / 3600000L;
                Logger.debug(SettingsMain.class, ">>>>> checktime : " + new Date(checkTime));
                Logger.debug(SettingsMain.class, ">>>>> now : " + new Date(now));
                Logger.debug(SettingsMain.class, ">>>>> diffDate : " + hours);
                // cached data older than an hour is fetched again
                if (hours > 0L) {
                    versionData = settings.fetchVersions();
                }
            } catch (Exception exception) {
                // Bad cached data is fetched again, and the reply replaces it.
                Logger.errorWithThrowable(SettingsMain.class, "", exception);
                versionData = settings.fetchVersions();
            }
        }
        return versionData;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return getVersionData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread; a result that is not JSON text throws here and leaves both the
        // views and the cache unchanged.
        try {
            JSONObject jsonobject = new JSONObject((String) result);
            // Each key has its own try, so a missing one leaves that settings field at its earlier
            // value while the rest still apply; the cache then stores that earlier value.
            try {
                settings.chartVersion = jsonobject.getInt("chart");
                // The label appears only when the server's number is higher than the stored one;
                // an equal or lower number leaves the view as it is.
                if (settings.chartVersion > Prefs.getChartVersion(settings.getApplicationContext())) {
                    settings.findViewById(R.id.tv_new_chart).setVisibility(View.VISIBLE);
                }
            } catch (JSONException jsonexception) { }
            try {
                settings.noticesVersion = jsonobject.getInt("notices");
                if (settings.noticesVersion > Prefs.getNoticeVersion(settings.getApplicationContext())) {
                    settings.findViewById(R.id.tv_new_notices).setVisibility(View.VISIBLE);
                }
            } catch (JSONException jsonexception) { }
            try {
                settings.appVersion = jsonobject.getInt("version");
                if (settings.appVersion > Prefs.getAppVersionCode(settings.getApplicationContext())) {
                    settings.findViewById(R.id.tv_new_app).setVisibility(View.VISIBLE);
                }
            } catch (JSONException jsonexception) { }
            try {
                settings.downloadUrl = jsonobject.getString("downurl");
                Logger.debug(SettingsMain.class, ">>>>>>>>> downurl : " + settings.downloadUrl);
            } catch (JSONException jsonexception) { }
            // Cached data keeps its check time, so the server is asked again an hour after the
            // last fetch; a missing link is left out.
            String cache = new JSONObject().put("checktime", jsonobject.optLong("checktime", System.currentTimeMillis())).put("chart", settings.chartVersion).put("notices", settings.noticesVersion).put("version", settings.appVersion).put("downurl", settings.downloadUrl).toString();
            SharedPreferences.Editor editor = settings.getApplicationContext().getSharedPreferences("VersionData", Context.MODE_PRIVATE).edit();
            editor.putString("VersionData", cache);
            editor.commit();
        } catch (Exception exception) {
            Logger.errorWithThrowable(SettingsMain.class, "", exception);
        }
    }
}
