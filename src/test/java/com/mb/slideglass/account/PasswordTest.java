/*
 * Tests resetting a password by SMS code and changing it while logged in, against the test
 * backend. forget fills ForgetPassWordActivity in order: phone, request a code, read the newest
 * code from the smscodes table, then the new password twice and confirm. alter logs in and submits
 * AlterPSWActivity. Each test checks the toast, whether the screen finished and the stored hash
 * afterwards.
 */
package com.mb.slideglass.account;

import android.content.Intent;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.AlterPSWActivity;
import com.mb.slideglass.activity.ForgetPassWordActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.Md5Tools;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountTest {

    private ForgetPassWordActivity forget(String phone, String psw, String again) {
        ForgetPassWordActivity forget = launch(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_getcode);
        // Takes the last row, so the code just requested is used even if older codes remain.
        List<JSONObject> codes = backend.table("smscodes");
        type(forget, R.id.et_code, codes.get(codes.size() - 1).optString("Code"));
        type(forget, R.id.et_psw, psw);
        type(forget, R.id.et_again_psw, again);
        click(forget, R.id.tv_confirm);
        return forget;
    }

    @Test
    public void forgottenPasswordIsReplacedAndWorksAtTheNextLogin() {
        ForgetPassWordActivity forget = forget("13900000003", "newpass1", "newpass1");
        assertTrue(forget.isFinishing());
        assertEquals("密码重置成功", latestToast());
        // The backend must hold the MD5 helper's hash of the new password, not the plain text.
        assertEquals(Md5Tools.encryption("newpass1"), user("13900000003").optString("Password"));

        // After a reset, the old password must no longer work.
        login("13900000003", "123456", false);
        assertFalse(App.isLogin);
        login("13900000003", "newpass1", false);
        assertTrue(App.isLogin);
    }

    @Test
    public void forgetPasswordMismatchShowsTheToast() {
        ForgetPassWordActivity forget = forget("13900000003", "newpass1", "newpass2");
        assertEquals("两次密码输入不一致", latestToast());
        assertFalse(forget.isFinishing());
        // The stored hash must remain that of the original password.
        assertEquals(Md5Tools.encryption("123456"), user("13900000003").optString("Password"));
    }

    @Test
    public void aCodeResetsOnlyThePhoneItWasSentTo() {
        ForgetPassWordActivity forget = launch(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, "13900000003");
        click(forget, R.id.tv_getcode);
        List<JSONObject> codes = backend.table("smscodes");
        type(forget, R.id.et_phone, "13800000001");
        type(forget, R.id.et_code, codes.get(codes.size() - 1).optString("Code"));
        type(forget, R.id.et_psw, "newpass1");
        type(forget, R.id.et_again_psw, "newpass1");
        click(forget, R.id.tv_confirm);
        assertEquals("输入的验证码有误", latestToast());
        assertFalse(forget.isFinishing());
        assertEquals(Md5Tools.encryption("123456"), user("13800000001").optString("Password"));
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        ForgetPassWordActivity forget = launch(ForgetPassWordActivity.class);
        type(forget, R.id.et_phone, "13100000000");
        click(forget, R.id.tv_getcode);
        assertEquals("该手机号未注册", latestToast());
    }

    /**
     * Logs in as 13800000001 with its starting password before opening the change screen.
     */
    private AlterPSWActivity alter(String old, String psw, String again) {
        login("13800000001", "123456", false);
        AlterPSWActivity alter = launch(AlterPSWActivity.class);
        type(alter, R.id.et_old_psw, old);
        type(alter, R.id.et_psw, psw);
        type(alter, R.id.et_again_psw, again);
        click(alter, R.id.bt_alter);
        return alter;
    }

    @Test
    public void changedPasswordLogsOutAndWorksAtTheNextLogin() {
        AlterPSWActivity alter = alter("123456", "abc888", "abc888");
        assertFalse(App.isLogin);
        Intent next = nextStarted(alter);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After a change, the app must log out and open LoginActivity with the extra cancel set to
        // "1".
        assertEquals("1", next.getStringExtra("cancel"));
        assertEquals(Md5Tools.encryption("abc888"), user("13800000001").optString("Password"));

        login("13800000001", "abc888", false);
        assertTrue(App.isLogin);
    }

    @Test
    public void aWrongOldPasswordOrAMismatchChangesNothing() {
        // Runs two attempts, each logging in again and launching a fresh screen; the stored hash
        // must still be the original at the end.
        alter("999999", "abc888", "abc888");
        assertEquals("原密码错误", latestToast());
        alter("123456", "abc888", "abc889");
        assertEquals("两次密码输入不一致", latestToast());
        assertEquals(Md5Tools.encryption("123456"), user("13800000001").optString("Password"));
    }
}
