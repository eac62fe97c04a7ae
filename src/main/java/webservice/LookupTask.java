/*
 * Runs one lookup per task off the UI thread, and the request's message id chooses which: a video
 * category list, the videos of one category, a word translation, or the popup ad list.
 * doInBackground builds a WebserviceMess for that id. It reads cached JSON or files first and goes
 * to the network only when they are missing. onPostExecute then sends the result to the handler as
 * a Message whose what is the request's id. The activity is held weakly and read again before each
 * use. readAds and downloadAd serve the ad case, and TaskRunner reuses downloadAd for a background
 * refresh.
 */
package webservice;



import com.obtato.english.vocabulary.R;
import app.background.UserAgents;
import app.background.RequestThrottle;
import app.background.ImageLoader;
import app.background.AppUtils;

import cache.CacheStore;

import app.reflect.LanguageUtils;

import app.task.DialogCancelListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.libs.entry.AdEntry;
import com.libs.entry.Mean;
import com.libs.entry.TranslateEntry;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;
import com.libs.entry.WebserviceMess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class LookupTask extends AsyncTask<Void, Void, Object> {
    /**
     * Its message id selects the branch in doInBackground and becomes the what of the reply
     * Message. For id 5 its data is the category id String, and for id 7 it is a TranslateEntry.
     */
    public final WebserviceMess request;
    /**
     * Held weakly so a running task does not keep the Activity from being collected; every use
     * calls get() again, and the branches check for null first.
     */
    public final WeakReference activityRef;
    /**
     * May be null, and then the result is dropped.
     */
    public final Handler handler;
    public final Boolean showProgress;

    /**
     * Stays null unless onPreExecute creates it; dismissProgress sets it back to null.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Tasks built by this constructor run without a progress dialog.
     */
    public LookupTask(Activity activity, Handler handler, WebserviceMess request) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.request = request;
        this.showProgress = false;
    }

    public final void dismissProgress() {
        // Dismisses only when a dialog exists and the activity is not finishing; while it is
        // finishing, the reference is left as is. Errors from dismiss are ignored so that the
        // reference is still cleared.
        if (this.progressDialog != null && !(this.activityRef.get() instanceof Activity && ((Activity) this.activityRef.get()).isFinishing())) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception ignore) {
            }
            this.progressDialog = null;
        }
    }

    /**
     * Fetches url and saves it as fileName. The file goes into the "ads" folder with a 12000 ms
     * (12 s) timeout, and nothing is fetched without a live activity and network.
     */
    public final void downloadAd(String url, String fileName) {
        new WebserviceMess().setMessId(this.request.getMessId());
        if (this.activityRef.get() != null && AppUtils.isNetworkAvailable((Context) this.activityRef.get())) {
            File adFile = ImageLoader.getCacheFile((Context) this.activityRef.get(), "ads", fileName);
            // getCacheFile can return null, and then no download starts.
            if (adFile != null)
                AppUtils.downloadFile((Context) this.activityRef.get(), adFile, url, 12000, "ads");
        }
    }

    /**
     * Parses a cached ad XML file from the ads folder into a list of AdEntry, one per ad tag, and
     * returns it as the data of a WebserviceMess that carries the request's id. If the activity is
     * gone or the file is missing, setData is never called. If parsing fails midway, the entries
     * read so far are kept.
     */
    public final WebserviceMess readAds(String xmlFile) {
        WebserviceMess result = new WebserviceMess();
        result.setMessId(this.request.getMessId());
        if (this.activityRef.get() != null) {
            ArrayList<AdEntry> lstAds = new ArrayList();

            try {
                File xmlAds = ImageLoader.findExistingFile((Context) this.activityRef.get(), "ads", xmlFile);
                if (xmlAds == null) return result;

                InputStream is = new FileInputStream(xmlAds.getPath());
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(is, "UTF-8");

                int eventType = parser.getEventType();

                // Compared with each ad's pack attribute so that the app never lists its own ad.
                String packageName = ((Context) this.activityRef.get()).getPackageName();

                // The stream is closed once the loop ends
                parse:
                while (true) {
                    // The loop ends here on END_DOCUMENT; inside the switch, only START_TAG events
                    // named ad do any work.
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        is.close();
                        break;
                    }
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT: break;
                        case XmlPullParser.END_DOCUMENT: default:
                            break;
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("ad")) {
                                // Each attribute is read in its own try, so a missing or bad one
                                // leaves only that field unset and the rest are still read.
                                AdEntry adEntry = new AdEntry();

                                try {
                                    adEntry.setAppname(parser.getAttributeValue(null, "appname"));
                                } catch (Exception ignore) {
                                }

                                try {
                                    adEntry.setIcon(parser.getAttributeValue(null, "icon"));
                                } catch (Exception ignore) {
                                }

                                try {
                                    adEntry.setPack(parser.getAttributeValue(null, "pack"));
                                } catch (Exception ignore) {
                                }

                                try {
                                    String description = parser.getAttributeValue(null, "des");
                                    // The two characters backslash and n in the attribute become a
                                    // real newline, so an attribute reading Learn\nmore shows on
                                    // two lines.
                                    if (description != null) adEntry.setDes(description.replace("\\n", "\n"));
                                } catch (Exception ignore) {
                                }

                                try {
                                    // A missing or non-numeric num_popup throws and is skipped,
                                    // which leaves num_popup unset on this entry.
                                    adEntry.setNum_popup(Integer.parseInt(parser.getAttributeValue(null, "num_popup")));
                                } catch (Exception ignore) {
                                }

                                // Any exception while checking the pack ends the whole parse
                                // through the labeled break, not just this ad; the entries already
                                // collected are still returned.
                                try {
                                    // Skip this app's own ad and duplicates
                                    if (!adEntry.getPack().equals(packageName)) {
                                        // A linear scan by pack, so the first ad with a given pack
                                        // wins: with ads A, B, A only the first A and B are kept.
                                        boolean isDuplicate = false;
                                        Iterator iterator = lstAds.iterator();

                                        while (iterator.hasNext()) {
                                            AdEntry kept = (AdEntry) iterator.next();
                                            if (kept.getPack().equals(adEntry.getPack())) {
                                                isDuplicate = true;
                                                break;
                                            }
                                        }

                                        if (!isDuplicate) lstAds.add(adEntry);
                                    }
                                } catch (Exception e2) {
                                    e2.toString();
                                    break parse;
                                }
                            }
                    }

                    try {
                        // An error while advancing the parser ends the loop just as END_DOCUMENT
                        // would, and the entries found so far are kept.
                        eventType = parser.next();
                    } catch (Exception nextError) {
                        nextError.toString();
                        break;
                    }
                }
                // Also reached after the labeled breaks, which skip the close inside the loop.
                is.close();
            } catch (Exception error) {
                error.toString();
            }

            // Set even after a failure, so callers get an empty or partial list rather than none.
            result.setData(lstAds);
        }

        return result;
    }

    @Override
    public final Object doInBackground(Void[] voids) {
        // Message ids 4, 5, 7 and 8 have cases below; any other id returns this WebserviceMess
        // untouched.
        WebserviceMess result = new WebserviceMess();
        String json;
        if (this.activityRef.get() != null) {
            ArrayList entries;
            switch (this.request.getMessId()) {
                case 4:
                    result = (new WebserviceMess());
                    if (this.activityRef.get() != null) {
                        entries = new ArrayList();
                        result.setData(entries);

                        // Cached category JSON from the MY_REF_LONG preferences is used first; the
                        // network is used only when that entry is empty.
                        String cachedCat = ((Context) this.activityRef.get()).getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE)
                                .getString("CACHE_VIDEO_LIST", "");
                        // json stays empty unless this call fetched, and that decides later
                        // whether the cache is written.
                        json = "";
                        if (cachedCat.equals("")) {
                            json = AppUtils.fetchUrlContent("https://video.media.example/video/json/cate.json");
                            cachedCat = json;
                        }

                        // The expected shape is an object whose data object holds an items array;
                        // any other shape or a failed parse leaves categories null and the list
                        // empty.
                        JSONArray categories = null;
                        try {
                            JSONObject root = new JSONObject(cachedCat);
                            JSONObject dataObj = root.optJSONObject("data");
                            if (dataObj != null) categories = dataObj.optJSONArray("items");
                        } catch (Exception ignored) {
                        }

                        if (categories != null) {
                            String currentLang = LanguageUtils.getLanguage((Context) this.activityRef.get());
                            int j;
                            for (j = 0; j < categories.length(); ++j) {
                                VideoCategoryEntry videoCategoryEntry = new VideoCategoryEntry(categories.optJSONObject(j));
                                // Category id 16 is kept only when the app language is vi.
                                if (videoCategoryEntry.getId().equals("16") && !currentLang.equals("vi"))
                                    continue;

                                entries.add(videoCategoryEntry);
                            }
                        }

                        // Only a fresh fetch that produced at least one category is cached, so an
                        // empty or unparsable reply is never stored and the next call fetches
                        // again.
                        if (entries.size() > 0 && !json.equals("")) {
                            CacheStore.saveVideoList((Context) this.activityRef.get(), "", json);
                        }
                    }
                    break;
                case 5:
                    result = (new WebserviceMess());
                    if (this.activityRef.get() != null) {
                        entries = new ArrayList();
                        result.setData(entries);

                        // categoryId is the request data. For "3" the cache key is
                        // CACHE_VIDEO_LIST3 and the fetch URL ends in cate3.json.
                        String categoryId = (String) this.request.getData();
                        String cachedKey = "CACHE_VIDEO_LIST" + categoryId;
                        String cachedVideos = ((Context) this.activityRef.get()).getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE)
                                .getString(cachedKey, "");

                        String fetchedJson = "";
                        if (cachedVideos.equals("")) {
                            cachedVideos = AppUtils.fetchUrlContent("https://video.media.example/video/json/cate" + categoryId + ".json");
                            fetchedJson = cachedVideos;
                        }

                        // Parsed like the category list; a bad reply gives an empty list.
                        JSONArray videos = null;
                        try {
                            JSONObject root = new JSONObject(cachedVideos);
                            JSONObject dataObj = root.optJSONObject("data");
                            if (dataObj != null) videos = dataObj.optJSONArray("items");
                        } catch (Exception ignored) {
                        }

                        if (videos != null) {
                            String dirVideo = ((Context) this.activityRef.get()).getString(R.string.video_folder);
                            for (int k = 0; k < videos.length(); ++k) {
                                VideoEntry videoEntry = new VideoEntry(videos.optJSONObject(k));
                                // A video's local file is named category_id, underscore, id and
                                // ".mp4", for example 3_42.mp4. A video not found yet gets the path
                                // its download is saved to (the player's download screen reads it).
                                File video = ImageLoader.findExistingFile((Context) this.activityRef.get(), dirVideo,
                                        videoEntry.getCategory_id() + "_" + videoEntry.getId() + ".mp4");
                                if (video == null) video = ImageLoader.getCacheFile((Context) this.activityRef.get(), dirVideo,
                                        videoEntry.getCategory_id() + "_" + videoEntry.getId() + ".mp4");
                                // If neither lookup gives a file, the entry keeps no path.
                                if (video != null) {
                                    videoEntry.setFile_path(video.getAbsolutePath());
                                }
                                // Entries with a null or empty id are dropped after their path is
                                // set.
                                if (videoEntry.getId() != null && !videoEntry.getId().equals("")) {
                                    entries.add(videoEntry);
                                }
                            }
                        }

                        // Cached under this category only when it was freshly fetched and gave
                        // entries, as in case 4.
                        if (entries.size() > 0 && !fetchedJson.equals("")) {
                            CacheStore.saveVideoList((Context) this.activityRef.get(), categoryId, fetchedJson);
                        }
                    }
                    break;
                case 7:
                    // The request data must be a TranslateEntry here. Its word, from and to drive
                    // up to four sources, tried in turn until one returns non-empty text.
                    TranslateEntry word = (TranslateEntry) this.request.getData();
                    result = (new WebserviceMess());
                    if (this.activityRef.get() != null) {
                        String html;
                        String ggTrans;
                        String transText;
                        String amLapHtml;
                        Mean meanEntry = new Mean();
                        json = word.getWord();
                        String from = word.getFrom();
                        String to = word.getTo();
                        Context activityContext = (Context) this.activityRef.get();
                        try {
                            // If encoding fails, the raw word is used.
                            json = URLEncoder.encode(json, "UTF-8");
                        } catch (Exception ignore) {
                        }
                        // The first source's URL pattern is a Base64 resource string, formatted
                        // with from, to and the encoded word in that order.
                        html = String.format(AppUtils.base64Decode(activityContext.getString(R.string.translate_source_first)), from, to, json);
                        html = AppUtils.fetchUrlContent(html);
                        // A reply that contains </html> is a web page rather than a result, so it
                        // counts as empty.
                        if (html.equals("") || html.contains("</html>")) {
                            html = "";
                        }

                        // Each following source is tried only when the previous ones gave nothing
                        if (html.equals("")) {
                            transText = word.getWord();
                            ggTrans = "";
                            amLapHtml = word.getFrom();
                            String amLap = word.getTo();
                            activityContext = (Context) this.activityRef.get();
                            if (transText != null) {
                                try {
                                    transText = URLEncoder.encode(transText, "UTF-8");
                                } catch (Exception ignore) {
                                }
                                // The second source is built the same way from its own resource
                                // pattern and gets the same </html> check.
                                html = String.format(AppUtils.base64Decode(activityContext.getString(R.string.translate_source_second)), amLapHtml, amLap, transText);
                                html = AppUtils.fetchUrlContent(html);
                                if (html.equals("") || html.contains("</html>")) {
                                    html = ggTrans;
                                }
                            }
                        }

                        if (html.equals("")) {
                            transText = word.getWord();
                            ggTrans = word.getFrom();
                            amLapHtml = word.getTo();
                            activityContext = (Context) this.activityRef.get();
                            // Words that contain & skip this source.
                            if (transText != null && !transText.contains("&")) {
                                RequestThrottle throttle = RequestThrottle.getInstance(activityContext);
                                // This source is skipped for 300000 ms (5 minutes) after a failure
                                // recorded in the shared RequestThrottle. With a failure at T, a
                                // call at T plus 200000 ms skips it, and one at T plus 300001 ms
                                // tries again.
                                if (System.currentTimeMillis() - throttle.lastGoogleFailure > 300000L) {
                                    try {
                                        transText = URLEncoder.encode(transText, "UTF-8");
                                    } catch (Exception ignore) {
                                    }
                                    json = "https://clients4.google.com/translate_a/t?" + "&client=dict-chrome-ex&sl=";
                                    html = json + ggTrans + "&tl=" + amLapHtml + "&tbb=1&q=" + transText;
                                    html = AppUtils.fetchUrlContent(html);

                                    if (html.equals("")) {
                                        // Only an empty reply records a failure; any non-empty
                                        // reply is used as it is.
                                        RequestThrottle.getInstance(activityContext).lastGoogleFailure = System.currentTimeMillis();
                                    }
                                } else {
                                    html = "";
                                }
                            } else {
                                html = "";
                            }
                        }

                        if (html.equals("")) {
                            transText = word.getWord();
                            ggTrans = word.getFrom();
                            amLapHtml = word.getTo();
                            activityContext = (Context) this.activityRef.get();
                            // Words longer than 500 characters skip this last source.
                            if (transText.length() > 500) {
                                html = "";
                            } else {
                                RequestThrottle throttle = RequestThrottle.getInstance(activityContext);
                                // The backoff after a recorded failure here is 120000 ms (2
                                // minutes).
                                if (System.currentTimeMillis() - throttle.lastMyMemoryFailure > 120000L) {
                                    try {
                                        transText = URLEncoder.encode(transText, "UTF-8");
                                    } catch (Exception ignore) {
                                    }
                                    json = "https://mymemory.translated.net/api/get?q=";
                                    // The language pair is joined as from|to, for example en|vi.
                                    json = json + transText + "&langpair=" + ggTrans + "|" + amLapHtml;

                                    HttpURLConnection conn = null;
                                    StringBuilder responseStringBuilder = new StringBuilder();
                                    try {
                                        // The URL passes through WebHosts.resolve before the
                                        // connection opens; only the connect timeout is set, at
                                        // 12000 ms.
                                        URL url = new URL(config.WebHosts.resolve(json));
                                        conn = (HttpURLConnection) url.openConnection();
                                        conn.setConnectTimeout(12000);
                                        String[] agents = UserAgents.VALUES;
                                        // The user agent is picked by the current time modulo the
                                        // list size: with 4 agents and a time ending in 1003, the
                                        // index is 3.
                                        conn.addRequestProperty("User-Agent", agents[(int) (System.currentTimeMillis() % (long) agents.length)]);

                                        BufferedReader bufferedReader = new BufferedReader(
                                                new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                                        String line;
                                        while ((line = bufferedReader.readLine()) != null) {
                                            responseStringBuilder.append(line);
                                        }
                                        bufferedReader.close();
                                    } catch (Exception e) {
                                        // A failed request leaves the builder empty. The empty
                                        // text then fails to parse as JSON, so it ends as an empty
                                        // result with a recorded failure.
                                        e.toString();
                                    }
                                    // Disconnect runs after success or failure alike, because conn
                                    // is set before any read.
                                    if (conn != null) {
                                        try {
                                            conn.disconnect();
                                        } catch (Exception ignore) {
                                        }
                                    }

                                    json = responseStringBuilder.toString();
                                    String lowerJson = json.toLowerCase();
                                    // A reply that mentions translated.net or https:, in any
                                    // letter case, is discarded without recording a failure.
                                    if (!lowerJson.contains("translated.net") && !lowerJson.contains("https:")) {
                                        // hasMatches stays true when parsing throws, so a
                                        // malformed reply also records a failure below; only a
                                        // reply without a matches array skips that.
                                        boolean hasMatches = true;
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            JSONArray matchesArray = jsonObject.optJSONArray("matches");
                                            if (matchesArray != null) {
                                                int i = 0;
                                                while (true) {
                                                    if (i >= matchesArray.length()) break;
                                                    JSONObject matchObj = matchesArray.getJSONObject(i);
                                                    if (matchObj != null) {
                                                        String ref = matchObj.optString("reference");
                                                        // Only machine translations are taken
                                                        if (ref != null && (ref.contains("Microsoft") || ref.contains("Google") || ref.contains("Machine Translation"))) {
                                                            // The first matching entry wins, and later matches
                                                            // are ignored.
                                                            html = matchObj.optString("translation");
                                                            break;
                                                        }
                                                    }
                                                    i++;
                                                }
                                            } else {
                                                hasMatches = false;
                                            }
                                        } catch (JSONException ex) {
                                            ex.toString();
                                        }

                                        if (hasMatches) {
                                            // fromHtml turns HTML tags and entities in the
                                            // translation into plain text before it is trimmed.
                                            html = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
                                            if (html.equals("")) {
                                                RequestThrottle.getInstance(activityContext).lastMyMemoryFailure = System.currentTimeMillis();
                                            }
                                        }
                                    } else {
                                        html = "";
                                    }
                                } else {
                                    html = "";
                                }
                            }
                        }

                        // Set even when every source failed, so the handler gets a Mean whose main
                        // text is empty.
                        meanEntry.setMeanMain(html);
                        result.setData(meanEntry);
                    }
                    break;
                case 8:
                    // The ad file name from getAdPopupFileName is appended to the download base
                    // URL and also names the local file.
                    String adUrl = "https://download.ads.example/ad/national/".concat(AppUtils.getAdPopupFileName((Context) this.activityRef.get()));
                    String adFileName = AppUtils.getAdPopupFileName((Context) this.activityRef.get());

                    File xmlAds = ImageLoader.findExistingFile((Context) this.activityRef.get(), "ads", adFileName);
                    if (xmlAds != null) {
                        // Use the cached ads now and refresh them in the background
                        WebserviceMess data = this.readAds(adFileName);
                        (new Thread(new TaskRunner(this, 0, adUrl, adFileName))).start();
                        // The refresh only changes the file for later calls; this call returns
                        // what was read before the refresh started.
                        result = data;
                    } else {
                        // Without a cached file, the download runs on this worker thread first,
                        // for up to its 12 s timeout. A failed download gives a result with no ad
                        // list.
                        this.downloadAd(adUrl, adFileName);
                        result = this.readAds(adFileName);
                    }
                // Case 8 has no break, so it falls through to here and returns its result.
                default:
                    return result;
            }
        }

        return result;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object data) {
        super.onPostExecute(data);
        // A cancelled task neither sends a message nor dismisses the dialog.
        if (this.isCancelled()) return;

        if (this.handler != null) {
            // The reply's what is the request's message id, and its obj is the WebserviceMess from
            // doInBackground.
            Message message = this.handler.obtainMessage(this.request.getMessId());
            message.obj = data;
            message.sendToTarget();
        }

        this.dismissProgress();
    }

    @Override
    public final void onPreExecute() {
        // With no activity, the task skips dialog setup and super.onPreExecute.
        if (this.activityRef.get() == null)
            return;

        if (this.showProgress) {
            this.progressDialog = new ProgressDialog((Context) this.activityRef.get());
            this.progressDialog.setTitle(null);
            this.progressDialog.setMessage(null);
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
            this.progressDialog.setOnCancelListener(new DialogCancelListener(this, 1));
        }

        super.onPreExecute();
    }
}
