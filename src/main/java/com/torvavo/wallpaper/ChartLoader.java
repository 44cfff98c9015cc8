/*
 * Fetches the chart from the server and manages album-art download jobs for the host engine.
 * ensureWorker runs ChartLoadRunnable on its own thread, which calls fetchChart and then fills
 * pendingJobs. queueJob puts one job ahead of the rest and starts an AlbumArtDownloader when none
 * is alive. fetchChart reports to host.drawHandler as it parses: a start message with arg1 0, one
 * message per entry with the total and the count so far, and a final arg1 of -1. Both job lists
 * are CopyOnWriteArrayList, so adding from one thread while another iterates does not throw
 * ConcurrentModificationException.
 */
package com.torvavo.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.torvavo.model.FourSharedBean;
import com.torvavo.model.MusicBean;
import com.torvavo.model.YouTubeMediaBean;
import com.torvavo.m.jni.StringGetter;
import com.torvavo.m.prefs.Prefs;
import com.torvavo.m.util.Logger;
import com.torvavo.m.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChartLoader {

    final AlbumArtEngine host;
    /**
     * Jobs waiting for the downloader; queueJob inserts at index 0.
     */
    CopyOnWriteArrayList<ImageJob> pendingJobs;
    /**
     * Jobs held for a later worker; queueJob moves them into a fresh pendingJobs when it has to
     * start one.
     */
    CopyOnWriteArrayList<ImageJob> savedJobs;
    Thread thread;
    AlbumArtDownloader worker;
    /** Network failures retried for the current fetch; back to 0 once it ends. */
    int retries;

    ChartLoader(AlbumArtEngine engine) {
        super();
        host = engine;
        pendingJobs = new CopyOnWriteArrayList<ImageJob>();
        savedJobs = new CopyOnWriteArrayList<ImageJob>();
    }

    final void ensureWorker() {
        Logger.error(getClass(), "---------- get() ----------");
        // A new load thread starts only when none is alive, so repeated calls do not run
        // overlapping loads; a finished thread is replaced.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new ChartLoadRunnable(this));
            thread.start();
        }
    }

    final void queueJob(int index, String imageUrl, String imageName) {
        Logger.error(getClass(), (new StringBuilder()).append("===== void get(").append(index).append(", ")
                .append(imageUrl).append(", ").append(imageName).append(")").toString());
        ImageJob job = new ImageJob(this, index, imageUrl, imageName);
        // A live worker just gets the job at the front of its list, ahead of everything queued
        // before.
        if (worker != null && worker.isAlive()) {
            pendingJobs.add(0, job);
            Logger.error(getClass(), (new StringBuilder()).append("add Job     djBeans.size() : ").append(pendingJobs.size()).toString());
        } else {
            // Without a live worker, pendingJobs becomes a shallow copy of savedJobs, the new job
            // goes first, and a new worker starts. Example: savedJobs holding jobs for 3 and 4,
            // plus queueJob(1, ...), gives pendingJobs 1, 3, 4.
            pendingJobs = (CopyOnWriteArrayList<ImageJob>) savedJobs.clone();
            savedJobs.clear();
            pendingJobs.add(0, job);
            worker = new AlbumArtDownloader(this);
            worker.start();
            Logger.error(getClass(), (new StringBuilder()).append("new Thread     djBeans.size() : ").append(pendingJobs.size()).toString());
        }
    }

    /**
     * Synchronized, so callers fetch one at a time; Java monitors are reentrant, so the retry
     * calls below can recurse into it.
     */
    final synchronized CopyOnWriteArrayList<MusicBean> fetchChart() {
        // The start message has arg1 0 and arg2 0 and is sent before the network check, so it goes
        // out even when no fetch follows.
        Message message = new Message();
        message.arg1 = 0;
        host.drawHandler.sendMessage(message);
        CopyOnWriteArrayList<MusicBean> chart = new CopyOnWriteArrayList<MusicBean>();
        Logger.debug(getClass(), "---------- getChart ----------");
        Context context = host.wallpaperService.getApplicationContext();
        // Without a connection no request is made and an empty list comes back.
        if (Utils.isNetworkConnected(context)) {
            try {
                StringGetter stringgetter = new StringGetter();
                // The query carries the account name, the app version code, the chosen chart index
                // and dtype=json, appended to StringGetter.chartUrl().
                String surl = new StringBuilder(String.valueOf(stringgetter.chartUrl())).append("?account=")
                        .append(Utils.getAccountName(host.wallpaperService.getApplicationContext())).append("&version_code=")
                        .append(Utils.getAppVersionCode(host.wallpaperService.getApplicationContext())).append("&chart_id=")
                        .append(Prefs.getChartIndex(host.wallpaperService.getApplicationContext())).append("&dtype=json").toString();
                URL url = new URL(surl);
                Logger.debug(getClass(), (new StringBuilder()).append("surl : ").append(surl).toString());
                URLConnection urlconnection = url.openConnection();
                // A read blocked for more than 7000 ms throws SocketTimeoutException, which the
                // retry branch below handles.
                urlconnection.setReadTimeout(7000);
                InputStream inputstream = urlconnection.getInputStream();
                StringBuilder body = new StringBuilder();
                BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));

                int ch;
                while ((ch = bufferedreader.read()) != -1) {
                    body.append((char) ch);
                }

                inputstream.close();
                Logger.debug(getClass(), "----------------------------------------------------------------------");
                Logger.debug(getClass(), body.toString());
                Logger.debug(getClass(), "----------------------------------------------------------------------");

                JSONObject jsonobject = new JSONObject(body.toString());
                // This value and chart_date's are dropped, but getString throws when a key is
                // missing, so such a reply ends the fetch with an empty list.
                jsonobject.getString("chart_kind");
                int chartSize = jsonobject.getInt("chart_size");
                long chartTime = jsonobject.getLong("chart_long_date");

                SharedPreferences.Editor editor = host.wallpaperService.getApplicationContext()
                        .getSharedPreferences("ChartUpdateTime", Context.MODE_PRIVATE).edit();
                editor.putLong("ChartUpdateTime", chartTime);
                editor.commit();
                jsonobject.getString("chart_date");
                // mBeans is parsed from its string form, which getString gives for an array value
                // as well as for a string holding JSON text.
                JSONArray entries = new JSONArray(jsonobject.getString("mBeans"));

                for (int k = 0; k < entries.length(); k++) {
                    JSONObject entry = entries.getJSONObject(k);
                    MusicBean musicbean = new MusicBean();
                    // These fields are required: a missing one throws out of the loop, and the
                    // list comes back with the entries parsed so far and no final -1 message.
                    musicbean.rank = entry.getString("rank");
                    musicbean.title = entry.getString("title");
                    musicbean.artist = entry.getString("artist");
                    musicbean.album = entry.getString("album");
                    musicbean.state = entry.getString("state");
                    musicbean.stateMargin = entry.getString("statemargin");
                    musicbean.imgName = entry.getString("imgname");
                    musicbean.imgUrl = entry.getString("imgurl");
                    musicbean.lastRank = entry.getString("lastRank");
                    // ytBeans, rBeans and fBeans are optional. Each has its own catch, so a
                    // missing or bad list keeps any items added before the failure, and the entry
                    // still joins the chart.
                    try {
                        JSONArray videos = new JSONArray(entry.getString("ytBeans"));
                        for (int j = 0; j < videos.length(); j++) {
                            JSONObject video = videos.getJSONObject(j);
                            YouTubeMediaBean ytbean = new YouTubeMediaBean();
                            ytbean.title = video.getString("ytTitle");
                            ytbean.favoriteCount = video.getLong("ytFCount");
                            ytbean.viewCount = video.getLong("ytVCount");
                            ytbean.duration = video.getLong("ytDuration");
                            ytbean.watchPageUrl = video.getString("ytWPUrl");
                            ytbean.videoId = video.getString("ytVId");
                            ytbean.thumbUrl = video.getString("ytThumbUrl");
                            musicbean.ytBeans.add(ytbean);
                        }
                    } catch (Exception e) { }
                    try {
                        JSONArray reviews = new JSONArray(entry.getString("rBeans"));
                        for (int j = 0; j < reviews.length(); j++) {
                            JSONObject video = reviews.getJSONObject(j);
                            YouTubeMediaBean ytbean = new YouTubeMediaBean();
                            ytbean.title = video.getString("ytTitle");
                            ytbean.favoriteCount = video.getLong("ytFCount");
                            ytbean.viewCount = video.getLong("ytVCount");
                            ytbean.duration = video.getLong("ytDuration");
                            ytbean.watchPageUrl = video.getString("ytWPUrl");
                            ytbean.videoId = video.getString("ytVId");
                            ytbean.thumbUrl = video.getString("ytThumbUrl");
                            musicbean.rBeans.add(ytbean);
                        }
                    } catch (Exception e) { }
                    try {
                        JSONArray files = new JSONArray(entry.getString("fBeans"));
                        for (int j = 0; j < files.length(); j++) {
                            JSONObject file = files.getJSONObject(j);
                            FourSharedBean fourshared = new FourSharedBean();
                            fourshared.name = file.getString("name");
                            fourshared.downloadsCount = file.getString("downloadsCount");
                            fourshared.pageUrl = file.getString("pageurl");
                            fourshared.previewUrl = file.getString("previewurl");
                            fourshared.size = file.getString("size");
                            musicbean.fBeans.add(fourshared);
                        }
                    } catch (Exception e) { }
                    chart.add(musicbean);
                    // progress: total chart size and items parsed so far
                    Message progress = new Message();
                    progress.arg1 = chartSize;
                    progress.arg2 = chart.size();
                    host.drawHandler.sendMessage(progress);
                }

                // arg1 -1 marks a finished parse and is sent only when every entry parsed.
                Message finished = new Message();
                finished.arg1 = -1;
                host.drawHandler.sendMessage(finished);
                return chart;
            } catch (Throwable throwable) {
                Logger.errorWithThrowable(getClass(), "Throwable in getChart()", throwable);
                // retry on network failures, twice at most
                if ((throwable instanceof SocketException) && retries++ < 2) {
                    chart = fetchChart();
                } else if (throwable instanceof SocketTimeoutException && retries++ < 2) {
                    chart = fetchChart();
                }
                // Runs at each level as failed calls unwind, the outermost included.
                retries = 0;
            }

        }
        return chart;
    }
}
