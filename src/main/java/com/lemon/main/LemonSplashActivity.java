/*
 * Launch activity that shows a launcher image, runs a privacy acceptance step, optionally asks for
 * runtime permissions, loads and shows a splash ad, and then starts the game activity named in
 * manifest metadata. If privacy is accepted it calls initAds, and if declined it shows an exit
 * dialog. initAds either fetches the ad at once or checks permissions first. A permission result
 * fetches the ad when phone-state access is granted and otherwise goes straight to the game. Ad
 * callbacks go to LemonSplashAdListener, which starts the game on error, dismissal or skip. Its
 * load callback sets mCanJump, which makes onResume start the game.
 */
package com.lemon.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.china.api.ATChinaSDKHandler;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bz.simplesdk.adviewdomestic.AdViewDomestic;
import com.lemon.api.LemonApi;
import com.lemon.utils.AppUtils;
import com.lemon.utils.PrivacyMgr;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pj.t;

public class LemonSplashActivity extends Activity {

    /**
     * android.R.id.content frame; both the launcher image and the splash ad are drawn into it.
     */
    public FrameLayout mRootView;
    ATSplashAd mSplashAd;
    /**
     * Set true by LemonSplashAdListener.onAdLoad; once true, onResume leaves for the game.
     */
    boolean mCanJump = false;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Collects permissions found not granted by checkAndRequestPermissions; an empty list means no
     * request is made.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    public ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first because later steps read LemonApi.mToponInfo.
        LemonApi.init(this);
        t.run(LemonSplashActivity.this);
        AdViewDomestic.run(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //全面屏适配
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // On Android 9 and later, lets the window draw into the display cutout along the short
            // edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        //去标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // requestFeature above must run before any content is set, so it comes before
        // super.onCreate.
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mRootView = findViewById(android.R.id.content);
        // A missing asset makes open throw IOException, which is only printed, so the activity
        // goes on without the image.
        try {
            initLauncher();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //沉浸式全屏：隐藏状态栏和导航栏
        int uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().getDecorView().findViewById(android.R.id.content).setForceDarkAllowed(false);
        }
        PrivacyMgr.getInstance().doAccept(this, LemonApi.mToponInfo.mLemonIsPrivacy, LemonApi.mToponInfo.mLemonIsRealName, new PrivacyMgr.AcceptListener() {
            @Override
            public void onAccept(boolean isAccept) {
                if (isAccept) {
                    initAds();
                } else {
                    exitApp();
                }
            }
        });
    }

    private void exitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the button, which exits the app.
        AlertDialog dialog = builder.setCancelable(false).setTitle("提示").setMessage("当前时间段无法进入游戏，谢谢你对游戏的喜欢！").setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.exitApp(LemonSplashActivity.this);
            }
        }).create();
        dialog.show();
    }

    private void initAds() {
        // With mLemonIsRealName true, permissions are skipped. Otherwise Android 6.0 and later
        // (above API 22) check runtime permissions first, and older versions grant them at
        // install, so the ad loads directly.
        if (LemonApi.mToponInfo.mLemonIsRealName) {
            fetchSplashAd();
        } else {
            new ATChinaSDKHandler();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                checkAndRequestPermissions();
            } else {
                fetchSplashAd();
            }
        }
    }

    /**
     * Reads lemon/launcher-land.png in landscape and lemon/launcher.png in portrait from the
     * assets.
     */
    private void initLauncher() throws IOException {
        Bitmap bitmap;
        if (AppUtils.isScreenLand(this)) {
            try (InputStream in = LemonSplashActivity.this.getAssets().open("lemon" + File.separator + "launcher-land.png")) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            try (InputStream in = LemonSplashActivity.this.getAssets().open("lemon" + File.separator + "launcher.png")) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        // Names of the entries directly under assets/lemon; contains() means either name passes
        // the check whatever the orientation.
        String[] array = getAssets().list("lemon");
        boolean isExists = false;
        for (String fileName : array) {
            if (fileName.contains("launcher-land.png") || fileName.contains("launcher.png")) {
                isExists = true;
                break;
            }
        }
        // The image is added only if some file under lemon has one of the two names and
        // the decode returned non-null.
        if (isExists) {
            if (bitmap != null) {
                mImageView = new ImageView(getApplicationContext());
                mImageView.setImageBitmap(bitmap);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mRootView.addView(mImageView);
            }
        }
    }

    private boolean hasNecessaryPMSGranted() {
        // On Android 10 and later READ_PHONE_STATE is never requested, so it counts as granted;
        // below that only this permission decides, and storage or location results do not matter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // A granted phone-state permission leads to the splash ad, and otherwise the ad is
            // skipped and the game starts at once.
            if (hasNecessaryPMSGranted()) {
                fetchSplashAd();
            } else {
                startGameActivity();
            }
        }
    }

    private void checkAndRequestPermissions() {
        if (!LemonApi.mToponInfo.mLemonIsRealName) {
            // READ_PHONE_STATE is asked for only below Android 10; storage and location are asked
            // for on every version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        // With nothing missing, no request is made and onRequestPermissionsResult never fires, so
        // the ad is fetched here instead.
        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        } else {
            ActivityCompat.requestPermissions(this, mNeedRequestPMSList.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after an ad has loaded, so coming back to this activity after that point
        // leaves for the game.
        if (mCanJump) {
            next();
        }
    }

    /**
     * A first call would only arm the flag and a second would start the game. onResume calls it
     * only when mCanJump is already true, so that call starts the game.
     */
    private void next() {
        if (mCanJump) {
            startGameActivity();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so they cannot end the splash screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void startGameActivity() {
        // Target class name comes from the manifest meta-data "main_activity" and is resolved
        // inside this package; finishing afterwards keeps the splash out of the back stack.
        String localActivity = AppUtils.getMetaValue(this, "main_activity");
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(this.getPackageName(), localActivity);
        intent.setComponent(componentName);
        startActivity(intent);
        LemonSplashActivity.this.finish();
    }

    private void fetchSplashAd() {
        final LemonSplashAdListener listener = new LemonSplashAdListener(this);
        // A new listener and ad are made per call; the ad is shown into mRootView as soon as it
        // loads, over the launcher image.
        mSplashAd = new ATSplashAd(LemonApi.mToponInfo.mLemonSplashId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoad();
                mSplashAd.show(LemonSplashActivity.this, mRootView);
            }

            @Override
            public void onNoAdError(AdError adError) {
                // A load failure is reported with code -1, which sends the user to the game.
                listener.onAdShowError(-1, adError.getFullErrorInfo());
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                listener.onAdShowStart();
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                listener.onAdShowEnd();
            }
        });
        mSplashAd.loadAd();
    }

}
