/*
 * Stand-in logic of the my-space area (14-myspace.json): daily sign-in (once a day, adds integral and an integral
 * record), avatar upload (kept in table "files", served by its path), the user's integral record, the help text,
 * and the message list (messages for everybody plus the user's own).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MySpaceMethods {
    /** Integral a daily sign-in earns. */
    static final int SIGN_INTEGRAL = 5;

    private static JSONObject user(Backend b, String id) {
        for (JSONObject row : b.table("users")) {
            if (row.optString("Id").equals(id)) return row;
        }
        return null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** VIPUserInfoWebService/DailySign: uid. Once a day: +5 integral and a record of it. */
    public static JSONObject dailySign(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (empty(uid)) return Backend.answer(1, "请先登录", null);
        JSONObject user = user(b, uid);
        if (user == null) return Backend.answer(1, "用户不存在", null);
        String today = now("yyyy-MM-dd");
        for (JSONObject row : b.table("sign_records")) {
            if (row.optString("UId").equals(uid) && row.optString("SignDate").equals(today)) {
                return Backend.answer(1, "今天已经签到过了，明天再来吧", null);
            }
        }
        b.table("sign_records").add(new JSONObject().put("UId", uid).put("SignDate", today));
        user.put("Integral", String.valueOf(user.optLong("Integral") + SIGN_INTEGRAL));
        long id = 0;
        for (JSONObject row : b.table("integral_records")) id = Math.max(id, row.optLong("Id"));
        b.table("integral_records").add(new JSONObject().put("Id", String.valueOf(id + 1)).put("UId", uid)
                .put("Integral", String.valueOf(SIGN_INTEGRAL)).put("ChangeFlag", "0").put("Remark", "每日签到")
                .put("AddTime", now("yyyy-MM-dd HH:mm:ss")));
        return Backend.answer(0, "签到成功，积分+" + SIGN_INTEGRAL, null);
    }

    /** VIPUserInfoWebService/OnUploading: fileStream (base64 jpeg), u_Id. Stores it and makes it the avatar. */
    public static JSONObject upload(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("u_Id");
        String data = p.get("fileStream");
        if (empty(data)) return Backend.answer(1, "请选择图片", null);
        JSONObject user = user(b, uid);
        if (user == null) return Backend.answer(1, "用户不存在", null);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return Backend.answer(1, "图片格式不正确", null);
        }
        if (bytes.length == 0) return Backend.answer(1, "图片格式不正确", null);
        String path = "/img/portrait/" + uid + "_" + System.currentTimeMillis() + ".jpg";
        b.table("files").add(new JSONObject().put("Path", path).put("Data", Base64.getEncoder().encodeToString(bytes)));
        String url = "http://203.0.113.10" + path;
        user.put("PortraitURL", url);
        JSONObject answer = Backend.answer(0, "上传成功", url);
        answer.put("imgUrl", url);
        return answer;
    }

    /** VIPUserInfoWebService/GetUserDetailIntegralInfo: u_Id. The integral now and its records, newest first. */
    public static JSONObject integralInfo(Backend b, Map<String, String> p) throws Exception {
        JSONObject user = user(b, p.get("u_Id"));
        if (user == null) return Backend.answer(1, "用户不存在", null);
        JSONObject entry = new JSONObject().put("match", new JSONObject().put("u_Id", "UId")).put("order", "-AddTime");
        JSONArray list = new JSONArray();
        for (JSONObject row : b.find(entry, b.table("integral_records"), p)) list.put(row);
        JSONObject data = new JSONObject();
        data.put("TotalCount", user.optString("Integral"));
        data.put("IntegralList", list);
        return Backend.answer(0, "成功", data);
    }

    /** ConfigWebService/GetHelpCenterInfo: the help text. */
    public static JSONObject helpCenter(Backend b, Map<String, String> p) throws Exception {
        List<JSONObject> rows = b.table("help_center");
        if (rows.isEmpty()) return Backend.answer(1, "没有数据", null);
        return Backend.answer(0, "成功", rows.get(0).optString("Content"));
    }

    /** ExhibitionWebService/GetXiaoXiList: uid (may be empty), pageIndex, pageSize. Newest first. */
    public static JSONObject messages(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid") == null ? "" : p.get("uid");
        JSONObject entry = new JSONObject().put("order", "-AddTime");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : b.find(entry, b.table("messages"), p)) {
            String owner = row.optString("UId");
            if (owner.isEmpty() || owner.equals(uid)) found.add(row);
        }
        int index = Math.max(1, number(p.get("pageIndex"), 1));
        int size = Math.max(1, number(p.get("pageSize"), 10));
        JSONArray data = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) data.put(found.get(i));
        return Backend.answer(0, "成功", data);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
