/*
 * One shared instance asks for consent and reports the answer once through AcceptListener: at once
 * when isPrivacy is false, otherwise when one of the dialog's two buttons is pressed.
 */
package com.lemon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks for privacy consent in a dialog that can't be cancelled. With privacy off it accepts at once.
 */
public class PrivacyMgr {

    private static final PrivacyMgr sInstance = new PrivacyMgr();

    public interface AcceptListener {
        void onAccept(boolean isAccept);
    }

    public static PrivacyMgr getInstance() {
        return sInstance;
    }

    public void doAccept(Activity activity, boolean isPrivacy, boolean isRealName, final AcceptListener listener) {
        if (!isPrivacy) {
            // This path calls back before doAccept returns, while the dialog path calls back
            // later, from a button click.
            listener.onAccept(true);
            return;
        }
        // With cancelling off, back or an outside touch can't close the dialog, so only its
        // buttons close it and call the listener.
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("用户协议与隐私政策").setMessage("请阅读并同意《用户协议》和《隐私政策》后进入游戏。").setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onAccept(true);
            }
        }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onAccept(false);
            }
        }).create().show();
    }
}
