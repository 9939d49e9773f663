/*
 * Asks a remote conversion service to turn a file into PDF and hands the service's download reply,
 * or an empty string, to the handler as a DONE message. doInBackground acts only when the output
 * extension is "pdf". It calls convertFile2, which requests the conversion page, reads the
 * document id from the "#docid" element, polls checkConvertComplete2 until the service answers
 * "done", and then fetches the download reply with getFileDownload. A second chain follows a JSON
 * protocol of multi id, convert call and task-result polling: convertFile1 with getMultiID and
 * checkConvertComplete1. Every network step builds a fresh OkHttpClient and runs its call
 * synchronously, so the work must stay off the main thread.
 */
package com.tallator.pdftool.webapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.ResponseCodes;
import com.tallator.utils.UtilsApp;

import java.util.HashMap;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SendGetRequest2 extends AsyncTask<String, Void, String> {

    /**
     * Target format chosen by the caller; only "pdf" leads to any network request.
     */
    private String outputExtension;

    private Handler handler;
    private Activity activity;

    public SendGetRequest2(Activity activity, Handler _handler, String _outputExtension) {
        this.activity = activity;
        this.handler = _handler;
        this.outputExtension = _outputExtension;
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays empty when the extension is not "pdf" or when conversion throws, so the handler
        // then receives "".
        String response = "";
        try {
            // A null extension throws here and is caught below, which gives the same empty result.
            if (this.outputExtension.equals("pdf")) {
                response = convertFile2(params[0]);
            }
        } catch (Exception e) {
            UtilsApp.logView("ERROR: " + e.toString());
        }
        UtilsApp.logView("CONVERT: " + response);
        return response;
    }

    /**
     * Gets a multi id, asks Constants.urlConvert1 to convert fileUrl under that id, then polls
     * until the task is done. The convert response is returned only if the convert call and the
     * polling both report success; otherwise "" is returned.
     */
    private String convertFile1(String fileUrl) {
        try {
            String multiResponse = getMultiID();
            UtilsApp.logView("MULTI_ID:  " + multiResponse);
            // Each JSON step requires "result" to equal 1. Any other value, a missing key or a
            // parse failure ends in the empty result.
            if (multiResponse != null && !multiResponse.isEmpty()) {
                JSONObject multiObj = new JSONObject(multiResponse);
                if (multiObj.has("result")) {
                    int result = multiObj.getInt("result");
                    if (result == 1) {
                        JSONObject dataJSON = multiObj.getJSONObject("data");
                        String multiID = dataJSON.getString("file_id");
                        long time = System.currentTimeMillis();
                        // The current epoch milliseconds are appended as t, so every built URL
                        // differs from the last.
                        String urlConvert = Constants.urlConvert1 + fileUrl + "&multi_id=" + multiID + "&output_format=pdf" + "&t=" + time;
                        UtilsApp.logView("URL_CONVERT: " + urlConvert);
                        String response = getDataFromServer(urlConvert, null, null);
                        UtilsApp.logView("CONVERT_1: " + response);
                        if (response != null && !response.isEmpty()) {
                            JSONObject responseObj = new JSONObject(response);
                            if (responseObj.has("result")) {
                                int res = responseObj.getInt("result");
                                // Because of short-circuit evaluation, polling starts only after
                                // the convert call returned result 1.
                                if (res == 1 && checkConvertComplete1(multiID)) {
                                    return response;
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            UtilsApp.logView("Exception: " + e.toString());
        }
        return "";
    }

    /**
     * Repeats the task-result request, with no pause between attempts, until data[0].is_done is
     * true; an is_done of false loops again. It returns false and stops on any of these: a missing
     * body, empty text, a missing "data" or "result" key, a result other than 1, an empty data
     * array, a missing is_done, or an exception.
     */
    private boolean checkConvertComplete1(String multiID) {
        boolean isComplete = false;
        while (!isComplete) {
            try {
                UtilsApp.logView("COMPLETE: " + isComplete);
                String urlConvert = Constants.urlGetTaskResult1 + multiID + "&t=" + System.currentTimeMillis();
                UtilsApp.logView("urlConvert: " + urlConvert);
                Request request = new Request.Builder()
                        .url(urlConvert)
                        .get()
                        .build();
                Response response = new OkHttpClient().newCall(request).execute();
                if (response.body() != null) {
                    String responseStr = response.body().string();
                    UtilsApp.logView("responseStr " + responseStr);
                    if (responseStr != null && !responseStr.isEmpty()) {
                        JSONObject responseObj = new JSONObject(responseStr);
                        if (responseObj.has("data") && responseObj.has("result")) {
                            int res = responseObj.getInt("result");
                            if (res == 1) {
                                JSONArray jsonArray = responseObj.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject check = jsonArray.getJSONObject(0);
                                    if (check.has("is_done")) {
                                        isComplete = check.getBoolean("is_done");
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                break;
            }
        }
        return isComplete;
    }

    /**
     * Polls Constants.urlGetTaskResult2 for docID back to back until the body equals "done",
     * ignoring case. Any other text, including empty, repeats the request. A missing body or an
     * exception ends the loop with false.
     */
    private boolean checkConvertComplete2(String docID) {
        boolean isComplete = false;
        while (!isComplete) {
            try {
                UtilsApp.logView("COMPLETE: " + isComplete);
                String urlConvert = Constants.urlGetTaskResult2 + docID + "&t=" + System.currentTimeMillis();
                Request request = new Request.Builder()
                        .url(urlConvert)
                        .get()
                        .build();
                Response response = new OkHttpClient().newCall(request).execute();
                if (response.body() != null) {
                    String responseStr = response.body().string();
                    UtilsApp.logView("responseStr_2 " + responseStr);
                    if (responseStr != null && !responseStr.isEmpty()) {
                        if (responseStr.toLowerCase().equals("done")) {
                            isComplete = true;
                        }
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                UtilsApp.logView("Exception: " + e.toString());
                break;
            }
        }
        return isComplete;
    }

    /**
     * Returns the raw body of the multi id request, which convertFile1 parses as JSON. Returns
     * null when the body is absent or the call throws.
     */
    private String getMultiID() {
        try {
            long time = System.currentTimeMillis();
            String urlMulti = Constants.urlGetMultiID + time;
            UtilsApp.logView("URL_MULTI: " + urlMulti);
            Request request = new Request.Builder()
                    .url(urlMulti)
                    .get()
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            if (response.body() != null) {
                String responseStr = response.body().string();
                return responseStr;
            }
        } catch (Exception e) {
            UtilsApp.logView("convertFile_EXEPTION: " + e.toString());
        }
        return null;
    }

    /**
     * Sends a request to phpScriptURL with every header pair added and returns the body text.
     * Returns null when the URL is null, the body is absent or anything throws. With both maps
     * null, as convertFile1 passes them, this is a plain GET.
     */
    public String getDataFromServer(String phpScriptURL, HashMap<String, String> headerParams, HashMap<String, String> bodyParams) {
        String responseData = null;
        if (phpScriptURL != null) {
            try {
                OkHttpClient client = new OkHttpClient();

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(phpScriptURL);

                if (headerParams != null) {
                    Set<String> allKeysHeader = headerParams.keySet();
                    for (String key : allKeysHeader) {
                        requestBuilder.addHeader(key, headerParams.get(key));
                    }
                }

                // Each body pair becomes a form field of a multipart body attached under the GET
                // method.
                if (bodyParams != null) {
                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    Set<String> allKeysBody = bodyParams.keySet();
                    for (String key : allKeysBody) {
                        multipartBodyBuilder.addFormDataPart(key, bodyParams.get(key));
                    }
                    RequestBody requestBody = multipartBodyBuilder.build();
                    requestBuilder.method("GET", requestBody);
                }
                Request request = requestBuilder.build();
                Response response = client.newCall(request).execute();

                if (response != null && response.body() != null) {
                    responseData = response.body().string();
                }
            } catch (Exception e) {
                responseData = null;
                UtilsApp.logView("Exception_getResponseFromServer: " + e.getMessage());
            }
        }
        return responseData;
    }

    /**
     * Requests Constants.urlConvert2 with the file path appended, parses the returned HTML with
     * Jsoup and takes the value attribute of the element whose id is docid. Only a non-empty id
     * goes on to polling and download; any failed step returns "".
     */
    private String convertFile2(String filePath) {
        try {
            String urlConvert = Constants.urlConvert2 + filePath;
            Request request = new Request.Builder()
                    .url(urlConvert)
                    .get()
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();

            if (response.body() != null) {
                String responseStr = response.body().string();
                UtilsApp.logView("responseStr " + responseStr);
                if (responseStr != null && !responseStr.isEmpty()) {
                    Document document = Jsoup.parse(responseStr);
                    // selectFirst returns null when no element has id docid, and the method then
                    // ends with "".
                    Element element = document.selectFirst("#docid");
                    UtilsApp.logView("element " + element);
                    if (element != null) {
                        String ID = element.attr("value");
                        UtilsApp.logView("ID: " + ID);
                        if (ID != null && !ID.isEmpty()) {
                            if (checkConvertComplete2(ID)) {
                                // The download is fetched only after polling confirms completion;
                                // if polling gives false, the method falls through to "".
                                return getFileDownload(ID);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            UtilsApp.logView("convertFile_EXEPTION: " + e.toString());
        }
        return "";
    }

    /**
     * Returns the body of the download request for docID as text, or "" when the body is absent or
     * the call throws. The caller receives this text, not a stored file.
     */
    private String getFileDownload(String docID) {
        try {
            String urlFileDownload = Constants.urlGetFileDownload + docID;
            Request request = new Request.Builder()
                    .url(urlFileDownload)
                    .get()
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();

            if (response.body() != null) {
                String responseStr = response.body().string();
                return responseStr;
            }
        } catch (Exception e) {
            UtilsApp.logView("convertFile_EXEPTION: " + e.toString());
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread. The message carries the result string, which may be empty, in
        // obj.
        Message message = new Message();
        message.what = ResponseCodes.DONE;
        message.obj = s;
        handler.sendMessage(message);
    }

}
