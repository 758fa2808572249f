/*
 * Registers a push registration id with the app's server by sending a GET to a URL built from the
 * gcm_server_url resource plus token, platform, deviceid and channel query parameters. register
 * builds the URL, and tryToRegisterOnServer retries the request with exponential backoff. It marks
 * the device registered through GCMRegistrar on the first 2xx reply and shows an error message
 * after the last failed attempt.
 */
package com.lanmeria.notifications;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.lanmeria.CommonUtilities;
import com.lanmeria.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    private static final String TAG = "ServerUtilities";

    public boolean register(final Context context, final String regId) {

        String urlString = getServerUrlWithParams(context, regId);

        Log.i(TAG, "registering device to server: " + urlString);

        return tryToRegisterOnServer(context, urlString);
    }

    private static boolean tryToRegisterOnServer(Context context, String urlString) {
        // The first delay is 2000 ms plus up to 999 ms of jitter and doubles after each failure.
        // Starting at 2500, the waits are 2500, 5000, 10000 and 20000 ms: four sleeps across five
        // attempts, because the last failure breaks out without waiting.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d(TAG, "Attempt #" + i + " to register");
            try {
                sendRequestToServer(context, urlString);
                GCMRegistrar.setRegisteredOnServer(context, true);
                return true;
            } catch (IOException e) {
                Log.e(TAG, "Failed to register on attempt " + i, e);
                if (i == MAX_ATTEMPTS) {
                    break;
                }

                // An interrupt during the wait ends registration at once with false and skips the
                // error message.
                boolean gotInterrupted = threadGoToSleep(backoff);
                if (gotInterrupted) {
                    return false;
                }
                backoff *= 2;
            }
        }
        String message = context.getString(R.string.server_register_error, MAX_ATTEMPTS);
        CommonUtilities.displayMessage(context, message);
        return false;
    }

    private static boolean threadGoToSleep(long backoff) {
        boolean gotInterrupted;
        try {
            Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
            Thread.sleep(backoff);
            gotInterrupted = false;
        } catch (InterruptedException e1) {
            Log.d(TAG, "Thread interrupted: abort remaining retries!");
            // Restores the interrupt flag that catching the exception cleared, so callers up the
            // stack still see it.
            Thread.currentThread().interrupt();
            gotInterrupted = true;
        }
        return gotInterrupted;
    }

    private static void sendRequestToServer(Context context, String urlString) throws IOException {
        httpGet(urlString);
    }

    private static void httpGet(String urlString) throws IOException {
        HttpGet httpget = new HttpGet(urlString);

        HttpClient httpclient = new DefaultHttpClient();

        try {
            HttpResponse response = httpclient.execute(httpget);

            // Integer division keeps the hundreds digit, so 200 to 299 pass, while 404 gives 4 and
            // throws, counting as a failed attempt in the retry loop.
            if ((response.getStatusLine().getStatusCode() / 100) != 2) {
                throw new IOException("Server request error " + response.getStatusLine().toString());
            }
        } finally {
            // Releases the connection on every attempt.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Appends '?' and then key=value pairs separated by '&' in the map's iteration order, which a
     * HashMap leaves unspecified; keys and values are appended as given, without URL encoding.
     */
    private static String getConstructedUrl(String baseUrl, Map<String, String> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        url.append("?");

        for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> param = iterator.next();
            url.append(param.getKey()).append('=').append(param.getValue());

            if (iterator.hasNext()) {
                url.append('&');
            }
        }
        return url.toString();
    }

    private static String getServerUrlWithParams(Context context, String regId) {

        String serverUrl = getServerUrl(context);

        Map<String, String> params = getServerParams(context, regId);

        return getConstructedUrl(serverUrl, params);
    }

    private static String getServerUrl(Context context) {
        return context.getString(R.string.gcm_server_url);
    }

    private static String getDeviceId(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so a missing identifier
        // still hashes consistently.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The Android id hash fills the most significant half of the UUID; the least significant
        // half combines the device id hash shifted up 32 bits with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    private static Map<String, String> getServerParams(Context context, String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", regId);
        params.put("platform", "a");
        params.put("deviceid", getDeviceId(context));
        params.put("channel", context.getString(R.string.gcm_channel));

        return params;
    }
}
