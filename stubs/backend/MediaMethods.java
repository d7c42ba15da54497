/*
 * Stand-in logic of the videos / voting / visiting cards area (11-media-vote-cards.json): one vote per user and
 * vote activity, counted on the candidate; the conference registration lookup that a scanned badge number goes to.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MediaMethods {

    /** ExhibitionWebService/VoteOne: uid, viid (the candidate). A user votes once per vote activity. */
    public static JSONObject voteOne(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        String viid = p.get("viid");
        if (uid == null || uid.isEmpty()) return Backend.answer(1, "请先登录", null);
        JSONObject candidate = null;
        for (JSONObject row : b.table("vote_infos")) {
            if (row.optString("Id").equals(viid)) candidate = row;
        }
        if (candidate == null) return Backend.answer(1, "该选手不存在", null);
        String vid = candidate.optString("VId");
        for (JSONObject record : b.table("vote_records")) {
            if (record.optString("UId").equals(uid) && record.optString("VId").equals(vid)) {
                return Backend.answer(1, "您已经投过票了，每人限投一票", null);
            }
        }
        JSONObject record = new JSONObject();
        record.put("UId", uid);
        record.put("VId", vid);
        record.put("VIId", viid);
        record.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        b.table("vote_records").add(record);
        candidate.put("VoteCount", String.valueOf(candidate.optLong("VoteCount") + 1));
        return Backend.answer(0, "投票成功", null);
    }

    /**
     * POST https://registration.conference.example/webFormRecord/ext/getRegisterInfo: number (the badge's
     * registration number). Answers as that service does: result "20000" with the matching records in data.
     */
    public static JSONObject registerInfo(Backend b, Map<String, String> p) throws Exception {
        JSONObject json = new JSONObject();
        String number = p.get("number");
        if (number == null || number.trim().isEmpty()) {
            json.put("result", "40001");
            json.put("message", "number is required");
            return json;
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : b.table("registrations")) {
            if (row.optString("number").equalsIgnoreCase(number.trim())) data.put(row);
        }
        json.put("result", "20000");
        json.put("message", "success");
        json.put("data", data);
        return json;
    }
}
