/*
 * Walks the launch flow through the shadow of each activity. A first launch goes to the slides,
 * and the last slide's button leads to the interests screen. A later launch goes to the
 * advertisement, whose skip leads to HomeActivity. A second test lays out the first slide with
 * real bitmap decoding and checks that its caption image sits above its picture.
 */
package com.dorratec.android.dorratec.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.LaunchActivity;
import com.dorratec.android.dorratec.react.activity.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Class name of the next activity the given one started, or null when it started none; reading
     * it also takes it off the shadow's queue.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheSlidesThenTheInterestsAndLaterLaunchesGoHomeThroughTheAdvertisement() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(SlidesActivity.class.getName(), next(launch));

        SlidesActivity slides = Robolectric.buildActivity(SlidesActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) slides.findViewById(R.id.pager_slides);
        // Jumps straight to the last slide without animation, then idles the main looper so the
        // pager builds that page before saveSlidesMap is read.
        pager.setCurrentItem(slides.imgTopArrays.length - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        slides.saveSlidesMap.get(slides.imgTopArrays.length - 1).findViewById(R.id.iv_button).performClick();
        assertEquals(InterestActivity.class.getName(), next(slides));

        // A second launch in the same test no longer goes to the slides.
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(AdvertisementActivity.class.getName(), next(launch));

        AdvertisementActivity advertisement = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        advertisement.findViewById(R.id.layout_skip).performClick();
        assertEquals(HomeActivity.class.getName(), next(advertisement));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps are decoded for real, so a picture that is no image file shows nothing
    public void aSlideShowsItsCaptionAboveItsPicture() throws Exception {
        SlidesActivity slides = Robolectric.buildActivity(SlidesActivity.class).setup().get();
        ImageView caption = (ImageView) slides.saveSlidesMap.get(0).findViewById(R.id.iv_top_bg);
        ImageView picture = (ImageView) slides.saveSlidesMap.get(0).findViewById(R.id.iv_center_bg);
        // Each poll advances the main looper by 100ms, and polling stops once both images have
        // been laid out with a height.
        BackendRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands its results on after a delay
            return caption.getHeight() > 0 && picture.getHeight() > 0;
        });
        assertTrue(caption.getBottom() <= picture.getTop());
    }
}
