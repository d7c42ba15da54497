/*
 * Stand-in logic of the account area (03-account.json): SMS codes that check the phone against the users (and
 * that the methods whose entry has "sms" check in turn), and configured texts/addresses looked up by key.
 */
package backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class AccountMethods {
    private static final Random RANDOM = new Random();

    /** SendSMSWebService/PostRequest: mobile, type (1 = register: the phone must be new, 2 = find password: it must exist). */
    public static JSONObject sendCode(Backend b, Map<String, String> p) throws Exception {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return Backend.answer(1, "手机号码格式不正确", null);
        boolean known = false;
        for (JSONObject user : b.table("users")) known |= mobile.equals(user.optString("Phone"));
        String type = p.get("type");
        if ("1".equals(type) && known) return Backend.answer(1, "该手机号已注册", null);
        if ("2".equals(type) && !known) return Backend.answer(1, "该手机号未注册", null);
        // This stub sends no SMS. Unlike the real service, which texts the code to the phone, it
        // only stores the code in smscodes for codeSent to compare.
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        JSONObject row = new JSONObject();
        row.put("Mobile", mobile);
        row.put("Type", type == null ? "" : type);
        row.put("Code", code);
        row.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        b.table("smscodes").add(row);
        return Backend.answer(0, "验证码已发送", null);
    }

    /** Whether code is the last SMS code of this type sent to mobile (the server checks it; the app never sees it). */
    public static boolean codeSent(Backend b, String mobile, String type, String code) {
        String last = null;
        for (JSONObject row : b.table("smscodes")) {
            if (row.optString("Mobile").equals(mobile) && row.optString("Type").equals(type)) last = row.optString("Code");
        }
        return last != null && last.equals(code);
    }

    /** ExhibitionWebService/GetUserConfigUrl: the Value of the configs row with the given key. */
    public static JSONObject configValue(Backend b, Map<String, String> p) throws Exception {
        return value(b, p.get("key"));
    }

    /** ConfigWebService/GetRegAgreementInfo: the registration agreement text. */
    public static JSONObject regAgreement(Backend b, Map<String, String> p) throws Exception {
        return value(b, "注册协议");
    }

    private static JSONObject value(Backend b, String key) throws Exception {
        for (JSONObject row : b.table("configs")) {
            if (row.optString("Key").equals(key)) return Backend.answer(0, "成功", row.optString("Value"));
        }
        return Backend.answer(1, "没有数据", null);
    }
}
