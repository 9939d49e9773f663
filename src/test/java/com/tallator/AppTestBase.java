package com.tallator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.android.providers.media.MediaProvider;
import com.privenex.polarisoffice6.R;
import com.tallator.pdftool.utility.Constants;
import com.tallator.update.Promote;
import com.tallator.update.Update;
import com.tallator.update.Upgrade;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.TestSupport;

/**
 * The app's surroundings: the media provider, storage access, files put in storage, remote settings from a file
 * (none set: the built-in values), and the update/upgrade/promote state the process keeps reset for each test.
 * Real graphics: the viewers' rulers read their nine-patches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase extends TestSupport {
    protected Application app;
    protected File storage;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir("sdcard"); // the all-files access check reads the first external dir
        grantStorage();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Constants.defaultFolder = storage + Constants.APP_FOLDER;
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // its roots: storage is new in each test
        System.setProperty("live.wallpaper.url", "http://127.0.0.1:1/"); // no wallpaper server: the tab's request fails at once
        remoteConfig("");
        for (Class<?> c : new Class<?>[]{Update.class, Upgrade.class, Promote.class})
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                f.set(null, f.getType() == int.class ? (Object) 0 : null);
            }
    }

    @After
    public void tearDownApp() {
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).close(); // open documents and editors are let go
        idle();
        SampleLauncher.isOpenFromApp = true; // the process-wide flag and settings as a fresh start has them
        com.privenex.polarisoffice6.api.OfficeAPI.registerSdkInterface(null);
        for (String setting : new String[]{"live.wallpaper.url", "remote.config.file", "template.server.url"}) System.clearProperty(setting);
    }

    /** All-files access (the storage permission from Android 11 on) granted or refused. */
    protected void allFilesAccess(boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    protected File file(String path, String content) throws IOException {
        File f = new File(storage, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes());
        return f;
    }

    protected boolean premium() {
        return app.getSharedPreferences(app.getString(R.string.app_name), 0).getBoolean("premium", false);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity (intent null: a plain start); each test's activities are closed after it. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity the intent names (Robolectric does not start it by itself). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
