/*
 * Runs MainActivity under Robolectric against the logging SDK and Unity stubs, and checks each
 * action by the INFO log lines it produces, in order. SDK calls appear as name[args], and messages
 * to the game as target, method and parameter. setUp builds an activity, points its messages at G
 * with doInit, and reads by reflection the callback the activity registered, so tests can raise
 * SDK events directly.
 */
package com.lanrivex.phonglang;

import static org.junit.Assert.*;

import android.util.Log;

import com.gmogamesdk.v5.GMOGameSDK;
import com.gmogamesdk.v5.GMOSDKCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private GMOSDKCallback sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.doInit("G");
        sdk = ReflectionHelpers.getField(GMOGameSDK.getInstance(), "callback");
    }

    // What the SDK is asked and the game gets during the calls.
    private static void check(Runnable calls, String... expected) {
        // Clearing first keeps setUp's lines out of the comparison, and filtering to INFO lets
        // other log levels pass unchecked.
        ShadowLog.clear();
        calls.run();
        assertArrayEquals(expected, ShadowLog.getLogs().stream().filter(log -> log.type == Log.INFO)
                .map(log -> log.msg).toArray());
    }

    @Test
    public void startConfiguresTheSdk() {
        // Setting up a second activity repeats the SDK configuration; the empty brackets show
        // configure was logged with no arguments.
        check(() -> Robolectric.buildActivity(MainActivity.class).setup(), "setAutoShowLoginDialog[false]",
                "setKeepLoginSession[true]", "setSDKButtonVisibility[true]", "configure[]");
    }

    @Test
    public void doInitNamesTheTarget() {
        // The trailing space is an empty parameter, and events raised later also go to the new
        // target.
        check(() -> activity.doInit("Game"), "Game InitCallBack ");
        check(sdk::onRatingSuccess, "Game RatingCallBack 0");
    }

    @Test
    public void loginSignsInAGuest() {
        assertEquals("0", activity.isUserLoggedIn());
        check(activity::login, "showLoginView[]", "G LoginCallBack 0");
        assertEquals("1", activity.isUserLoggedIn());
        // The stub's user id is guest- plus a 36-character UUID, 42 in all, and its token is a
        // bare UUID, so these lengths show the activity passes both through unchanged.
        assertEquals(42, activity.getUserId_2().length());
        assertEquals(36, activity.getAccessToken().length());
    }

    @Test
    public void logoutSignsOut() {
        activity.login();
        check(activity::logout, "logout[]", "G LogoutCallBack 0");
        assertEquals("0", activity.isUserLoggedIn());
    }

    @Test
    public void setRoleReachesTheSdk() {
        check(() -> activity.setRole("r", "Hero", "10", "2"), "setRoleWithRoleName[r, Hero, 10, 2]");
    }

    @Test
    public void keepLoginSessionOnlyForOne() {
        check(() -> activity.setKeepLoginSession("1"), "setKeepLoginSession[true]");
        // "1" turns the session on, and null turns it off without an error.
        check(() -> activity.setKeepLoginSession(null), "setKeepLoginSession[false]");
    }

    @Test
    public void trackLevelTakesANumber() {
        check(() -> activity.trackLevel("12"), "trackLevel[12]");
        // The level is parsed as an int, so non-numeric text throws.
        assertThrows(NumberFormatException.class, () -> activity.trackLevel("twelve"));
    }

    @Test
    public void payClosesUnpaidUntilTheSdkReportsAPayment() {
        // The stub closes the payment view at once, so the game first hears of the close with an
        // empty parameter; a reported payment then closes the view and sends 0.
        check(() -> activity.pay("gem"), "showPaymentViewWithPackageID[gem]", "G ClosePayViewCallBack ");
        check(() -> sdk.onPaymentSuccess(null, ""), "closePaymentView[]", "G PayCallBack 0");
    }

    @Test
    public void sdkEventsReachTheGame() {
        check(sdk::onCloseLoginView, "G CloseLoginViewCallBack ");
        check(() -> sdk.onShareFacebookSuccess(null), "G ShareFacebookCallBack 0");
        // Share success sends 0 and failure sends 1; the phone number is passed on as is.
        check(() -> sdk.onShareFacebookFail(null), "G ShareFacebookCallBack 1");
        check(() -> sdk.onUpdatePhonenumber("0901"), "G UpdatePhoneNumberCallBack 0901");
    }
}
