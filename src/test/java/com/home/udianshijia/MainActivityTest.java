/*
 * Drives MainActivity under Robolectric from launch through the splash screen to the bottom bar's
 * tabs. Each test launches a fresh activity with TestApp.launch, advances time with TestApp.idle,
 * and finds fragments by class in the activity's support FragmentManager through TestApp.find. The
 * first test lets the countdown run out. The second skips it, then checks tab switching and that
 * back on a non-Home tab returns to Home without finishing the activity.
 */
package com.home.udianshijia;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.shortplay.ShortPlayFragment;
import com.home.udianshijia.ui.user.UserFragment;
import com.home.udianshijia.ui.home.comic.SourceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** Jobs 1 and 3: the splash counts down and can be skipped, then the four bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before every test of the class, so each launch below finds the server already
        // up.
        TestApp.startServer();
    }

    @Test
    public void splashCountsDownThenOpensTheTabs() {
        ActivityController<MainActivity> c = TestApp.launch(null);
        FragmentManager fm = c.get().getSupportFragmentManager();
        SplashFragment splash = TestApp.find(fm, SplashFragment.class);
        assertNotNull(splash);
        TestApp.idle(1500);
        // After only 1.5 s the label still shows the countdown suffix, so the splash is still
        // present; only the later 5000 ms idle, 6.5 s in all, lets it end by itself.
        assertTrue(splash.tv_time.getText().toString().endsWith("s | 跳过"));
        c.get().getOnBackPressedDispatcher().onBackPressed();
        // Back goes through the activity's OnBackPressedDispatcher, the same path a user's back
        // takes, and the splash fragment must survive it.
        assertNotNull("back is blocked on the splash", TestApp.find(fm, SplashFragment.class));
        TestApp.idle(5000);
        assertNull(TestApp.find(fm, SplashFragment.class));
        assertNotNull(TestApp.find(fm, BottomFragment.class));
        assertNotNull(TestApp.find(fm, HomeFragment.class));
    }

    @Test
    public void skipOpensTabsAndBackOnAnotherTabGoesHome() {
        ActivityController<MainActivity> c = TestApp.launch(null);
        FragmentManager fm = c.get().getSupportFragmentManager();
        TestApp.find(fm, SplashFragment.class).tv_time.performClick();
        TestApp.idle(500);
        c.get().getOnBackPressedDispatcher().onBackPressed(); // closes Home's update prompt (job 10)
        BottomFragment bottom = TestApp.find(fm, BottomFragment.class);
        ViewGroup bar = bottom.getView().findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getChildCount());
        Class<?>[] tabs = {HomeFragment.class, ShortPlayFragment.class, SourceFragment.class, UserFragment.class};
        // Tabs are clicked from last to first, so every click moves away from the tab shown before
        // it and the loop ends on Home; each assertion's message is the expected class's simple
        // name.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            TestApp.idle(300);
            assertNotNull(tabs[i].getSimpleName(), TestApp.find(fm, tabs[i].asSubclass(androidx.fragment.app.Fragment.class)));
        }
        // Lands on the last tab so that the back below must switch to Home rather than finish the
        // activity.
        bar.getChildAt(3).performClick();
        TestApp.idle(300);
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(300);
        assertNotNull(TestApp.find(fm, HomeFragment.class));
        assertNull(TestApp.find(fm, UserFragment.class));
        assertFalse(c.get().isFinishing());
    }
}
