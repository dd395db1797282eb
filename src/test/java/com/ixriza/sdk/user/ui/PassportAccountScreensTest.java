package com.ixriza.sdk.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.entry.IxriZaAccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaAccountTest;
import com.ixriza.sdk.user.base.EmailApiManager;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.PassportManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.country.CountryManager;
import com.ixriza.sdk.user.base.util.PwdUtil;
import com.ixriza.sdk.user.base.util.RouteUtil;
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper;
import com.ixriza.sdk.user.viewmodels.MobileViewModel;
import com.ixriza.server.PassportEndpoints;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.UserEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's register and reset screens (email and mobile passport accounts) against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class PassportAccountScreensTest {

    private Activity game;
    private int reloads;
    private final List<IxriZaUserInfo> logins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaAccountTest.startAccounts(game, logins::add, () -> reloads++);
        IxriZaAccount.login(game);
        await(() -> !logins.isEmpty());
    }

    /**
     * The accounts these screens log in, the last click and the last picked country stay behind:
     * later tests start from the device's visitor, an unthrottled click and the default country.
     */
    @After
    public void logOut() {
        AccountManager.getInstance().reset();
        AccountCache.getInstance().saveLastAccountJson("");
        ThrottlerFastClicksHelper.previousTag = "";
        new SharedPrefUtil(IxriZaCore.getApplicationContext(), CountryManager.SP_NAME).putString(CountryManager.SP_KEY_COUNTRY_SELECT_LAST, "");
    }

    /**
     * Register as the game reaches it: the switch-account screen's register link (after the
     * guest's warning) opens the register screen; the address is checked, a code is mailed, the
     * password and the code register the account, whose session is saved, and the game reloads
     * into it.
     */
    @Test
    public void registerFromTheSwitchAccountScreen() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        ThrottlerFastClicksHelper.previousTag = "";
        IxriZaAccount.showSwitchAccountView(game);
        FragmentActivity screens = startedScreen();
        View emailPage = registerByEmail(screens);
        ((EditText) emailPage.findViewById(R.id.llEmail).findViewById(R.id.etEmail)).setText(email);
        assertTrue(emailPage.findViewById(R.id.btnNext).performClick());
        await(() -> screens.getSupportFragmentManager().findFragmentByTag("register_email_step_two") != null);
        await(() -> PassportEndpoints.code(email, "passport_bind") != null);

        View stepTwo = page(screens, "register_email_step_two");
        ((EditText) stepTwo.findViewById(R.id.llEmailPwd).findViewById(R.id.etPwd)).setText("secret1");
        ((EditText) stepTwo.findViewById(R.id.llEmailVerifyCode).findViewById(R.id.etVerifyCode))
                .setText(PassportEndpoints.code(email, "passport_bind"));
        int reloadsBefore = reloads;
        assertTrue(stepTwo.findViewById(R.id.btnReg).performClick());
        await(() -> reloads > reloadsBefore);

        String userId = PassportEndpoints.names().get(email);
        assertEquals(PwdUtil.encryptSDKPwd("secret1"), PassportEndpoints.passwords().get(userId));
        String session = UserEndpoints.accounts().get(userId).get("sessionid").getAsString();
        assertEquals(userId + "IxriZa" + session, PassportManager.getInstance().getAutoLoginSession(email));
        assertEquals(userId, gameLogin().getUserId());
    }

    /**
     * Register with a mobile number (of the default country, Saudi Arabia: 5 and eight digits): a
     * refused send shows the server's message; the number gets a texted code, the code is checked,
     * the password step registers the number, whose session is saved, and the game reloads into
     * it, closing the screens: Lua hears the account is a mobile one.
     */
    @Test
    public void registerWithMobileNumber() throws Exception {
        String mobile = String.format("5%08d", System.nanoTime() % 100000000L);
        Bundle firstPage = new Bundle();
        firstPage.putInt("first_fragment_page", 2);
        RouteUtil.open(game, "register_step_one", firstPage, true);
        FragmentActivity screens = startedScreen();
        Fragment register = screens.getSupportFragmentManager().findFragmentByTag("register_step_one");
        View mobilePage = register.getChildFragmentManager().findFragmentByTag("register_mobile_step_one").getView();
        ((EditText) mobilePage.findViewById(R.id.llArea).findViewById(R.id.etMobile)).setText(mobile);
        View codeView = mobilePage.findViewById(R.id.llVerifyCode);
        // A code the server refuses to send shows its message.
        PlatformServer.Endpoint sendCode = PlatformServer.endpoint("uc/passport/getMobileVc");
        PlatformServer.handle("uc/passport/getMobileVc", call -> {
            throw new PlatformServer.Failure("BUSINESS_VC_TOO_OFTEN", "too many codes");
        });
        try {
            assertTrue(codeView.findViewById(R.id.btnCountDown).performClick());
            await(() -> "too many codes[BUSINESS_VC_TOO_OFTEN]".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PlatformServer.handle("uc/passport/getMobileVc", sendCode);
        }
        assertTrue(codeView.findViewById(R.id.btnCountDown).performClick());
        ((EditText) codeView.findViewById(R.id.etVerifyCode)).setText(codeOnScreen(mobilePage, mobile));
        assertTrue(mobilePage.findViewById(R.id.btnNext).performClick());
        await(() -> screens.getSupportFragmentManager().findFragmentByTag("register_mobile_step_two") != null);

        View stepTwo = page(screens, "register_mobile_step_two");
        ((EditText) stepTwo.findViewById(R.id.llPwd).findViewById(R.id.etPwd)).setText("secret1");
        int reloadsBefore = reloads;
        assertTrue(stepTwo.findViewById(R.id.btnReg).performClick());
        await(() -> reloads > reloadsBefore);
        assertTrue(screens.isFinishing());

        String userId = null;
        for (java.util.Map.Entry<String, String> e : PassportEndpoints.mobiles().entrySet()) {
            if (e.getKey().endsWith(" " + mobile)) {
                userId = e.getValue();
            }
        }
        assertNotNull(userId);
        assertEquals(PwdUtil.encryptSDKPwd("secret1"), PassportEndpoints.passwords().get(userId));
        assertEquals(userId, gameLogin().getUserId());
        assertTrue(org.cocos2dx.lua.UserSDKManager.returnAccountBindType("mobile"));
    }

    /**
     * Back goes one screen down: register step two (header arrow) to step one, step one (system
     * back) to the log-in screen, which stays open; back there closes the screens.
     */
    @Test
    public void backReturnsToTheScreenBelow() throws Exception {
        ThrottlerFastClicksHelper.previousTag = "";
        IxriZaAccount.showSwitchAccountView(game);
        FragmentActivity screens = startedScreen();
        View emailPage = registerByEmail(screens);
        Fragment register = screens.getSupportFragmentManager().findFragmentByTag("register_step_one");
        ((EditText) emailPage.findViewById(R.id.llEmail).findViewById(R.id.etEmail)).setText("back" + System.nanoTime() + "@example.com");
        assertTrue(emailPage.findViewById(R.id.btnNext).performClick());
        await(() -> screens.getSupportFragmentManager().findFragmentByTag("register_email_step_two") != null);

        assertTrue(page(screens, "register_email_step_two").findViewById(R.id.ivBack).performClick());
        idle();
        assertNull(screens.getSupportFragmentManager().findFragmentByTag("register_email_step_two"));
        assertTrue(register.isVisible());
        // Mobile step one takes input again after back from step two: its Confirm opens it again.
        assertTrue(emailPage.findViewById(R.id.btnMobile).performClick());
        idle();
        View mobilePage = mobilePage(screens);
        String mobile = String.format("5%08d", System.nanoTime() % 100000000L);
        ((EditText) mobilePage.findViewById(R.id.llArea).findViewById(R.id.etMobile)).setText(mobile);
        assertTrue(mobilePage.findViewById(R.id.llVerifyCode).findViewById(R.id.btnCountDown).performClick());
        String code = codeOnScreen(mobilePage, mobile);
        for (int i = 0; i < 2; i++) {
            ((EditText) mobilePage.findViewById(R.id.llVerifyCode).findViewById(R.id.etVerifyCode)).setText(code);
            assertTrue(mobilePage.findViewById(R.id.btnEmail).isEnabled());
            assertTrue(mobilePage.findViewById(R.id.btnNext).isEnabled());
            assertTrue(mobilePage.findViewById(R.id.btnNext).performClick());
            await(() -> screens.getSupportFragmentManager().findFragmentByTag("register_mobile_step_two") != null);
            screens.onBackPressed();
            idle();
            assertNull(screens.getSupportFragmentManager().findFragmentByTag("register_mobile_step_two"));
        }
        screens.onBackPressed();
        idle();
        assertNull(screens.getSupportFragmentManager().findFragmentByTag("register_step_one"));
        assertTrue(screens.getSupportFragmentManager().findFragmentByTag("login_switch_fragment").isVisible());
        assertFalse(screens.isFinishing());
        screens.onBackPressed();
        idle();
        assertTrue(screens.isFinishing());
    }

    /**
     * The country picked (by search) in the picker that mobile register's dialing code opens goes
     * with the code request, and is preselected the next time; the log-in screen's mobile reset
     * shows and sends the saved account's own code and region, not the pick.
     */
    @Test
    public void pickedCountryGoesWithTheCodeRequest() throws Exception {
        String saudi = String.format("5%08d", System.nanoTime() % 100000000L);
        MobileViewModel account = new MobileViewModel();
        account.sendVerifyCode(game, saudi, "966", "SA", null, null);
        await(() -> sentCode(saudi) != null);
        int reloadsBefore = reloads;
        account.registerByMobile(game, "966", saudi, "SA", "secret1", sentCode(saudi));
        await(() -> reloads > reloadsBefore);
        gameLogin();

        Bundle firstPage = new Bundle();
        firstPage.putInt("first_fragment_page", 2);
        RouteUtil.open(game, "register_step_one", firstPage, true);
        FragmentActivity screens = startedScreen();
        View mobilePage = mobilePage(screens);
        assertTrue(mobilePage.findViewById(R.id.tvAreaCode).performClick());
        idle();
        ((EditText) page(screens, "country_area_code_picker").findViewById(R.id.etSearch)).setText("Egypt");
        RecyclerView list = page(screens, "country_area_code_picker").findViewById(R.id.rvCountries);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        assertTrue(list.getChildAt(0).performClick());
        idle();
        assertNull(screens.getSupportFragmentManager().findFragmentByTag("country_area_code_picker"));
        assertEquals("+20", ((TextView) mobilePage.findViewById(R.id.tvAreaCode)).getText().toString());

        ((EditText) mobilePage.findViewById(R.id.llArea).findViewById(R.id.etMobile)).setText(String.format("1%09d", System.nanoTime() % 1000000000L));
        int sent = PlatformServer.calls("uc/passport/getMobileVc").size();
        assertTrue(mobilePage.findViewById(R.id.llVerifyCode).findViewById(R.id.btnCountDown).performClick());
        await(() -> PlatformServer.calls("uc/passport/getMobileVc").size() > sent);
        assertEquals("20", PlatformServer.calls("uc/passport/getMobileVc").get(sent).param("areacode"));

        ThrottlerFastClicksHelper.previousTag = "";
        IxriZaAccount.showSwitchAccountView(game);
        FragmentActivity login = startedScreen();
        assertTrue(page(login, "login_switch_fragment").findViewById(R.id.tvForget).performClick());
        idle();
        assertTrue(page(login, "reset_password_selector").findViewById(R.id.rlMobile).performClick());
        idle();
        View reset = page(login, "mobile_reset_pwd_step_one");
        // The account's region is looked up on the country thread (after the default country).
        CountryManager.getInstance().singleThreadExecutor.submit(() -> { }).get();
        idle();
        assertEquals("+966", ((TextView) reset.findViewById(R.id.tvAreaCode)).getText().toString());
        int resets = PlatformServer.calls("uc/passport/getMobileVc").size();
        assertTrue(reset.findViewById(R.id.llVerifyCode).findViewById(R.id.btnCountDown).performClick());
        await(() -> PlatformServer.calls("uc/passport/getMobileVc").size() > resets);
        assertEquals("966", PlatformServer.calls("uc/passport/getMobileVc").get(resets).param("areacode"));
        assertEquals("SA", PlatformServer.calls("uc/passport/getMobileVc").get(resets).param("regioncode"));

        RouteUtil.open(game, "register_step_one", firstPage, true);
        assertEquals("+20", ((TextView) mobilePage(startedScreen()).findViewById(R.id.tvAreaCode)).getText().toString());
    }

    /** The log-in screen's register link (after the guest's warning): register's e-mail page. */
    private static View registerByEmail(FragmentActivity screens) {
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(page(screens, "login_switch_fragment").findViewById(R.id.tvReg).performClick());
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        if (warning != null && warning != before && warning.isShowing()) {
            warning.findViewById(R.id.positive_btn).performClick();
            idle();
        }
        Fragment register = screens.getSupportFragmentManager().findFragmentByTag("register_step_one");
        assertNotNull(register);
        return register.getChildFragmentManager().findFragmentByTag("register_email_step_one").getView();
    }

    private static View mobilePage(FragmentActivity screens) {
        Fragment register = screens.getSupportFragmentManager().findFragmentByTag("register_step_one");
        return register.getChildFragmentManager().findFragmentByTag("register_mobile_step_one").getView();
    }

    /** The code texted to the number, once its answer reached the page: the count-down runs and the page is not busy. */
    private static String codeOnScreen(View page, String mobile) throws Exception {
        await(() -> sentCode(mobile) != null && !page.findViewById(R.id.btnCountDown).isEnabled()
                && page.findViewById(R.id.btnEmail).isEnabled());
        return sentCode(mobile);
    }

    private static String sentCode(String mobile) {
        for (java.util.Map.Entry<String, String> e : PassportEndpoints.codes().entrySet()) {
            if (e.getKey().endsWith(" " + mobile + "/passport_bind")) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Reset: the address gets a code, the second step takes the code and a new password; the
     * server keeps the new password, the saved session is dropped and the screen goes back.
     */
    @Test
    public void resetPasswordThroughBothSteps() throws Exception {
        String email = "reset" + System.nanoTime() + "@example.com";
        final boolean[] registered = {false};
        EmailApiManager.getInstance().registerWithEmail(game, email, "oldsecret1", "", new UserApiActionCallback() {
            @Override public void onSuccess() { registered[0] = true; }
        });
        await(() -> registered[0]);
        String userId = PassportEndpoints.names().get(email);
        assertTrue(!TextUtils.isEmpty(PassportManager.getInstance().getAutoLoginSession(email)));
        assertEquals(userId, gameLogin().getUserId());

        FragmentActivity screens = openRoute("email_reset_pwd_step_one");
        View stepOne = page(screens, "email_reset_pwd_step_one");
        ((EditText) stepOne.findViewById(R.id.etEmail)).setText(email);
        assertTrue(stepOne.findViewById(R.id.btnConfirm).performClick());
        await(() -> screens.getSupportFragmentManager().findFragmentByTag("email_reset_pwd_step_two") != null);
        String code = PassportEndpoints.code(email, "reset_pwd");
        assertNotNull(code);

        View stepTwo = page(screens, "email_reset_pwd_step_two");
        EditText codeField = stepTwo.findViewById(R.id.llEmailVerifyCode).findViewById(R.id.etVerifyCode);
        codeField.setText(code);
        EditText passwordField = stepTwo.findViewById(R.id.llNewPwd).findViewById(R.id.etPwd);
        passwordField.setText("newsecret2");
        assertTrue(stepTwo.findViewById(R.id.btnConfirm).performClick());
        await(() -> PwdUtil.encryptSDKPwd("newsecret2").equals(PassportEndpoints.passwords().get(userId)));
        await(() -> TextUtils.isEmpty(PassportManager.getInstance().getAutoLoginSession(email)));
    }

    /** The game's login after a reload: it logs in with the account the screens saved. */
    private IxriZaUserInfo gameLogin() throws Exception {
        int before = logins.size();
        IxriZaAccount.login(game);
        await(() -> logins.size() > before);
        return logins.get(logins.size() - 1);
    }

    private FragmentActivity openRoute(String route) {
        RouteUtil.open(game, route, null, true);
        return startedScreen();
    }

    /** The user-centre activity the game's activity just started. */
    private FragmentActivity startedScreen() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(UCProxyActivity.class, started).setup().get();
        idle();
        return activity;
    }

    private static View page(FragmentActivity activity, String route) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(route);
        assertNotNull(route, fragment);
        assertNotNull(route, fragment.getView());
        return fragment.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
