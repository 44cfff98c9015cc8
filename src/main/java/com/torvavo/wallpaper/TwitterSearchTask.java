/*
 * Background task that searches Twitter for the owner's chart artist and title, then refills the
 * owner's tweets list and rebinds the tweet list. doInBackground builds a query from the trimmed
 * artist and title and reads the whole JSON response with a 7-second read timeout. It returns that
 * text, or null on any failure. onPostExecute runs on the main thread and replaces the tweets only
 * when a response arrived and the progress page exists; it then hides the progress view.
 */
package com.torvavo.wallpaper;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.torvavo.model.TwitterBean;
import com.torvavo.m.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class TwitterSearchTask extends AsyncTask {
   final ChartPagerAdapter owner;

   TwitterSearchTask(ChartPagerAdapter chartPager) {
      super();
      owner = chartPager;
   }

   private String fetchSearchResults() {
      try {
         String artist = owner.chartInfo.artist;
         String title = owner.chartInfo.title;
         StringBuffer sb = new StringBuffer();
         // indexOf returns -1 when there is no "(" after the first character, so substring throws
         // and the empty catch keeps the name unchanged; otherwise the name is cut before the
         // bracket. A name that begins with a bracket keeps it.
         try {
            artist = artist.substring(0, artist.indexOf("(", 1));
         } catch(Exception e) {}
         try {
            artist = artist.substring(0, artist.indexOf("[", 1));
         } catch(Exception e) {}
         // Splitting on single spaces leaves empty pieces for runs of spaces, which are skipped,
         // and each kept word gets a leading "+", so "The  Who " becomes "+The+Who".
         String[] artistSplit = artist.split(" ");
         StringBuffer artistBuf = new StringBuffer();
         for( int i = 0; i < artistSplit.length; i++ ) {
            if( !"".equals(artistSplit[i]) ) {
               artistBuf.append("+").append(artistSplit[i]);
            }
         }
         String artistStr = artistBuf.toString();
         // Dropping the first character removes the leading "+", giving "The+Who". A name with no
         // words leaves an empty string, where substring(1, 0) throws and the outer catch returns
         // null.
         artistStr = artistStr.substring(1, artistStr.length());
         try {
            title = title.substring(0, title.indexOf("(", 1));
         } catch(Exception e) {}
         try {
            title = title.substring(0, title.indexOf("[", 1));
         } catch(Exception e) {}
         String[] titleSplit = title.split(" ");
         StringBuffer titleBuf = new StringBuffer();
         for( int j = 0; j < titleSplit.length; j++ ) {
            if( !"".equals(titleSplit[j]) ) {
               titleBuf.append("+").append(titleSplit[j]);
            }
         }
         String titleStr = titleBuf.toString();
         titleStr = titleStr.substring(1, titleStr.length());
         String querystr = new StringBuilder(artistStr).append(" ").append(titleStr).toString();
         try {
            // Artist and title joined by a space, such as "The+Who My+Generation", encode to
            // "The%2BWho+My%2BGeneration", so the plus separators reach the server as literal plus
            // signs.
            querystr = URLEncoder.encode(querystr, "UTF-8");
         } catch(UnsupportedEncodingException e) {}
         String urlText = "http://search.twitter.com/search.json?rpp=50&q="+querystr;
         URL url = new URL(urlText);
         URLConnection conn = url.openConnection();
         conn.setReadTimeout(7000);
         InputStream is = conn.getInputStream();
         StringBuilder jsonStr = new StringBuilder();
         // The stream is decoded with the platform default charset and copied one char at a time
         // until end of stream.
         BufferedReader reader = new BufferedReader(new InputStreamReader(is));
         int ch;
         while( (ch = reader.read()) != -1 ) {
            jsonStr.append( (char)ch );
         }
         is.close();
         return jsonStr.toString();
      } catch(Throwable e) {
         Logger.errorWithThrowable(ChartPagerAdapter.class, "", e);
      }
      return null;
   }

   @Override
   protected final Object doInBackground(Object[] args) {
      return fetchSearchResults();
   }

   @Override
   protected final void onPostExecute(Object result) {
      String jsonParam = (String)result;
      try {
         // A null result leaves the current tweets untouched. If progressPage is null, hiding the
         // progress view below throws, and the outer catch logs it.
         if( jsonParam != null && owner.progressPage != null ) {
            // The list is cleared before parsing, so a JSON error partway keeps the tweets parsed
            // so far and drops the rest.
            owner.tweets.clear();
            try {
               JSONObject json = new JSONObject(new JSONTokener(jsonParam));
               JSONArray searchResults = json.getJSONArray("results");
               for( int i = 0; i < searchResults.length(); i++ ) {
                  JSONObject entry = searchResults.getJSONObject(i);
                  TwitterBean tweet = new TwitterBean();
                  // Every key is required; a missing one throws JSONException and stops the loop
                  // at that entry.
                  tweet.createdAt = entry.getString("created_at");
                  tweet.fromUser = entry.getString("from_user");
                  tweet.fromUserId = entry.getString("from_user_id");
                  tweet.fromUserName = entry.getString("from_user_name");
                  tweet.tweetId = entry.getString("id");
                  tweet.profileImageUrl = entry.getString("profile_image_url");
                  tweet.text = entry.getString("text");
                  tweet.createdAt = entry.getString("created_at");
                  owner.tweets.add(tweet);
               }
            } catch(JSONException e) {}
            // A new adapter is attached even when no tweet was parsed, so the list never keeps
            // rows of the cleared tweets.
            ListView lvTwit = (ListView)(owner.progressPage.findViewById(R.id.lv_twit));
            lvTwit.setAdapter(new TwitterAdapter(owner));
         }
         // The progress view is hidden whether or not a response arrived.
         owner.progressPage.findViewById(R.id.rl_progress).setVisibility(View.GONE);
      } catch(Exception e) {
         Logger.errorWithThrowable(getClass(), "", e);
      }
   }
}
