/*
 * Walks the app's entry flow through its real layouts under Robolectric, with native graphics on a
 * fixed phone configuration so that view sizes and positions are actually computed. Each step taps
 * a view by sending synthetic touch events to its on-screen centre, then reads the intent the
 * activity started to check which screen comes next. The open helper builds that next activity
 * from the captured intent so the walk can continue. The main looper is idled after every step so
 * that layout, click handlers and posted work finish before anything is asserted.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.react.activity.HomeActivity;
import com.dorratec.android.dorratec.ui.LaunchActivity;
import com.dorratec.android.dorratec.ui.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways in from the start, walked by touch on a phone's screen of 360 by 740 dp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    private static Activity open(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // When no activity was started, the expected name is compared with null, so the test fails
        // on this assertion instead of at the next line.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        // The captured intent is passed on so its extras reach the new activity.
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame is drawn
        return activity;
    }

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    // The first shown view of that id, which must have a size and lie on the screen; a touch at its centre follows.
    private static View touch(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame is laid out
        View view = find(root, id);
        // This starts at the view's centre in its own coordinates and adds each ancestor's offset
        // up to the decor view. Scroll is subtracted only for ancestors, because a view's own
        // scroll moves its content, not the view. For example, an 80-wide view at left 10 in a
        // parent at left 30 scrolled by 360 gets x = 40 + 10 + 30 - 360 = -280, which fails the
        // screen check below.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != root; v = (View) v.getParent()) {
            x += v.getLeft() + v.getTranslationX() - (v == view ? 0 : v.getScrollX());
            y += v.getTop() + v.getTranslationY() - (v == view ? 0 : v.getScrollY());
        }
        String name = activity.getResources().getResourceEntryName(id);
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // The whole rectangle of the view must lie inside the decor view's bounds, not just its
        // centre.
        assertTrue(name + " is off the screen at " + x + "," + y, x - view.getWidth() / 2f >= 0 && y - view.getHeight() / 2f >= 0
                && x + view.getWidth() / 2f <= root.getWidth() && y + view.getHeight() / 2f <= root.getHeight());
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and are sent through the root, so parents that intercept
        // touches see an ordinary tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    private static View find(View view, int id) {
        // Hidden or gone subtrees are skipped, so a view that is not shown is never chosen even if
        // it has the id. The search is depth-first and returns the first match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theSlidesTheInterestsAndTheAdvertisementAreWalkedByTouch() {
        Activity slides = open(Robolectric.buildActivity(LaunchActivity.class).setup().get(), SlidesActivity.class);
        ViewPager pager = (ViewPager) slides.findViewById(R.id.pager_slides);
        // The last page holds the button. Jumping there without animation puts it on screen at
        // once, so the bounds check in touch passes.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        touch(slides, R.id.iv_button);

        Activity interests = open(slides, InterestActivity.class);
        touch(interests, R.id.choice_academic);
        touch(interests, R.id.layout_skip);
        assertEquals(HomeActivity.class.getName(), next(interests)); // the React Native home screen

        // A second launch is expected to lead to the advertisement instead of the slides.
        Activity advertisement = open(Robolectric.buildActivity(LaunchActivity.class).setup().get(), AdvertisementActivity.class);
        touch(advertisement, R.id.more);
        assertEquals(WebViewActivity.class.getName(), next(advertisement));

        // A fresh instance is built because the first one has already started the web view.
        advertisement = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        touch(advertisement, R.id.layout_skip);
        assertEquals(HomeActivity.class.getName(), next(advertisement));
    }
}
