package com.home.udianshijia;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.home.udianshijia.stub.ApiServer;
import com.home.udianshijia.ui.bottom.BottomFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in API server, the app launched as a user launches it, and what the screen shows. */
public final class TestApp {
    private static int port;

    /** Starts the stand-in API server once and points the app at it. */
    public static void startServer() throws Exception {
        if (port == 0) port = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** Launches MainActivity with the permissions granted and runs the given time on the main looper. */
    public static ActivityController<MainActivity> launch(android.content.Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> c = intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent);
        c.setup();
        idle(200);
        return c;
    }

    /** Lets the main looper run for ms of its clock, and real work on other threads (network) finish. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(25); } catch (InterruptedException e) { return; }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Skips the splash and closes Home's update prompt (job 10 shows it whenever Home loads). */
    public static void skipSplash(ActivityController<MainActivity> c) {
        find(c.get().getSupportFragmentManager(), SplashFragment.class).tv_time.performClick();
        idle(500);
        c.get().getOnBackPressedDispatcher().onBackPressed();
        idle(300);
    }

    /** Taps bottom tab i (0 Home, 1 short play, 2 comics, 3 My). */
    public static void tab(FragmentManager fm, int i) {
        ViewGroup bar = find(fm, BottomFragment.class).getView().findViewById(R.id.bottom_bar);
        bar.getChildAt(i).performClick();
    }

    /** The first visible TextView under v that shows text, or null. */
    public static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The latest toast's text (ToastUtils shows it in a view of its own). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() != null ? String.join("", texts(t.getView())) : ShadowToast.getTextOfLatestToast();
    }

    /** The shown fragment of the given class, searched through the whole fragment tree. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && !f.isHidden()) return cls.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private TestApp() {
    }
}
