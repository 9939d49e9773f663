/*
 * Fetches a URL with a plain GET on a background thread and posts the result string to the handler
 * as a DONE message. doInBackground builds the result off the UI thread and onPostExecute delivers
 * it. The response code is kept in a field so that both the catch path and the final fallthrough
 * can report it.
 */
package com.tallator.pdftool.webapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tallator.pdftool.utility.ResponseCodes;
import com.tallator.pdftool.utility.Utility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class sends a GET request to the given URL and passes the response
 * back through the Handler.
 */
public class SendGetRequest extends AsyncTask<String, Void, String> {

    /**
     * Starts at 0 and is set only once getResponseCode returns. If an IOException comes before
     * that, the catch path returns "0".
     */
    int serverResponseCode;

    Handler handler;
    Activity activity;

    public SendGetRequest(Activity activity, Handler _handler) {
        this.activity = activity;
        this.handler = _handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... underURLParam) {

        URL url;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            url = new URL(underURLParam[0]);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            // Both the read and connect limits are 30000 ms. A timeout surfaces as an IOException
            // and is handled by the catch block.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);

            urlConnection.connect();

            serverResponseCode = urlConnection.getResponseCode();

            // Only a 200 yields the trimmed body. Any other code falls through to the "false : "
            // result, so a 404 gives "false : 404".
            if (serverResponseCode == HttpURLConnection.HTTP_OK) {
                is = new BufferedInputStream(urlConnection.getInputStream());
                String response = Utility.convertStreamToString(is).trim();
                is.close();
                urlConnection.disconnect();
                return response;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return String.valueOf(serverResponseCode);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return "false : " + serverResponseCode;
    }

    @Override
    protected void onPostExecute(String s) {
        // With a null handler the result is dropped and nothing is delivered.
        if (handler != null) {
            Message message = new Message();
            message.what = ResponseCodes.DONE;
            message.obj = s;
            handler.sendMessage(message);
        }
    }

}
