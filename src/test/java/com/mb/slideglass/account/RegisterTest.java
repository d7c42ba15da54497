/*
 * Drives registration across its screens and checks the backend tables, toasts and started intents
 * after each step. The phone screen requests an SMS code and collects email, code, account kind
 * and, for enterprises, a company name. It then forwards phone and type to the password screen,
 * whose submit creates the user row and moves to login. Each test passes the intent started by one
 * screen into the launch of the next. A wrong extra from the phone screen therefore shows up as a
 * failure on the password screen.
 */
package com.mb.slideglass.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.AgreementAvtivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.RegisterActivity;
import com.mb.slideglass.activity.RegisterPSWActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.Md5Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTest {

    /** Asks for a code for the phone and returns the code the stand-in sent. */
    private String getCode(RegisterActivity register, String phone) {
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_getcode);
        List<JSONObject> codes = backend.table("smscodes");
        // The newest row is taken because repeated requests in one test can leave several codes in
        // the table. Only an empty table gives null, which the registered-phone test relies on.
        return codes.isEmpty() ? null : codes.get(codes.size() - 1).optString("Code");
    }

    @Test
    public void codeThenPasswordStoresTheUserWhoCanLogIn() {
        RegisterActivity register = launch(RegisterActivity.class);
        String code = getCode(register, "13600000009");
        type(register, R.id.et_email, "wangqiang@example.com");
        type(register, R.id.et_code, code);
        click(register, R.id.tv_next);
        // The phone screen does not create the user. It only forwards the phone and the type, and
        // "0" is the kind it sends when the kind picker was never touched.
        Intent next = nextStarted(register);
        assertEquals(RegisterPSWActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13600000009", next.getStringExtra("phone"));
        assertEquals("0", next.getStringExtra("type"));

        RegisterPSWActivity psw = launch(RegisterPSWActivity.class, next);
        type(psw, R.id.et_psw, "abc123");
        type(psw, R.id.et_again_psw, "abc123");
        click(psw, R.id.tv_register);
        JSONObject user = user("13600000009");
        // The stored password must equal the Md5Tools digest of the typed text. The check fails if
        // the screen stores the plain text or hashes it differently.
        assertEquals(Md5Tools.encryption("abc123"), user.optString("Password"));
        assertEquals("wangqiang@example.com", user.optString("Mail"));
        assertEquals("0", user.optString("Type"));
        assertEquals(LoginActivity.class.getName(), nextStarted(psw).getComponent().getClassName());

        // Logging in with the plain password proves the login path computes the same digest that
        // registration stored. The id the app keeps must be the Id of the row just created.
        login("13600000009", "abc123", false);
        assertTrue(App.isLogin);
        assertEquals(user.optString("Id"), App.getInstance().getUser_2().userid);
    }

    @Test
    public void enterpriseNeedsItsNameAndIsStoredUnderIt() {
        RegisterActivity register = launch(RegisterActivity.class);
        click(register, R.id.et_geren);
        // The kind picker is a popup outside the activity's view tree, so it is fetched from the
        // shadow application before its enterprise entry is clicked.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.pop_qiye).performClick();
        String code = getCode(register, "13600000010");
        type(register, R.id.et_email, "nanbo@example.com");
        type(register, R.id.et_code, code);
        click(register, R.id.tv_next);
        // With the enterprise kind chosen, a missing company name stops the form with a toast and
        // starts nothing. Typing the name then lets the same form go on without a new code.
        assertEquals("请输入企业名称", latestToast());
        assertNull(nextStarted(register));

        type(register, R.id.et_qiye_name, "南玻集团");
        click(register, R.id.tv_next);
        RegisterPSWActivity psw = launch(RegisterPSWActivity.class, nextStarted(register));
        type(psw, R.id.et_psw, "nanbo888");
        type(psw, R.id.et_again_psw, "nanbo888");
        click(psw, R.id.tv_register);
        JSONObject user = user("13600000010");
        // Enterprise accounts are stored with Type "1", and the company name goes into UserName.
        assertEquals("1", user.optString("Type"));
        assertEquals("南玻集团", user.optString("UserName"));
    }

    /** Types the code, goes on to the password screen and registers; the server checks the code. */
    private RegisterPSWActivity register(RegisterActivity register, String code) {
        type(register, R.id.et_email, "a@example.com");
        type(register, R.id.et_code, code);
        click(register, R.id.tv_next);
        // The phone screen starts the password screen even for a bad code, so the rejection is
        // only visible after the final submit.
        RegisterPSWActivity psw = launch(RegisterPSWActivity.class, nextStarted(register));
        type(psw, R.id.et_psw, "abc123");
        type(psw, R.id.et_again_psw, "abc123");
        click(psw, R.id.tv_register);
        return psw;
    }

    @Test
    public void aWrongCodeOrAnotherPhoneRegistersNobody() {
        int users = backend.table("users").size();
        RegisterActivity register = launch(RegisterActivity.class);
        String code = getCode(register, "13600000011");
        // The wrong code is chosen to differ from the real one: "654321" if the sent code happens
        // to be "123456", otherwise "123456".
        RegisterPSWActivity psw = register(register, code.equals("123456") ? "654321" : "123456");
        assertEquals("输入的验证码有误", latestToast());
        // A rejected code keeps the password screen open instead of finishing it, so the user can
        // retry.
        assertFalse(psw.isFinishing());

        type(register, R.id.et_phone, "13600000012"); // 换了号码，验证码是发给原号码的
        // The real code now goes with a phone it was not sent to, so the server rejects it again.
        // The user count taken at the start shows that neither attempt added a row.
        register(register, code);
        assertEquals("输入的验证码有误", latestToast());
        assertEquals(users, backend.table("users").size());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        RegisterActivity register = launch(RegisterActivity.class);
        // The phone already has a user, so the request is refused with a toast. With no code row
        // written, getCode returns null.
        assertNull(getCode(register, "13800000001"));
        assertEquals("该手机号已注册", latestToast());
    }

    @Test
    public void passwordsMustMatchAndAPhoneRegistersOnce() throws Exception {
        // a code sent to the phone before it was registered
        backend.table("smscodes").add(new JSONObject().put("Mobile", "13800000001").put("Type", "1").put("Code", "111111"));
        // The password screen is launched with the extras the phone screen would forward, skipping
        // the code request that a registered phone could not get.
        Intent intent = new Intent().putExtra("phone", "13800000001").putExtra("email", "x@example.com")
                .putExtra("qiye_name", "").putExtra("type", "0").putExtra("code", "111111");
        int users = backend.table("users").size();
        RegisterPSWActivity psw = launch(RegisterPSWActivity.class, intent);
        type(psw, R.id.et_psw, "abc123");
        type(psw, R.id.et_again_psw, "abc124");
        click(psw, R.id.tv_register);
        // The match check runs before any request, so a mismatch only toasts.
        assertEquals("两次密码输入不一致", latestToast());

        type(psw, R.id.et_again_psw, "abc123");
        click(psw, R.id.tv_register);
        // With matching passwords the request reaches the server, which refuses the registered
        // phone even though the code is valid for it. The screen stays open and no row is added.
        assertEquals("该手机号已注册", latestToast());
        assertFalse(psw.isFinishing());
        assertEquals(users, backend.table("users").size());
    }

    @Test
    public void acceptingTheAgreementTicksTheBox() {
        RegisterActivity register = launch(RegisterActivity.class);
        CheckBox cb = (CheckBox) register.findViewById(R.id.cb_ok);
        click(register, R.id.tv_xieyi);
        Intent open = nextStarted(register);
        assertEquals(AgreementAvtivity.class.getName(), open.getComponent().getClassName());

        AgreementAvtivity agreement = launch(AgreementAvtivity.class, open);
        assertTrue(shows(agreement, "载玻片用户注册协议"));
        click(agreement, R.id.btn_not_agree_agreement);
        // Results are not delivered automatically here, so the agreement's result intent is passed
        // back by hand. RESULT_OK is sent for both buttons, so the checkbox state depends only on
        // the result intent each button leaves.
        shadowOf(register).receiveResult(open, Activity.RESULT_OK, shadowOf(agreement).getResultIntent());
        assertFalse(cb.isChecked());

        agreement = launch(AgreementAvtivity.class, open);
        click(agreement, R.id.btn_agree_agreement);
        shadowOf(register).receiveResult(open, Activity.RESULT_OK, shadowOf(agreement).getResultIntent());
        assertTrue(cb.isChecked());
    }
}
