package com.calveria.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;

import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.dialog.ProgressHud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh API stand-in on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected String token;
    private final TimeZone zone = TimeZone.getDefault();

    /** Starts at 10 AM local time, so the evening times the tests pick are more than an hour away. */
    @Before
    public void startServer() throws Exception {
        clockAt(10);
        server = new ApiServer(Paths.get("stubs/api/data")).start(0);
        System.setProperty("calveria.api", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Picks the default time zone in which it is now the given hour, minute 0. */
    protected static void clockAt(int hour) {
        long offset = hour * 60 - System.currentTimeMillis() / 60000 % (24 * 60);
        offset = offset < -12 * 60 ? offset + 24 * 60 : offset > 14 * 60 ? offset - 24 * 60 : offset;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "GMT" + offset + "m"));
    }

    /** Idles the main looper until the condition holds, so AsyncTasks can finish. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; dialog: " + message());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity has shown its progress HUD and every one of them is dismissed again. */
    protected static void waitLoaded(Activity activity) {
        waitUntil(() -> {
            boolean shown = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressHud && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                    shown = true;
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
            }
            return shown;
        });
    }

    /** Signs a user in on the stand-in and stores the prefs the app reads, as LoginActivity does. */
    protected String signIn(String email, String password) throws Exception {
        JSONObject user = new JSONArray(server.answer("UserLogin", Map.of("Email", email, "Password", password), null)).getJSONObject(0);
        android.content.Context context = RuntimeEnvironment.getApplication();
        for (String[] key : new String[][]{{"UserID", "UserId"}, {"Authotoken", "AuthToken"}, {"FirstName", "FirstName"},
                {"LastName", "LastName"}, {"Email", "Email"}, {"Mobile", "Mobile"}}) {
            GlobalVar.setMyStringPref(context, key[0], user.get(key[1]).toString());
        }
        token = user.getString("AuthToken");
        return user.get("UserId").toString();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The message of the app's message dialog shown last, or null. */
    protected static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.dialogMessage);
        return text == null || !dialog.isShowing() ? null : text.getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
