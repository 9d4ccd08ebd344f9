/*
 * Exercises the splash activity's start-up with Robolectric: configuration read from manifest
 * meta-data, the launcher image, the privacy dialog, the permission request, the splash ad and the
 * hand-off to the game. Tests start from the manifest's meta-data, which the first test shows has
 * privacy on and real name off; setMeta overwrites the package manager's copy before the activity
 * is built so the splash reads the new values.
 */
package com.lemon.main;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.view.KeyEvent;

import com.lemon.api.LemonApi;
import com.lemon.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LemonSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes into the meta-data Bundle the package manager holds for this app, which
     * AppUtils.getMetaValue reads, so it must run before start.
     */
    private void setMeta(String key, boolean value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putBoolean(key, value);
    }

    /**
     * Privacy off skips the dialog and real name on skips the permission request, so the splash ad
     * becomes the first step.
     */
    private void skipToSplashAd() {
        setMeta("lemon_is_privacy", false);
        setMeta("lemon_is_real_name", true);
    }

    private static <T extends LemonSplashActivity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Presses a button on the newest dialog and drains the main looper, so whatever the press
     * triggers, such as a next dialog, has happened by the time it returns.
     */
    private static AlertDialog clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Expects the game by its full component, under the app package com.lemon, and expects the
     * splash to finish itself.
     */
    private static void assertGameStarted(LemonSplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.lemon", "com.game.GameActivity"), next.getComponent());
        assertTrue(activity.isFinishing());
    }

    /**
     * Resources.getSystem() holds only framework assets, so the app's launcher image can't be
     * found through this activity.
     */
    public static class NoAssetSplash extends LemonSplashActivity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void readsConfigurationFromManifestMetaData() {
        start(LemonSplashActivity.class);
        assertTrue(LemonApi.mToponInfo.mLemonIsPrivacy);
        assertFalse(LemonApi.mToponInfo.mLemonIsRealName);
        assertEquals("BOTTOM", LemonApi.mToponInfo.mLemonBannerPos);
        assertEquals("splash_placement", LemonApi.mToponInfo.mLemonSplashId);
        assertNull(AppUtils.getMetaValue(app, "absent_key"));
    }

    @Test
    public void showsLauncherImageForOrientation() {
        LemonSplashActivity portrait = start(LemonSplashActivity.class);
        // The image is expected directly in mRootView, with its bitmap taller than wide in
        // portrait and, after switching, wider than tall in landscape.
        assertSame(portrait.mRootView, portrait.mImageView.getParent());
        BitmapDrawable tall = (BitmapDrawable) portrait.mImageView.getDrawable();
        assertTrue(tall.getBitmap().getHeight() > tall.getBitmap().getWidth());

        // A leading + adds the qualifier to the current configuration, so activities built
        // afterwards are landscape.
        RuntimeEnvironment.setQualifiers("+land");
        BitmapDrawable wide = (BitmapDrawable) start(LemonSplashActivity.class).mImageView.getDrawable();
        assertTrue(wide.getBitmap().getWidth() > wide.getBitmap().getHeight());
    }

    @Test
    public void goesOnWithoutLauncherAsset() {
        NoAssetSplash activity = start(NoAssetSplash.class);
        assertNull(activity.mImageView);
        // Without the image the flow still goes on to the privacy dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void acceptingPrivacyGoesOnToPermissions() {
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        AlertDialog privacy = clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The dialog refuses cancellation, and accepting leads straight to a permission request.
        assertFalse(shadowOf(privacy).isCancelable());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void decliningPrivacyShowsExitDialogThatEndsTheApp() {
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Declining asks for no permissions, and the next dialog's positive button is expected to
        // finish the activity and kill the process.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog exit = clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("当前时间段无法进入游戏，谢谢你对游戏的喜欢！", shadowOf(exit).getMessage());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void realNameSkipsPermissions() {
        skipToSplashAd();
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // No dialog and no permission request appear, yet the splash ad is created at once.
        assertNotNull(activity.mSplashAd);
    }

    @Test
    public void asksMissingPermissionsAndGoesOnWithTheAnswer() {
        setMeta("lemon_is_privacy", false);
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only storage writing and fine location are asked, in that order, and denying both still
        // leads to the splash ad.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertNull(activity.mSplashAd);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(activity.mSplashAd);
    }

    @Test
    public void grantedPermissionsAreNotAsked() {
        setMeta("lemon_is_privacy", false);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(activity.mSplashAd);
    }

    @Test
    public void splashAdEndStartsGame() {
        skipToSplashAd();
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        ShadowLooper.idleMainLooper();
        // After the posted load runs, the root holds two children, the launcher image and the ad
        // on top, and the splash waits for the ad's five-second dismissal.
        assertEquals(2, activity.mRootView.getChildCount());
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertGameStarted(activity);
    }

    @Test
    public void noSplashAdStartsGame() {
        skipToSplashAd();
        // ATSplashAd reports no ad for an empty placement id, and the game is then expected to
        // start without a wait.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("lemon_splash_id", "");
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        ShadowLooper.idleMainLooper();
        assertGameStarted(activity);
    }

    @Test
    public void resumingAfterSplashAdLoadStartsGame() {
        skipToSplashAd();
        ActivityController<LemonSplashActivity> controller = Robolectric.buildActivity(LemonSplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(controller.get().isFinishing());
        // Pausing and resuming after the load but before the dismissal is expected to start the
        // game at once.
        controller.pause().resume();
        assertGameStarted(controller.get());
    }

    @Test
    public void startsMainActivityOfMetaDataAndFinishes() {
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        // Called directly, outside the privacy and ad flow, it starts the game and finishes.
        activity.startGameActivity();
        assertGameStarted(activity);
    }

    @Test
    public void swallowsBackAndHome() {
        LemonSplashActivity activity = start(LemonSplashActivity.class);
        // A true result from onKeyDown means the key is consumed, and the splash must stay open
        // after both back and home.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());
    }
}
