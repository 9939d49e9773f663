// Replacement for Firebase Remote Config (no Firebase project here): every fetch reads the keys from a properties
// file on this machine - its path in the system property "remote.config.file", default ./remote-config.properties -
// over the defaults below; the pdf-tool URLs default to the conversion server on this machine.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String SERVER = "http://127.0.0.1:8092";
    private static final String[] DEFAULTS = {
            "updateVersionCode", "1", "mustUpdate", "0",
            "upgrade_enable", "0", "mustUpgrade", "0", "promote_enable", "0",
            "urlBaseDownload", SERVER + "/download/", "urlConvert", SERVER + "/convert?file=", "urlUpload", SERVER + "/upload",
            "baseUrlPDFtoExcel", SERVER + "/", "uploadURLpdfToExcel", "pdf-to-excel/upload", "getStatusURL", "pdf-to-excel/status?id=",
            "urlUpload2", SERVER + "/v2/upload", "urlConvert2", SERVER + "/v2/convert?file=",
            "urlGetTaskResult2", SERVER + "/v2/task?id=", "urlGetFileDownload", SERVER + "/v2/file?id=", "host2", SERVER};
    private static FirebaseRemoteConfig instance;
    private Properties values = read();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    private static Properties read() {
        Properties p = new Properties();
        for (int i = 0; i < DEFAULTS.length; i += 2) p.setProperty(DEFAULTS[i], DEFAULTS[i + 1]);
        File file = new File(System.getProperty("remote.config.file", "remote-config.properties"));
        if (file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                p.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return p;
    }

    private <T> Task<T> load(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            values = read();
            source.setResult(result);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return load(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return load(true);
    }

    /** fetch already serves the values it read, so there is nothing left to activate. */
    public Task<Boolean> activate() {
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
