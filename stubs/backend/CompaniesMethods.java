/*
 * Stand-in logic of OnlineExhibitionWebService's companies and products (area 08-companies): a company's or a
 * product's detail with the user's collection ("null" when not collected, as the app reads it), collecting a
 * company or a product once, and removing a collection. Collections are rows {Id, UserId, Kind, ObjectId} of the
 * shared "collections" table (Kind "Company" or "Product").
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class CompaniesMethods {

    /** OnlineExhibitionWebService/GetCompanyDetail2: the company (id) with uid's CollectionId. */
    public static JSONObject companyDetail(Backend b, Map<String, String> p) throws Exception {
        JSONObject company = find(b.table("companies"), "Id", p.get("id"));
        if (company == null) return Backend.answer(1, "该企业不存在", null);
        JSONObject data = new JSONObject(company.toString());
        if (!data.has("KeyWordsArray")) data.put("KeyWordsArray", new JSONArray());
        if (!data.has("ImageURLArray")) data.put("ImageURLArray", new JSONArray());
        JSONObject collection = collection(b, p.get("uid"), "Company", company.optString("Id"));
        data.put("CollectionId", collection == null ? JSONObject.NULL : collection.getString("Id"));
        return Backend.answer(0, "成功", data);
    }

    /** OnlineExhibitionWebService/GetProductDetail: the product (id) counted as viewed, with its company and uid's CollectionId. */
    public static JSONObject productDetail(Backend b, Map<String, String> p) throws Exception {
        JSONObject product = find(b.table("products"), "Id", p.get("id"));
        if (product == null) return Backend.answer(1, "该产品不存在", null);
        product.put("ClickVisits", String.valueOf(product.optLong("ClickVisits") + 1));
        JSONObject data = new JSONObject(product.toString());
        if (!data.has("KeyWordsArray")) data.put("KeyWordsArray", new JSONArray());
        if (!data.has("Remark")) data.put("Remark", product.optString("Descript"));
        if (!data.has("ProductTitle")) data.put("ProductTitle", product.optString("ProductName"));
        data.put("CID", product.optString("CompanyId"));
        JSONObject company = find(b.table("companies"), "Id", product.optString("CompanyId"));
        if (company != null) {
            data.put("CompanyName", company.optString("CompanyName"));
            data.put("CompanySite", company.optString("Website"));
            data.put("Phone", company.optString("Phone"));
            data.put("AppAccount", company.optString("AppAccount"));
        }
        JSONObject collection = collection(b, p.get("uid"), "Product", product.optString("Id"));
        data.put("CollectionId", collection == null ? JSONObject.NULL : collection.getString("Id"));
        return Backend.answer(0, "成功", data);
    }

    /** OnlineExhibitionWebService/CollectionCompany: uid collects company cid once; answers the CollectionId. */
    public static JSONObject collectCompany(Backend b, Map<String, String> p) throws Exception {
        JSONObject company = find(b.table("companies"), "Id", p.get("cid"));
        if (company == null) return Backend.answer(1, "该企业不存在", null);
        return collect(b, p.get("uid"), "Company", company, "您已收藏过该企业");
    }

    /** OnlineExhibitionWebService/CollectionProduct: uid collects product pid once; the product's count goes up. */
    public static JSONObject collectProduct(Backend b, Map<String, String> p) throws Exception {
        JSONObject product = find(b.table("products"), "Id", p.get("pid"));
        if (product == null) return Backend.answer(1, "该产品不存在", null);
        JSONObject answer = collect(b, p.get("uid"), "Product", product, "您已收藏过该产品");
        if (answer.optInt("status") == 0) {
            product.put("CollectionCount", String.valueOf(product.optLong("CollectionCount") + 1));
        }
        return answer;
    }

    /** ShoopingWebService/DeleteMyCollection: removes a collection by its id (a product's count goes down). */
    public static JSONObject deleteCollection(Backend b, Map<String, String> p) throws Exception {
        JSONObject row = find(b.table("collections"), "Id", p.get("id"));
        if (row == null) return Backend.answer(1, "该收藏不存在", null);
        b.table("collections").remove(row);
        if ("Product".equals(row.optString("Kind"))) {
            JSONObject product = find(b.table("products"), "Id", row.optString("ObjectId"));
            if (product != null) {
                product.put("CollectionCount", String.valueOf(Math.max(0, product.optLong("CollectionCount") - 1)));
            }
        }
        return Backend.answer(0, "取消收藏成功", null);
    }

    private static JSONObject collect(Backend b, String uid, String kind, JSONObject item, String twice) throws Exception {
        if (uid == null || uid.isEmpty()) return Backend.answer(1, "请先登录", null);
        if (collection(b, uid, kind, item.optString("Id")) != null) return Backend.answer(1, twice, null);
        List<JSONObject> rows = b.table("collections");
        long max = 0;
        for (JSONObject row : rows) max = Math.max(max, row.optLong("Id"));
        JSONObject row = new JSONObject();
        row.put("Id", String.valueOf(max + 1));
        row.put("UserId", uid);
        row.put("Kind", kind);
        row.put("ObjectId", item.optString("Id"));
        rows.add(row);
        JSONObject data = new JSONObject();
        data.put("CollectionId", row.getString("Id"));
        return Backend.answer(0, "收藏成功", data);
    }

    private static JSONObject collection(Backend b, String uid, String kind, String id) {
        if (uid == null || uid.isEmpty()) return null;
        for (JSONObject row : b.table("collections")) {
            if (kind.equals(row.optString("Kind")) && uid.equals(row.optString("UserId"))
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
}
