/*
 * Decides whether a newer app version exists by downloading a small Base64-encoded JSON document
 * on an AsyncTask and comparing its version with SplashScreen.appVersion. checkForUpdate waits for
 * the task, decodes and parses the reply, copies the message, title and link into the public
 * fields and then maps the JSON to a status code. The code is 0 when the app is up to date or the
 * data is unreadable, 1 for an optional update, 2 for a critical one, and 3 when there is no
 * network or no usable reply. The public fields change only when a reply parses.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.example.mobile_client.SplashScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private Context context;
    public String updateLink = "";
    public String updateMessage = "";
    public String updateTitle = "";

    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String str = "Return value: " + download(params[0]);
                return download(params[0]);
            } catch (IOException e) {
                String failure = "Failed value: " + e.getMessage();
                return "failed";
            }
        }

        // Reads at most the given number of characters, chunk by chunk until the end of the
        // stream; unread slots stay '\0'.
        public String readStream(InputStream inputStream, int maxChars) throws IOException {
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            char[] chars = new char[maxChars];
            int read = 0;
            int n;
            while (read < maxChars && (n = reader.read(chars, read, maxChars - read)) > 0) {
                read += n;
            }
            return new String(chars);
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }

        private String download(String url) throws IOException {
            InputStream inputStream = null;
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each give up after 500 ms, so a slow server ends in an
                // IOException rather than a long block.
                httpURLConnection.setReadTimeout(500);
                httpURLConnection.setConnectTimeout(500);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                String responseLog = "The response is: " + responseCode;
                String streamLog = httpURLConnection.getInputStream() + "";
                if (responseCode == 404) {
                    return "404";
                }
                inputStream = httpURLConnection.getInputStream();
                // The body is capped at 500 characters. The finally block closes the stream once
                // it has been opened, whether reading succeeds or not.
                String body = readStream(inputStream, 500);
                String resultLog = body + "";
                return body;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * A matching version gives 0 without reading criticalUpdate. Otherwise criticalUpdate true
     * gives 2 and false gives 1. A missing key, or the empty object left by a failed parse, gives
     * 0.
     */
    private int parseUpdateStatus(JSONObject json) {
        try {
            if (SplashScreen.appVersion.equals(json.getString("latestVersion"))) {
                return 0;
            }
            return json.getBoolean("criticalUpdate") ? 2 : 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int checkForUpdate() {
        // A missing connectivity service or no connected network returns 3 before any request is
        // made.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 3;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return 3;
        }
        JSONObject json = new JSONObject();
        try {
            String url = "https://updates.example/depversion.json";
            String response = new DownloadTask().execute(url).get();
            if (response.length() == 0 || response == "failed" || response == "404") {
                return 3;
            }
            // The decoded bytes use the platform default charset.
            String decoded = new String(Base64.decode(response, Base64.DEFAULT));
            try {
                // If parsing fails, json stays the empty object, which parseUpdateStatus turns
                // into 0. A missing field leaves the fields read before it updated and the later
                // ones unchanged.
                json = new JSONObject(decoded);
                try {
                    this.updateMessage = json.getString("updateMessage");
                    this.updateTitle = json.getString("updateTitle");
                    this.updateLink = json.getString("updateLink");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (InterruptedException | ExecutionException e) {
            // An interruption or task failure also leaves json empty, so the result is 0, not 3.
            e.printStackTrace();
        }
        return parseUpdateStatus(json);
    }
}
