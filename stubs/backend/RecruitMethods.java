/*
 * Stand-in logic of RecruitmentWebService and ConfigWebService's hiring lists (area 07-recruitment): hirings
 * filtered by area, education and industry, similar and related hirings, the hiring detail with its company,
 * and the resume rules (a new resume, the one default resume of a user).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RecruitMethods {

    /** ConfigWebService/GetHiringAreaAll: the areas the hirings are in, each once, as plain strings. */
    public static JSONObject hiringAreas(Backend b, Map<String, String> p) throws Exception {
        List<String> areas = new ArrayList<>();
        for (JSONObject row : b.table("hirings")) {
            String area = row.optString("Area");
            if (!area.isEmpty() && !areas.contains(area)) areas.add(area);
        }
        return Backend.answer(0, "成功", new JSONArray(areas));
    }

    /**
     * RecruitmentWebService/GetHiringInfosListByWhere: area (name, "" all), edu (index in the education list,
     * "" or "0" all), industrayType (job category id, "" all), newest first, paged.
     */
    public static JSONObject hiringList(Backend b, Map<String, String> p) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : b.table("hirings")) {
            if (given(p.get("area")) && !row.optString("Area").equals(p.get("area"))) continue;
            if (given(p.get("edu")) && !"0".equals(p.get("edu")) && !row.optString("Edu").equals(p.get("edu"))) continue;
            if (given(p.get("industrayType")) && !row.optString("IndustryType").equals(p.get("industrayType"))) continue;
            found.add(row);
        }
        return page(found, p);
    }

    /** RecruitmentWebService/GetSimilarHiringInfos: other hirings of the same job category as hid. */
    public static JSONObject similarHirings(Backend b, Map<String, String> p) throws Exception {
        JSONObject hiring = find(b.table("hirings"), "Id", p.get("hid"));
        if (hiring == null) return Backend.answer(1, "该职位不存在", null);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : b.table("hirings")) {
            if (row != hiring && row.optString("IndustryType").equals(hiring.optString("IndustryType"))) found.add(row);
        }
        return page(found, p);
    }

    /** RecruitmentWebService/GetRelatedHiringInfos: the hirings of company cid, without hid when given. */
    public static JSONObject relatedHirings(Backend b, Map<String, String> p) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : b.table("hirings")) {
            if (row.optString("CID").equals(p.get("cid")) && !row.optString("Id").equals(p.get("hid"))) found.add(row);
        }
        return page(found, p);
    }

    /** RecruitmentWebService/GetHiringInfoDetail: the hiring with its company's account, site, size and profile. */
    public static JSONObject hiringDetail(Backend b, Map<String, String> p) throws Exception {
        JSONObject hiring = find(b.table("hirings"), "Id", p.get("hid"));
        if (hiring == null) return Backend.answer(1, "该职位不存在", null);
        JSONObject data = new JSONObject(hiring.toString());
        JSONObject company = find(b.table("companies"), "Id", hiring.optString("CID"));
        if (company != null) {
            data.put("CompanyName", company.optString("CompanyName"));
            data.put("AppAccount", company.optString("AppAccount"));
            data.put("CompanyType", company.optString("CompanyType"));
            data.put("CompanySiteStr", company.optString("Website"));
            data.put("CompanyEmploy", company.optString("EmployCount"));
            data.put("CompanyEmployStr", company.optString("EmployStr"));
            data.put("CompanyRemark", company.optString("Descript"));
            data.put("CompanyKeyWordsArray", company.optJSONArray("KeyWordsArray") == null
                    ? new JSONArray() : company.getJSONArray("KeyWordsArray"));
        }
        return Backend.answer(0, "成功", data);
    }

    /** RecruitmentWebService/CreateResume: an empty resume of the user; the user's first one is the default. */
    public static JSONObject createResume(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (!given(uid)) return Backend.answer(1, "请先登录", null);
        List<JSONObject> rows = b.table("resumes");
        long max = 0;
        int mine = 0;
        for (JSONObject row : rows) {
            max = Math.max(max, row.optLong("Id"));
            if (uid.equals(row.optString("UserId"))) mine++;
        }
        JSONObject row = new JSONObject();
        row.put("Id", String.valueOf(max + 1));
        row.put("UserId", uid);
        row.put("Title", "我的简历" + (mine + 1));
        row.put("IsDefault", mine == 0);
        for (String f : new String[]{"Name", "Sex", "BirthdayStr", "BeginWorkTimeStr", "CurrentCity", "AccountLocation",
                "Phone", "Mail", "CurrentStatus", "ImageURL", "WorkLocation", "ApplyJob", "IndustryType", "HopeSalary",
                "JobType", "School", "AdmissionTimeStr", "ScienceName", "Educational", "CompanyName", "CStartTime",
                "CEndTime", "CIndustrayType", "CJobType", "CJobName", "CSalary", "CJobDescript"}) {
            row.put(f, "");
        }
        rows.add(row);
        return Backend.answer(0, "创建成功", new JSONObject(row.toString()));
    }

    /** RecruitmentWebService/SetDefaultResume: rid becomes its user's only default resume. */
    public static JSONObject setDefaultResume(Backend b, Map<String, String> p) throws Exception {
        JSONObject resume = find(b.table("resumes"), "Id", p.get("rid"));
        if (resume == null) return Backend.answer(1, "该简历不存在", null);
        for (JSONObject row : b.table("resumes")) {
            if (row.optString("UserId").equals(resume.optString("UserId"))) row.put("IsDefault", row == resume);
        }
        return Backend.answer(0, "设置默认简历成功", null);
    }

    private static JSONObject page(List<JSONObject> found, Map<String, String> p) throws Exception {
        Collections.sort(found, Comparator.comparing((JSONObject r) -> r.optString("PublishTime")).reversed());
        int size = Math.max(1, number(p.get("pageSize"), 10));
        int index = Math.max(1, number(p.get("pageIndex"), 1));
        JSONArray data = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) data.put(found.get(i));
        return Backend.answer(0, "成功", data);
    }

    private static boolean given(String s) {
        return s != null && !s.isEmpty();
    }

    static JSONObject find(List<JSONObject> rows, String field, String value) {
        for (JSONObject row : rows) {
            if (row.optString(field).equals(value)) return row;
        }
        return null;
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
