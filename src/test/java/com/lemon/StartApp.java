/*
 * Drives the whole start-up with Robolectric and prints each step: the splash and its launcher
 * image, accepting privacy, granting the asked permissions, the splash ad running out, the game
 * activity it starts, and that game's banner being closed and returning. Each step reads what the
 * one before left behind, such as the latest dialog or the next started activity, so the order
 * must stay.
 */
package com.lemon;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.game.GameActivity;
import com.lemon.api.LemonApi;
import com.lemon.common.ads.Banner;
import com.lemon.main.LemonSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: runs the app from its launcher activity as a new user would and prints each
 * screen. Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // setup drives the activity through create, start and resume, and the next step expects
        // the privacy dialog to be up when it returns.
        LemonSplashActivity splash = Robolectric.buildActivity(LemonSplashActivity.class).setup().get();
        System.out.println("Splash: launcher image " + (splash.mImageView != null ? "shown" : "absent"));

        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Privacy dialog: " + shadowOf(privacy).getTitle() + " / " + shadowOf(privacy).getMessage()
                + " [" + privacy.getButton(BUTTON_POSITIVE).getText() + "] [" + privacy.getButton(BUTTON_NEGATIVE).getText() + "]");
        privacy.getButton(BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper so the click's effects are done before the
        // permission request is read.
        ShadowLooper.idleMainLooper();
        System.out.println("User: accepts");

        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Popped so that the later read of the next started activity gets the game rather than
        // this screen.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        System.out.println("Permissions asked: " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Passes an all-zero result array, which means every permission was granted since
        // PERMISSION_GRANTED is 0, matching the grant just made.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        System.out.println("User: grants them");
        ShadowLooper.idleMainLooper();
        // The root's last child is drawn on top, so anything there other than the launcher image
        // is the ad.
        View top = splash.mRootView.getChildAt(splash.mRootView.getChildCount() - 1);
        System.out.println("Splash ad: " + (top != splash.mImageView ? "shown" : "none"));
        // Five seconds of looper time lets ATSplashAd's timed dismissal run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("Splash ad: ran out");

        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Next activity: " + next.getComponent().getClassName() + (splash.isFinishing() ? "; splash finished" : ""));
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Banner banner = ((GameActivity) game).mBanner;
        printBanner("Game screen banner", banner);
        Banner.mAdClose.performClick();
        printBanner("User: closes the banner; banner", banner);
        // Thirty seconds is the banner interval BannerTest checks (30000 ms), after which the
        // closed banner is expected back.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        printBanner("30 s later, banner", banner);
    }

    private static void printBanner(String title, Banner banner) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Banner.adContent.getLayoutParams();
        System.out.println(title + ": " + params.width + " x " + params.height + " px, gravity " + params.gravity
                + " (" + LemonApi.mToponInfo.mLemonBannerPos + "), close button " + (Banner.mAdClose.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", ad "
                + (banner.adContainer.getChildCount() > 0 ? "on screen" : "off"));
    }
}
