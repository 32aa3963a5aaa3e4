// Stand-in for the game SDK: a local guest signs in, nothing is paid, calls are logged.
package com.gmogamesdk.v5;

import android.app.Activity;
import android.util.Log;

import com.gmogamesdk.v5.model.GMOUserLoginResult;

import lombok.Getter;

import java.util.Arrays;
import java.util.UUID;

public class GMOGameSDK {
    @Getter private static final GMOGameSDK instance = new GMOGameSDK();
    private GMOSDKCallback callback;
    @Getter private GMOUserLoginResult userInfo;

    private static void log(String call, Object... args) {
        Log.i("GMOGameSDK", call + Arrays.toString(args));
    }

    public void configure(Activity activity, GMOSDKCallback callback) {
        this.callback = callback;
        log("configure");
    }

    public void setAutoShowLoginDialog(boolean show) {
        log("setAutoShowLoginDialog", show);
    }

    public void setKeepLoginSession(boolean keep) {
        log("setKeepLoginSession", keep);
    }

    public void setSDKButtonVisibility(boolean visible) {
        log("setSDKButtonVisibility", visible);
    }

    public void showLoginView() {
        log("showLoginView");
        userInfo = new GMOUserLoginResult("guest-" + UUID.randomUUID(), UUID.randomUUID().toString());
        callback.onUserLoginSuccess(userInfo);
    }

    public boolean isUserLoggedIn() {
        return userInfo != null;
    }

    public void logout() {
        log("logout");
        userInfo = null;
        callback.onUserLogout("");
    }

    public void setRoleWithRoleName(String roleID, String roleName, String roleLevel, String vipLevel) {
        log("setRoleWithRoleName", roleID, roleName, roleLevel, vipLevel);
    }

    public void trackLevel(int level) {
        log("trackLevel", level);
    }

    public void showPaymentViewWithPackageID(String packageID) {
        log("showPaymentViewWithPackageID", packageID);
        callback.onClosePaymentView();
    }

    public void closePaymentView() {
        log("closePaymentView");
    }
}
