package http;

import app.background.UserAgents;

import android.os.Handler;
import android.os.Message;

import config.HttpTimeouts;
import config.WebHosts;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * GET requests of the account API (backup/get-data, user/logout): the JSON reply goes to the
 * handler as msg.obj, or null when there is no readable JSON reply.
 */
public final class Constants {
    private Constants() {
    }

    public static void sendResult(Handler handler, String url) {
        JSONObject result = null;
        if (url != null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(HttpTimeouts.timeoutMillis(), TimeUnit.MILLISECONDS)
                    .readTimeout(HttpTimeouts.timeoutMillis(), TimeUnit.MILLISECONDS)
                    .writeTimeout(HttpTimeouts.timeoutMillis(), TimeUnit.MILLISECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(WebHosts.resolve(url))
                    .header("User-Agent", UserAgents.VALUES[(int) (System.currentTimeMillis() % UserAgents.VALUES.length)])
                    .header("Accept", "application/json")
                    .get()
                    .build();
            // Like the POST requests in User.kt, only 200 and 400 bodies are read as JSON.
            try (Response response = client.newCall(request).execute()) {
                if ((response.code() == 200 || response.code() == 400) && response.body() != null) {
                    result = new JSONObject(response.body().string());
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.sendToTarget();
        }
    }
}
