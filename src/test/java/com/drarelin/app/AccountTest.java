/*
 * Drives the account screens end to end through UserRun helpers against StandInServer: password
 * and SMS-code login, both registration screens, password change and logout. Each test checks what
 * the user sees, such as toasts, tab text and visibility. It checks this together with
 * MyApplication.userSession, the IM client's user info and direct posts to server endpoints, so
 * the UI, the local session and the server must agree.
 */
package com.drarelin.app;

import android.app.Activity;
import android.view.View;

import android.content.DialogInterface;
import android.widget.Button;

import com.drarelin.app.activity.AccountLoginActivity;
import com.drarelin.app.activity.ForgetPwdActivity;
import com.drarelin.app.activity.LoginActivity;
import com.drarelin.app.activity.RegisterActivity;
import com.drarelin.app.utils.VerifyCodeTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.im.android.api.JMessageClient;
import server.StandInServer;

import static com.drarelin.app.UserRun.tap;
import static com.drarelin.app.UserRun.text;
import static com.drarelin.app.UserRun.type;
import static com.drarelin.app.UserRun.waitFor;
import static com.drarelin.app.UserRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J8–J11: log in, register, change the password and log out, from the my tab, against the
 * stand-in server and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void passwordLoginStoresSessionLogsInToImAndShowsTheProfile() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("小明", "secret1");
        MainActivity home = run.home();
        // The test starts logged out, and the logout entry stays hidden until a session exists.
        assertEquals(View.GONE, home.findViewById(R.id.item_logout).getVisibility());

        run.login(home, phone, "secret1");
        assertTrue(MyApplication.userSession.isLoggedIn());
        assertEquals(phone, MyApplication.userSession.getUserId());
        // The IM client must be logged in as the same phone, with the nickname given when the
        // account was created.
        assertEquals(phone, JMessageClient.getMyInfo().getUserName());
        assertEquals("小明", JMessageClient.getMyInfo().getNickname());
        waitFor("the my tab shows the name", () -> "小明".equals(text(home, R.id.tv_username)));
        assertTrue(home.findViewById(R.id.item_logout).isShown());
    }

    @Test
    public void wrongPasswordAndWrongCodeLeaveTheSessionAsItWas() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("小红", "secret2");
        MainActivity home = run.home();
        AccountLoginActivity login = run.openLogin(home);
        // Login with empty fields is refused on the device, so the toast asking for a phone number
        // is read at once, with no wait.
        tap(login, R.id.btn_login);
        assertEquals("请输入手机号", UserRun.toast());
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pwd, "wrong");
        tap(login, R.id.btn_login);
        waitForToast("密码错误");
        // A rejected password keeps the login screen open.
        assertFalse(login.isFinishing());

        // The SMS-code login screen shows the server's message for a wrong code.
        tap(login, R.id.tv_tip);
        LoginActivity codeLogin = run.follow(login, LoginActivity.class);
        type(codeLogin, R.id.et_phone, phone);
        tap(codeLogin, R.id.btn_send_verify_code);
        waitForToast("验证码发送成功，请查收");
        // Types a code that is certain to be wrong: if the last code sent is 000000 it types
        // 111111, otherwise 000000.
        type(codeLogin, R.id.et_code, "000000".equals(StandInServer.lastSmsCode(phone)) ? "111111" : "000000");
        tap(codeLogin, R.id.btn_login);
        waitForToast("验证码错误");
        // After the failed code the session stays empty, token included.
        assertFalse(MyApplication.userSession.isLoggedIn());
        assertEquals("", MyApplication.userSession.getLoginToken());

        // Typing the real code on the same screen must now log in and close the screen.
        type(codeLogin, R.id.et_code, StandInServer.lastSmsCode(phone));
        tap(codeLogin, R.id.btn_login);
        waitFor("code login", codeLogin::isFinishing);
        assertTrue(MyApplication.userSession.isLoggedIn());
        assertEquals(phone, MyApplication.userSession.getUserId());
    }

    @Test
    public void registerChecksPhoneAndPasswordsThenTheNewAccountLogsIn() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        AccountLoginActivity login = run.openLogin(home);
        tap(login, R.id.tv_head_register);
        assertTrue(login.findViewById(R.id.rl_p_module_register).isShown());
        // A four-digit number fails the format check before any request is sent, so the toast is
        // read without waiting.
        type(login, R.id.et_phone, "1234");
        tap(login, R.id.btn_send_verify_code);
        assertEquals("手机号格式不正确", UserRun.toast());

        String phone = UserRun.newPhone();
        type(login, R.id.et_phone, phone);
        tap(login, R.id.btn_send_verify_code);
        waitForToast("验证码发送成功，请查收");
        View sendCode = login.findViewById(R.id.btn_send_verify_code);
        // The send button becomes unclickable once its countdown starts.
        waitFor("the count starts", () -> !sendCode.isClickable());
        type(login, R.id.et_code, StandInServer.lastSmsCode(phone));
        type(login, R.id.et_nickname, "新同学");
        type(login, R.id.et_pwd_re, "pass123");
        type(login, R.id.et_pwd_again, "pass124");
        // Mismatched passwords are caught on the device; the next attempt changes only the second
        // field.
        tap(login, R.id.btn_register);
        assertEquals("两次输入的密码不一致", UserRun.toast());
        type(login, R.id.et_pwd_again, "pass123");
        tap(login, R.id.btn_register);
        waitForToast("注册成功，请登录");
        // After registering, the screen switches to its login part with the phone already filled
        // in.
        assertTrue(login.findViewById(R.id.rl_p_module_login).isShown());
        assertEquals(phone, text(login, R.id.et_username));

        type(login, R.id.et_pwd, "pass123");
        tap(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        // After leaving the login screen, the IM nickname and the my tab both show the new
        // account.
        run.back(login);
        assertEquals("新同学", JMessageClient.getMyInfo().getNickname());
        waitFor("the my tab shows the name", () -> "新同学".equals(text(home, R.id.tv_username)));

        // The other register screen, reached from the SMS-code login.
        UserRun.logout(home);
        login = run.openLogin(home);
        tap(login, R.id.tv_tip);
        LoginActivity codeLogin = run.follow(login, LoginActivity.class);
        tap(codeLogin, R.id.tv_register);
        RegisterActivity register = run.follow(codeLogin, RegisterActivity.class);
        String other = UserRun.newPhone();
        type(register, R.id.et_phone, other);
        tap(register, R.id.btn_send_verify_code);
        waitForToast("验证码发送成功，请查收");
        type(register, R.id.et_code, StandInServer.lastSmsCode(other));
        type(register, R.id.et_nickname, "另一位");
        type(register, R.id.et_pwd, "pass456");
        type(register, R.id.et_pwd_again, "pass456");
        tap(register, R.id.btn_ok);
        waitFor("registered", register::isFinishing);
        run.back(register);
        // Finishing registration here returns with a prompt to log in, not with a session.
        assertEquals("请登录", UserRun.toast());
        // A direct post to the login endpoint proves the account exists with that password,
        // because the reply carries code "1".
        assertTrue(UserRun.post("/appapi/login_mdo.php", "userid", other, "pwd", "pass456").contains("\"code\":\"1\""));
    }

    @Test
    public void changedPasswordReplacesTheOldOneAndEndsTheSession() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("改密", "old1234");
        MainActivity home = run.home();
        run.login(home, phone, "old1234");
        UserRun.tapItem(home, R.id.item_editpwd);
        ForgetPwdActivity change = run.follow(home, ForgetPwdActivity.class);
        // With the form empty, the toast asks for every field to be filled in.
        tap(change, R.id.btn_ok);
        assertEquals("请填写完整", UserRun.toast());
        type(change, R.id.et_phone, phone);
        tap(change, R.id.btn_send_verify_code);
        waitForToast("验证码发送成功，请查收");
        type(change, R.id.et_code, StandInServer.lastSmsCode(phone));
        type(change, R.id.et_pwd, "new1234");
        type(change, R.id.et_pwd_again, "new12345");
        tap(change, R.id.btn_ok);
        assertEquals("两次输入的密码不一致", UserRun.toast());
        type(change, R.id.et_pwd_again, "new1234");
        tap(change, R.id.btn_ok);
        waitForToast("密码已修改");
        run.back(change);

        // The server now rejects the old password with its wrong-password message.
        assertTrue(UserRun.post("/appapi/login_mdo.php", "userid", phone, "pwd", "old1234").contains("密码错误"));
        // Changing the password also ends the local session, and the my tab falls back to its
        // not-logged-in text.
        waitFor("the old session ends", () -> !MyApplication.userSession.isLoggedIn());
        assertEquals("未登录", text(home, R.id.tv_username));
        run.login(home, phone, "new1234");
        assertTrue(MyApplication.userSession.isLoggedIn());
    }

    @Test
    public void logoutEndsTheSessionOnServerAndTab() throws Exception {
        UserRun run = new UserRun();
        String phone = UserRun.newAccount("再见", "bye1234");
        MainActivity home = run.home();
        run.login(home, phone, "bye1234");
        String token = MyApplication.userSession.getLoginToken();
        UserRun.tapItem(home, R.id.item_logout);
        // The positive button leaves the session in place; the short pause gives any logout work
        // time to run before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.pause(300);
        assertTrue(MyApplication.userSession.isLoggedIn());

        UserRun.tapItem(home, R.id.item_logout);
        // Here the negative button is the one that logs out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("logged out", () -> !MyApplication.userSession.isLoggedIn());
        assertEquals("", MyApplication.userSession.getLoginToken());
        assertEquals("未登录", text(home, R.id.tv_username));
        assertEquals(View.GONE, home.findViewById(R.id.item_logout).getVisibility());
        // The server refuses the token saved before logout and asks for a new login.
        assertTrue(UserRun.post("/appapi/getuserinfo.php", "userid", phone, "token", token).contains("请重新登录"));
    }

    @Test
    public void verifyCodeButtonCountsDownAndComesBack() throws Exception {
        UserRun run = new UserRun();
        MainActivity home = run.home();
        AccountLoginActivity login = run.openLogin(home);
        tap(login, R.id.tv_head_register);
        type(login, R.id.et_phone, UserRun.newPhone());
        Button send = login.findViewById(R.id.btn_send_verify_code);
        // Reflection sets the register timer's countdown field to 3, so the test need not wait the
        // full 60 seconds.
        java.lang.reflect.Field countDown = VerifyCodeTimer.class.getDeclaredField("countDown");
        java.lang.reflect.Field timer = AccountLoginActivity.class.getDeclaredField("registerCodeTimer");
        timer.setAccessible(true);
        countDown.setAccessible(true);
        countDown.setInt(timer.get(login), 3);
        tap(login, R.id.btn_send_verify_code);
        // Either 3 or 2 may show, because a tick can pass before the check.
        waitFor("the count shows", () -> "3秒后重发".equals(send.getText().toString()) || "2秒后重发".equals(send.getText().toString()));
        assertFalse(send.isClickable());
        waitFor("the button comes back", () -> "重新发送".equals(send.getText().toString()));
        assertTrue(send.isClickable());
        // When the count ends, the timer sets its field back to 60 for the next send.
        assertEquals(60, countDown.getInt(timer.get(login)));
    }
}
