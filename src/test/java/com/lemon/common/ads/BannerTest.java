/*
 * Checks Banner through GameActivity, whose onCreate builds one for a placement and shows it, on a
 * 400 x 600 dp portrait mdpi screen where one dp is one pixel. Banner's overlay (adContent) and
 * close button (mAdClose) are static, so each check reads them right after building the activity
 * it concerns.
 */
package com.lemon.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.GameActivity;
import com.lemon.api.LemonApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-port-mdpi")
public class BannerTest {

    private static GameActivity game() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static FrameLayout.LayoutParams overlay() {
        return (FrameLayout.LayoutParams) Banner.adContent.getLayoutParams();
    }

    /**
     * Moves the main looper's clock forward by the given time, running every task that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void overlaySizeFollowsOrientation() {
        Activity activity = game();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(Banner.adContent, content.getChildAt(content.getChildCount() - 1));
        // Portrait expects 320 x 48 px and landscape 240 x 36 px, both the same 20:3 shape.
        assertEquals(320, overlay().width);
        assertEquals(48, overlay().height);

        RuntimeEnvironment.setQualifiers("+land");
        game();
        assertEquals(240, overlay().width);
        assertEquals(36, overlay().height);
    }

    @Test
    public void gravityFollowsPosAndRefreshBannerPosMovesIt() {
        LemonApi.mToponInfo.mLemonBannerPos = "TOP_RIGHT";
        Activity activity = game();
        assertEquals(Gravity.TOP | Gravity.RIGHT, overlay().gravity);
        Banner.refreshBannerPos(activity, "BOTTOM");
        assertEquals(Gravity.BOTTOM, overlay().gravity);
        Banner.refreshBannerPos(activity, null);
        // A null position is expected to leave gravity at -1, the FrameLayout.LayoutParams value
        // for no gravity set.
        assertEquals(-1, overlay().gravity);
    }

    @Test
    public void showRevealsCloseButtonAndFailureKeepsItHidden() {
        Banner banner = game().mBanner;
        assertSame(banner.adContainer, banner.mBannerView.getParent());
        assertEquals(View.VISIBLE, Banner.mAdClose.getVisibility());

        // ATBannerView reports failure for an empty placement id, so the close button must stay
        // hidden after construction and after a reload.
        Banner failing = new Banner(game(), "");
        assertEquals(View.GONE, Banner.mAdClose.getVisibility());
        failing.loadAndShow(Banner.BannerStatus.REFRESH);
        assertEquals(View.GONE, Banner.mAdClose.getVisibility());
    }

    @Test
    public void closedBannerComesBackOnceAfterInterval() {
        Banner banner = game().mBanner;
        // Waiting 10 s, clicking close again, then waiting the remaining showInterval - 10000 ms
        // adds up to one interval from the first close, so the banner must return on the first
        // timer, not on one restarted by the second click.
        assertEquals(30000, banner.getBannerInterval());
        Banner.mAdClose.performClick();
        assertNull(banner.mBannerView.getParent());
        assertEquals(View.GONE, Banner.mAdClose.getVisibility());
        idle(10000);
        Banner.mAdClose.performClick();
        idle(banner.showInterval - 10000);
        assertSame(banner.adContainer, banner.mBannerView.getParent());
        assertEquals(View.VISIBLE, Banner.mAdClose.getVisibility());

        // CLOSE schedules nothing, and the second click above added no second refresh.
        banner.loadAndShow(Banner.BannerStatus.CLOSE);
        assertEquals(View.GONE, Banner.mAdClose.getVisibility());
        // A full interval after CLOSE the view is still detached, showing that no refresh is
        // pending from it or from the earlier clicks.
        idle(banner.showInterval);
        assertNull(banner.mBannerView.getParent());
    }
}
