// Stand-in for the game SDK's callback.
package com.gmogamesdk.v5;

import com.gmogamesdk.v5.model.GMOPaymentResult;
import com.gmogamesdk.v5.model.GMOUserLoginResult;

public interface GMOSDKCallback {
    void onUserLoginSuccess(GMOUserLoginResult userInfo);
    void onUserLogout(String message);
    void onCloseLoginView();
    void onGetPhonenumber(String number);
    void onPaymentSuccess(GMOPaymentResult result, String message);
    void onClosePaymentView();
    String getPaymentState(String state);
    void onShareFacebookSuccess(GMOUserLoginResult userInfo);
    void onShareFacebookFail(GMOUserLoginResult userInfo);
    void onOpenFanpage();
    void onOpenGroup();
    void onUpdatePhonenumber(String number);
    void onRatingSuccess();
}
