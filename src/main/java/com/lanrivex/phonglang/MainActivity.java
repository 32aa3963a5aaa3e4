/*
 * Connects a Unity game to the GMO game SDK. On creation it sets the login behaviour, shows the
 * SDK's floating button and registers a listener that forwards SDK events to a Unity GameObject
 * through UnitySendMessage, naming a method and passing a string status. The public methods are
 * entry points the game calls. Those that open SDK views or log out are posted to the UI thread,
 * while queries and setters call the SDK directly. doInit changes the shared target GameObject
 * name, so callbacks sent before it go to the default "CoreRoot".
 */
package com.lanrivex.phonglang;

import android.os.Bundle;

import com.gmogamesdk.v5.GMOGameSDK;
import com.gmogamesdk.v5.GMOSDKCallback;
import com.gmogamesdk.v5.model.GMOPaymentResult;
import com.gmogamesdk.v5.model.GMOUserLoginResult;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Static and mutable. sendCallback reads it on every call, so a change made by doInit applies
     * to each callback sent afterwards.
     */
    public static String CALLBACK_GAMEOBJECT_NAME = "CoreRoot";
    /**
     * Each value is a method name that UnitySendMessage invokes on the target GameObject, so the
     * Unity side needs methods with exactly these names.
     */
    public static String CALLBACK_INIT = "InitCallBack";
    public static String CALLBACK_USERLOGIN = "LoginCallBack";
    public static String CALLBACK_USERLOGOUT = "LogoutCallBack";
    public static String CALLBACK_CLOSELOGINVIEW = "CloseLoginViewCallBack";
    public static String CALLBACK_PAY = "PayCallBack";
    public static String CALLBACK_CLOSEPAYVIEW = "ClosePayViewCallBack";
    public static String CALLBACK_SHAREFACEBOOK = "ShareFacebookCallBack";
    public static String CALLBACK_UPDATEPHONENUMBER = "UpdatePhoneNumberCallBack";
    public static String CALLBACK_RATING = "RatingCallBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login view is never opened automatically here; the game opens it through login().
        // Keeping the session starts enabled and can be changed later through
        // setKeepLoginSession(String).
        GMOGameSDK.getInstance().setAutoShowLoginDialog(false);
        GMOGameSDK.getInstance().setKeepLoginSession(true);

        //Show or hide sdk floating button
        GMOGameSDK.getInstance().setSDKButtonVisibility(true);

        //Init SDK
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GMOGameSDK.getInstance().configure(MainActivity.this, new GMOSDKCallback() {
                    @Override
                    public void onUserLoginSuccess(GMOUserLoginResult userInfo) {
                        // Status strings sent to Unity use "0" for success, and only the Facebook
                        // share failure sends "1".
                        MainActivity.sendCallback(CALLBACK_USERLOGIN, "0");
                    }

                    @Override
                    public void onUserLogout(String message) {
                        MainActivity.sendCallback(CALLBACK_USERLOGOUT, "0");
                    }

                    @Override
                    public void onCloseLoginView() {
                        MainActivity.sendCallback(CALLBACK_CLOSELOGINVIEW, null);
                    }

                    @Override
                    public void onGetPhonenumber(String number) {

                    }


                    @Override
                    public void onPaymentSuccess(GMOPaymentResult gmoPaymentResult, String message) {
                        // The payment view is closed before the game is told the purchase
                        // succeeded.
                        GMOGameSDK.getInstance().closePaymentView();
                        MainActivity.sendCallback(CALLBACK_PAY, "0");
                    }

                    @Override
                    public void onClosePaymentView() {
                        MainActivity.sendCallback(CALLBACK_CLOSEPAYVIEW, null);
                    }

                    @Override
                    public String getPaymentState(String s) {
                        // Returns an empty string for every state query.
                        return "";
                    }

                    @Override
                    public void onShareFacebookSuccess(GMOUserLoginResult gmoUserLoginResult) {
                        MainActivity.sendCallback(CALLBACK_SHAREFACEBOOK, "0");
                    }

                    @Override
                    public void onShareFacebookFail(GMOUserLoginResult gmoUserLoginResult) {
                        MainActivity.sendCallback(CALLBACK_SHAREFACEBOOK, "1");
                    }

                    @Override
                    public void onOpenFanpage() {
                    }

                    @Override
                    public void onOpenGroup() {
                    }

                    @Override
                    public void onUpdatePhonenumber(String phonenumber) {
                        MainActivity.sendCallback(CALLBACK_UPDATEPHONENUMBER, phonenumber);
                    }

                    @Override
                    public void onRatingSuccess() {
                        MainActivity.sendCallback(CALLBACK_RATING, "0");
                    }
                });
            }
        });
    }


    /**
     * A null parameter becomes "", so sendCallback(CALLBACK_CLOSELOGINVIEW, null) calls
     * CloseLoginViewCallBack with an empty string on the current GameObject.
     */
    public static void sendCallback(String callbackName, String parameter) {
        if (parameter == null) {
            parameter = "";
        }
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callbackName, parameter);
    }

    /**
     * Stores the name first, then posts the init callback, so that callback and all later ones
     * reach the new GameObject.
     */
    public void doInit(final String gameObjectName) {
        //CALLBACK GAMEOBJECT NAME
        CALLBACK_GAMEOBJECT_NAME = gameObjectName;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.sendCallback(CALLBACK_INIT,null);
            }
        });

    }

    public void login() {
        //Show Login View
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GMOGameSDK.getInstance().showLoginView();
            }
        });
    }

    /**
     * Reads the SDK's current user info and does not itself check whether a user is logged in.
     */
    public String getAccessToken() {
        return GMOGameSDK.getInstance().getUserInfo().getAccessToken();
    }

    public String getUserId_2() {
        return GMOGameSDK.getInstance().getUserInfo().getUserId();
    }

    public void setRole(String roleID, String roleName, String roleLevel, String vipLevel) {
        GMOGameSDK.getInstance().setRoleWithRoleName(roleID, roleName, roleLevel, vipLevel);
    }

    /**
     * Returns the string "1" or "0" instead of a boolean, matching the status strings used in
     * callbacks.
     */
    public String isUserLoggedIn() {
        return (GMOGameSDK.getInstance().isUserLoggedIn() ? "1" : "0");
    }

    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GMOGameSDK.getInstance().logout();
            }
        });
    }

    public void setKeepLoginSession(String flag) {
        // Only the exact string "1" turns the session on; "true", "01" or null all turn it off.
        boolean autoLogin = "1".equals(flag);

        GMOGameSDK.getInstance().setKeepLoginSession(autoLogin);
    }

    public void trackLevel(String level) {
        // The level must be decimal digits, so "12" tracks 12, while "12a" makes parseInt throw
        // NumberFormatException.
        GMOGameSDK.getInstance().trackLevel(Integer.parseInt(level));
    }

    public void pay(String packageID) {
        // The outcome reaches Unity later through onPaymentSuccess or onClosePaymentView, not as a
        // return value.
        GMOGameSDK.getInstance().showPaymentViewWithPackageID(packageID);
    }
}
