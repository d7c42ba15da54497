/*
 * Stand-in web methods of the showroom area that one generic op can't do (see Backend's top comment):
 * the showroom list with its "all" type and page count, an item's detail with the user's collection,
 * collecting an item and removing a collection, and a company's id by its name.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowroomMethods {

    /** ExhibitionWebService/GetShowRoomList: items of a type (0 = all), one page; "total" is the number of pages. */
    public static JSONObject getShowRoomList(Backend b, Map<String, String> p) throws Exception {
        String type = p.get("type");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : b.table("showrooms")) {
            if (type == null || type.isEmpty() || "0".equals(type) || type.equals(row.optString("Type"))) found.add(row);
        }
        int size = Math.max(1, number(p.get("pageSize"), 20));
        int index = Math.max(1, number(p.get("pageIndex"), 1));
        JSONArray data = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) data.put(found.get(i));
        JSONObject answer = Backend.answer(0, "成功", data);
        answer.put("total", (found.size() + size - 1) / size);
        return answer;
    }

    /** ExhibitionWebService/GetShowRoomDetail: the item, counted as clicked, with the user's CollectionId (null when not collected). */
    public static JSONObject getShowRoomDetail(Backend b, Map<String, String> p) throws Exception {
        JSONObject item = find(b.table("showrooms"), "Id", p.get("id"));
        if (item == null) return Backend.answer(1, "该展品不存在", null);
        item.put("Clicks", String.valueOf(item.optLong("Clicks") + 1));
        JSONObject data = new JSONObject(item.toString());
        JSONObject collection = collection(b, p.get("uid"), p.get("id"));
        data.put("CollectionId", collection == null ? JSONObject.NULL : collection.getString("Id"));
        return Backend.answer(0, "成功", data);
    }

    /** ExhibitionWebService/CollectionShowRoomProduct: the user collects the item once; answers its CollectionId. */
    public static JSONObject collectionShowRoomProduct(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (uid == null || uid.isEmpty()) return Backend.answer(1, "请先登录", null);
        JSONObject item = find(b.table("showrooms"), "Id", p.get("id"));
        if (item == null) return Backend.answer(1, "该展品不存在", null);
        if (collection(b, uid, p.get("id")) != null) return Backend.answer(1, "您已收藏过该展品", null);
        List<JSONObject> rows = b.table("collections");
        long max = 0;
        for (JSONObject row : rows) max = Math.max(max, row.optLong("Id"));
        JSONObject row = new JSONObject();
        row.put("Id", String.valueOf(max + 1));
        row.put("UserId", uid);
        row.put("Kind", "ShowRoom");
        row.put("ObjectId", item.getString("Id"));
        rows.add(row);
        item.put("CollectionCount", String.valueOf(item.optLong("CollectionCount") + 1));
        JSONObject data = new JSONObject();
        data.put("CollectionId", row.getString("Id"));
        return Backend.answer(0, "收藏成功", data);
    }

    /** ExhibitionWebService/DeleteMyCollection: removes a collection by its id (a showroom item's count goes down). */
    public static JSONObject deleteMyCollection(Backend b, Map<String, String> p) throws Exception {
        JSONObject row = find(b.table("collections"), "Id", p.get("id"));
        if (row == null) return Backend.answer(1, "该收藏不存在", null);
        b.table("collections").remove(row);
        if ("ShowRoom".equals(row.optString("Kind"))) {
            JSONObject item = find(b.table("showrooms"), "Id", row.optString("ObjectId"));
            if (item != null) item.put("CollectionCount", String.valueOf(Math.max(0, item.optLong("CollectionCount") - 1)));
        }
        return Backend.answer(0, "取消收藏成功", null);
    }

    /** OnlineExhibitionWebService/QueryCompanyId: the id of the company of that name, "" when it is not in the list. */
    public static JSONObject queryCompanyId(Backend b, Map<String, String> p) throws Exception {
        String name = p.get("companyName");
        if (name == null || name.trim().isEmpty()) return Backend.answer(1, "企业名称不能为空", null);
        JSONObject company = find(b.table("companies"), "CompanyName", name.trim());
        return Backend.answer(0, "成功", company == null ? "" : company.optString("Id"));
    }

    private static JSONObject collection(Backend b, String uid, String id) {
        if (uid == null || uid.isEmpty()) return null;
        for (JSONObject row : b.table("collections")) {
            if ("ShowRoom".equals(row.optString("Kind")) && uid.equals(row.optString("UserId"))
                    && row.optString("ObjectId").equals(id)) return row;
        }
        return null;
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
