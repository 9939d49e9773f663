/*
 * Uploads a local file on a background thread and sends the server's reply text to the handler as
 * a DONE message. doInBackground picks the route from the output extension. A null extension uses
 * uploadType1, which first fetches a signed policy with getKey and then posts the file with those
 * fields to the host the policy names. "pdf" uses uploadType2, which posts the file with fixed PDF
 * form options to Constants.urlUpload2. Any other extension yields an empty string, and so do the
 * failures caught inside either upload.
 */
package com.tallator.pdftool.webapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.MimeUtils;
import com.tallator.pdftool.utility.ResponseCodes;
import com.tallator.utils.UtilsApp;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SendPostRequest extends AsyncTask<String, Void, String> {

    private String fileParam;
    /**
     * Input file extension, used only to guess the MIME type of the uploaded part.
     */
    private String extension;
    private String outputExtension;

    private Handler handler;
    private Activity activity;

    public SendPostRequest(Activity activity, Handler _handler, String _fileParam, String _extension, String _outputExtension) {
        this.activity = activity;
        this.handler = _handler;
        this.fileParam = _fileParam;
        this.extension = _extension;
        this.outputExtension = _outputExtension;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        String path = params[0];
        // The second argument is the path of the file to upload. With fewer than two arguments the
        // indexing throws ArrayIndexOutOfBoundsException.
        String pathSource = params[1];
        String postResponse = "";
        // A non-null extension other than "pdf" sends no request and leaves the result "".
        if (outputExtension != null) {
            if (outputExtension.equals("pdf")) {
                postResponse = uploadType2(pathSource);
            }
        } else {
            postResponse = uploadType1(pathSource);
        }
        UtilsApp.logView("UPLOAD:  " + postResponse);
        return postResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        Message message = new Message();
        message.what = ResponseCodes.DONE;
        message.obj = s;
        handler.sendMessage(message);
    }

    /**
     * Fetches the upload policy from Constants.urlGetPolicy with the current time appended.
     * Returns the raw JSON text, or null on a missing body or an error.
     */
    private String getKey() {
        try {
            long time = System.currentTimeMillis();
            String urlPolicy = Constants.urlGetPolicy + time;
            UtilsApp.logView("URL_POLICY: " + urlPolicy);
            Request request = new Request.Builder()
                    .url(urlPolicy)
                    .get()
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            if (response.body() != null) {
                String responseStr = response.body().string();
                return responseStr;
            }
        } catch (Exception e) {
            UtilsApp.logView("getKey_EXEPTION: " + e.toString());
        }
        return null;
    }

    private String uploadType1(String filePath) {
        try {
            // Keeps the text after the last slash, so "/sdcard/Docs/a.docx" gives "a.docx". A path
            // with no slash is kept whole because lastIndexOf returns -1, plus one is 0.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            String getKey = getKey();
            // When result is 1, every field read below must be present in data. A missing one
            // throws JSONException, which is caught below and gives "".
            if (getKey != null && !getKey.isEmpty()) {
                JSONObject jsonKey = new JSONObject(getKey);
                if (jsonKey.has("result")) {
                    int result = jsonKey.getInt("result");
                    if (result == 1) {
                        JSONObject dataJSON = jsonKey.getJSONObject("data");
                        String accessid = dataJSON.getString("accessid");
                        String host = dataJSON.getString("host");
                        String policy = dataJSON.getString("policy");
                        String signature = dataJSON.getString("signature");
                        String callback = dataJSON.getString("callback");
                        String dir = dataJSON.getString("dir");
                        // The object key is the server-given directory prefix plus the file name,
                        // so a dir of "up/" and "a.docx" give "up/a.docx".
                        String key = dir + fileName;

                        UtilsApp.logView("accessid: " + accessid);
                        UtilsApp.logView("host: " + host);
                        UtilsApp.logView("callback: " + callback);
                        UtilsApp.logView("dir: " + key);
                        UtilsApp.logView("filePath: " + filePath);
                        UtilsApp.logView("filename: " + fileName);

                        File file = new File(filePath);
                        // The part's content type is guessed from the constructor's extension, not
                        // from the file's contents.
                        MediaType typeFile = MediaType.parse(MimeUtils.guessMimeTypeFromExtension(extension));
                        MultipartBody requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("key", key)
                                .addFormDataPart("success_action_status", "200")
                                .addFormDataPart("Content-Disposition", "content_disposition")
                                .addFormDataPart("x-oss-meta-uuid", "uuid")
                                .addFormDataPart("x-oss-meta-tag", "metadata")
                                .addFormDataPart("OSSAccessKeyId", accessid)
                                .addFormDataPart("policy", policy)
                                .addFormDataPart("signature", signature)
                                .addFormDataPart("callback", callback)
                                .addFormDataPart("file", fileName, RequestBody.create(typeFile, file))
                                .build();
                        // The upload goes to the host taken from the policy response, not to a
                        // fixed constant.
                        Request request = new Request.Builder()
                                .url(host)
                                .post(requestBody)
                                .build();
                        Response response = new OkHttpClient().newCall(request).execute();
                        if (response.body() != null) {
                            return response.body().string();
                        }
                    }
                }
            }
        } catch (Exception e) {
            UtilsApp.logView("EXEPTION: " + e.toString());
        }
        return "";
    }

    /**
     * Posts the file as the doc_file part, together with a fixed set of conversion options, to
     * Constants.urlUpload2. Returns the reply body, or "" when the body is missing or anything
     * throws, including an unreadable file.
     */
    private String uploadType2(String filePath) {
        try {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            File file = new File(filePath);
            MediaType typeFile = MediaType.parse(MimeUtils.guessMimeTypeFromExtension(extension));
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("outF", "PDF")
                    .addFormDataPart("jCompatibility", "pdf17")
                    .addFormDataPart("tiffMP", "yes")
                    .addFormDataPart("jRotate", "PageByPage")
                    .addFormDataPart("OI", "sRGB")
                    .addFormDataPart("bmpT", "bmp1")
                    .addFormDataPart("pngT", "png1")
                    .addFormDataPart("pcxT", "pcxT")
                    .addFormDataPart("tiffT", "tif1")
                    .addFormDataPart("jpegQ", "30")
                    .addFormDataPart("jRes", "300")
                    .addFormDataPart("dMethod", "browser")
                    .addFormDataPart("doc_file", fileName, RequestBody.create(typeFile, file))
                    .build();
            Request request = new Request.Builder()
                    .url(Constants.urlUpload2)
                    .post(requestBody)
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            if (response.body() != null) {
                String responseStr = response.body().string();
                return responseStr;
            }
        } catch (Exception e) {
            UtilsApp.logView("EXEPTION: " + e.toString());
        }
        return "";
    }
}
