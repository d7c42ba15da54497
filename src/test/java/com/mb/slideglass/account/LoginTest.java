/*
 * Tests logging in through LoginActivity against the test backend. Good credentials must set
 * App.isLogin, finish the screen and store the user and prefs. A wrong password or account type
 * must leave the user logged out, an empty password must be refused before any backend call, and
 * the two links must open the register and forgot-password screens.
 */
package com.mb.slideglass.account;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.ForgetPassWordActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.RegisterActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.Md5Tools;
import com.mb.slideglass.util.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountTest {

    @Test
    public void goodCredentialsLogTheUserIn() {
        LoginActivity login = login("13800000001", "123456", false);
        assertTrue(App.isLogin);
        assertTrue(login.isFinishing());
        // This phone maps to user Id 1 and this name in the users table.
        assertEquals("1", App.getInstance().getUser_2().userid);
        assertEquals("张明", App.getInstance().getUser_2().userName);
        assertEquals("13800000001", SPUtils.get(login, "手机号", ""));
        assertEquals(Md5Tools.encryption("123456"), SPUtils.get(login, "密码", "")); // 不保存明文密码
        // usertype "0" is expected for a personal login.
        assertEquals("0", SPUtils.get(login, "usertype", ""));
        assertEquals(true, SPUtils.get(login, "islogin", false));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStaysLoggedOut() {
        LoginActivity login = login("13800000001", "654321", false);
        assertFalse(App.isLogin);
        assertFalse(login.isFinishing());
        assertEquals("用户名或密码错误", latestToast());
    }

    @Test
    public void theUserTypeMustMatch() {
        // 13800000002 is an enterprise account, so the personal login fails and the enterprise one
        // succeeds.
        login("13800000002", "123456", false);
        assertFalse(App.isLogin);
        login("13800000002", "123456", true);
        assertTrue(App.isLogin);
        assertEquals("华玻集团", App.getInstance().getUser_2().userName);
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() {
        // Comparing the backend's call count before and after shows that validation happens
        // without a web call.
        int calls = backend.calls().size();
        login("13800000001", "", false);
        assertEquals("请输入密码", latestToast());
        assertEquals(calls, backend.calls().size());
    }

    @Test
    public void linksLeadToRegisterAndForgetPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        // nextStarted reads the latest started intent, so it is checked right after each click.
        assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        click(login, R.id.tv_forget);
        assertEquals(ForgetPassWordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
