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
        String s;
        SharedPreferences sharedpreferences = settings.getApplicationContext().getSharedPreferences("VersionData", 0);
        String s1 = sharedpreferences.getString("VersionData", null);
        Logger.debug(SettingsMain.class, (new StringBuilder()).append("=========== versionData : ").append(s1).toString());
        if (s1 == null) {
            s = settings.fetchVersions();
        } else {
            s = s1;
            try {
                JSONObject jsonobject = new JSONObject(s1);
                long l = jsonobject.getLong("checktime");
                long l1 = System.currentTimeMillis();
                // one hour in milliseconds
                long l2 = 3600000L;
                long l3 = (l1 - l) / l2;
                Logger.debug(SettingsMain.class, (new StringBuilder()).append(">>>>> checktime : ").append(new Date(l)).toString());
                Logger.debug(SettingsMain.class, (new StringBuilder()).append(">>>>> now : ").append(new Date(l1)).toString());
                Logger.debug(SettingsMain.class, (new StringBuilder()).append(">>>>> diffDate : ").append(l3).toString());
                // cached data older than an hour is fetched again
                if (l3 > 0L) {
                    s = settings.fetchVersions();
                }
            } catch (Exception exception) {
                // Bad cached data is fetched again, and the reply replaces it.
                Logger.errorWithThrowable(SettingsMain.class, "", exception);
                s = settings.fetchVersions();
            }
        }
        return s;
    }

    @Override
    protected final Object doInBackground(Object... aobj) {
        return getVersionData();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        try {
            Context context;
            SharedPreferences sharedpreferences;
            android.content.SharedPreferences.Editor editor;
            JSONObject jsonobject = new JSONObject(s);
            try {
                settings.chartVersion = jsonobject.getInt("chart");
                if (settings.chartVersion > Prefs.getChartVersion(settings.getApplicationContext())) {
                    settings.findViewById(R.id.tv_new_chart).setVisibility(View.VISIBLE);
                }
            } catch (JSONException jsonexception) { }
            try {
                settings.noticesVersion = jsonobject.getInt("notices");
                if (settings.noticesVersion > Prefs.getNoticeVersion(settings.getApplicationContext())) {
                    settings.findViewById(R.id.tv_new_notices).setVisibility(View.VISIBLE);
                }
            } catch (JSONException jsonexception1) { }
            try {
                settings.appVersion = jsonobject.getInt("version");
                if (settings.appVersion > Prefs.getAppVersionCode(settings.getApplicationContext())) {
                    settings.findViewById(R.id.tv_new_app).setVisibility(View.VISIBLE);
                }
            } catch (JSONException jsonexception2) { }
            try {
                settings.versionsText = jsonobject.getString("downurl");
                Logger.debug(SettingsMain.class, (new StringBuilder()).append(">>>>>>>>> downurl : ").append(settings.versionsText).toString());
            } catch (JSONException jsonexception3) { }
            // Cached data keeps its check time, so the server is asked again an hour after the
            // last fetch; a missing link is left out.
            context = settings.getApplicationContext();
            String s1 = new JSONObject().put("checktime", jsonobject.optLong("checktime", System.currentTimeMillis())).put("chart", settings.chartVersion).put("notices", settings.noticesVersion).put("version", settings.appVersion).put("downurl", settings.versionsText).toString();
            sharedpreferences = context.getSharedPreferences("VersionData", 0);
            editor = sharedpreferences.edit();
            editor.putString("VersionData", s1);
            editor.commit();
        } catch (Exception exception) {
            Logger.errorWithThrowable(SettingsMain.class, "", exception);
        }
    }
}
