/*
 * Measures how reachable a URL's host is by timing a DNS lookup and a TCP connect on an AsyncTask,
 * then rates the connect time. checkConnection stores the context in a static field that the
 * background task reads, starts the task and waits for its result. Failure paths return a
 * ConnectionResult whose unset fields keep their defaults.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class ConnectionChecker {
    // Shared with the background task, set on each check.
    public static Context appContext;

    /**
     * The defaults describe no measurement: type "NO_CONNECTION", empty strings and
     * Integer.MAX_VALUE for both times.
     */
    public static class ConnectionResult {
        public String connectionType = "NO_CONNECTION";
        public String host = "";
        public String address = "";
        public int lookupMillis = Integer.MAX_VALUE;
        public int connectMillis = Integer.MAX_VALUE;
        public String rating = "";
    }

    private class PingTask extends AsyncTask<String, Void, ConnectionResult> {
        @Override
        protected ConnectionResult doInBackground(String... urls) {
            ConnectionResult result = new ConnectionResult();
            try {
                // Only the first URL is used, and a malformed URL leaves the default result.
                result = pingHost(new URL(urls[0]), appContext);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return result;
        }

        public boolean isNetworkConnected(Context context) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }

        public String getNetworkTypeName(Context context) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.getTypeName();
            }
            return null;
        }

        public ConnectionResult pingHost(URL url, Context context) {
            ConnectionResult connectionResult = new ConnectionResult();
            // Without an active or connecting network, the default result comes back unchanged.
            if (isNetworkConnected(context)) {
                String networkTypeName = getNetworkTypeName(context);
                connectionResult.connectionType = networkTypeName;
                try {
                    long start = System.currentTimeMillis();
                    String hostAddress = InetAddress.getByName(url.getHost()).getHostAddress();
                    long resolved = System.currentTimeMillis();
                    // A URL without an explicit port uses its scheme's default, for example 443
                    // for https. The socket is closed at once because only the connect time is
                    // needed.
                    new Socket(hostAddress, url.getPort() < 0 ? url.getDefaultPort() : url.getPort()).close();
                    long connected = System.currentTimeMillis();
                    // For example, a start at 0, a lookup done at 30 and a connection at 110 give
                    // lookupMillis 30 and connectMillis 80, which falls in the 51-to-100 band.
                    connectionResult.lookupMillis = (int) (resolved - start);
                    connectionResult.connectMillis = (int) (connected - resolved);
                    connectionResult.host = url.getHost();
                    connectionResult.address = hostAddress;
                    connectionResult.rating = rateLatency(connectionResult.connectMillis);
                } catch (Exception e) {
                    e.toString();
                }
            }
            return connectionResult;
        }

        /**
         * Maps up to 50 ms, 51 to 100, 101 to 200 and above 200 to four distinct labels.
         */
        public String rateLatency(int millis) {
            if (millis <= 50) {
                return "Sangat Baik";
            }
            if (millis > 50 && millis <= 100) {
                return "Baik";
            }
            if (millis <= 100 || millis > 200) {
                return millis > 200 ? "Kurang Baik" : "";
            }
            return "Cukup Baik";
        }
    }

    public ConnectionResult checkConnection(String url, Context context) {
        ConnectionResult connectionResult = new ConnectionResult();
        appContext = context;
        try {
            // get() blocks the calling thread until the task finishes. An interruption or a task
            // failure leaves the default result.
            connectionResult = new PingTask().execute(url).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return connectionResult;
    }
}
