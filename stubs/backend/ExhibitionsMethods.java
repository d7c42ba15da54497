/*
 * Stand-in logic of the exhibitions area (06-exhibitions.json): an exhibition's detail with its free and settled
 * booths, applying for a booth (kept as a booth order), booking a ticket, the user's tickets by kind, and the
 * exhibits search over products and their companies.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExhibitionsMethods {
    /** Tables of the events that can be booked, by e_type: 0 exhibition, 1 forum, 2 meeting. */
    private static final String[] EVENT_TABLES = {"exhibitions", "forums", "meetings"};
    private static final String[] TICKET_TYPES = {"展会门票", "论坛门票", "会议门票"};

    /** ExhibitionWebService/GetExhibitionDetail: eid → the exhibition with NoApplyList (free booths) and SettledList (settled exhibitors). */
    public static JSONObject exhibitionDetail(Backend b, Map<String, String> p) throws Exception {
        JSONObject exhibition = row(b, "exhibitions", "Id", p.get("eid"));
        if (exhibition == null) return Backend.answer(1, "该展会不存在", null);
        JSONObject data = new JSONObject(exhibition.toString());
        JSONArray free = new JSONArray();
        JSONArray settled = new JSONArray();
        for (JSONObject booth : b.table("booths")) {
            if (!booth.optString("EID").equals(p.get("eid"))) continue;
            JSONObject copy = new JSONObject(booth.toString());
            copy.put("ExhibitionName", exhibition.optString("Name"));
            if ("0".equals(booth.optString("Status"))) free.put(copy);
            if ("2".equals(booth.optString("Status"))) settled.put(copy);
        }
        data.put("NoApplyList", free);
        data.put("SettledList", settled);
        return Backend.answer(0, "成功", data);
    }

    /** ExhibitionWebService/ApplyBooth: uid, bid (booth), companyName, contact, phone → a booth order awaiting review. */
    public static JSONObject applyBooth(Backend b, Map<String, String> p) throws Exception {
        JSONObject user = row(b, "users", "Id", p.get("uid"));
        if (user == null) return Backend.answer(1, "用户不存在", null);
        if (!"1".equals(user.optString("Type"))) return Backend.answer(1, "只有企业用户可以申请展位", null);
        JSONObject booth = row(b, "booths", "Id", p.get("bid"));
        if (booth == null) return Backend.answer(1, "该展位不存在", null);
        if (!"0".equals(booth.optString("Status"))) return Backend.answer(1, "该展位已被申请", null);
        String phone = str(p.get("phone"));
        if (str(p.get("contact")).isEmpty()) return Backend.answer(1, "请输入联系人", null);
        if (!phone.matches("1\\d{10}")) return Backend.answer(1, "请输入正确的手机号", null);
        String company = str(p.get("companyName")).isEmpty() ? user.optString("CompanyName", user.optString("UserName")) : p.get("companyName");
        JSONObject exhibition = row(b, "exhibitions", "Id", booth.optString("EID"));
        booth.put("Status", "1");
        booth.put("UID", user.optString("Id"));
        booth.put("CompanyName", company);
        JSONObject order = new JSONObject();
        order.put("Id", nextId(b.table("boothorders")));
        order.put("UID", user.optString("Id"));
        order.put("BID", booth.optString("Id"));
        order.put("EID", booth.optString("EID"));
        order.put("LocationNo", booth.optString("LocationNo"));
        order.put("Price", booth.optString("Price"));
        order.put("LocationMapURL", booth.optString("LocationMapURL"));
        order.put("CompanyName", company);
        order.put("ExhibitionName", exhibition == null ? "" : exhibition.optString("Name"));
        order.put("Contact", p.get("contact"));
        order.put("Phone", phone);
        order.put("State", "待审核");
        order.put("AddTime", now());
        b.table("boothorders").add(order);
        return Backend.answer(0, "申请成功，请等待审核", order.getString("Id"));
    }

    /** ExhibitionWebService/BookTicket: u_id, e_id, e_type, count, userName, phone → the new ticket. */
    public static JSONObject bookTicket(Backend b, Map<String, String> p) throws Exception {
        int type;
        try {
            type = Integer.parseInt(str(p.get("e_type")).isEmpty() ? "0" : p.get("e_type"));
        } catch (NumberFormatException e) {
            type = -1;
        }
        if (type < 0 || type > 2) return Backend.answer(1, "门票类型错误", null);
        if (row(b, "users", "Id", p.get("u_id")) == null) return Backend.answer(1, "用户不存在", null);
        JSONObject event = row(b, EVENT_TABLES[type], "Id", p.get("e_id"));
        if (event == null) return Backend.answer(1, "该活动不存在", null);
        int count;
        try {
            count = Integer.parseInt(str(p.get("count")));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || count > 999) return Backend.answer(1, "请输入进场人数", null);
        if (str(p.get("userName")).isEmpty()) return Backend.answer(1, "请输入联系人", null);
        if (!str(p.get("phone")).matches("1\\d{10}")) return Backend.answer(1, "请输入正确的手机号", null);
        List<JSONObject> tickets = b.table("tickets");
        String id = nextId(tickets);
        JSONObject ticket = new JSONObject();
        ticket.put("Id", id);
        ticket.put("SeqNo", "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        ticket.put("UID", p.get("u_id"));
        ticket.put("EID", event.optString("Id"));
        ticket.put("EType", String.valueOf(type));
        ticket.put("Name", event.optString("Name"));
        ticket.put("TicketType", TICKET_TYPES[type]);
        ticket.put("Count", String.valueOf(count));
        ticket.put("StartTime", event.optString("StartTime"));
        ticket.put("EndTime", event.optString("EndTime"));
        ticket.put("Location", event.optString("Address"));
        ticket.put("Time", event.optString("ExhibitionTime"));
        ticket.put("UserName", p.get("userName"));
        ticket.put("Phone", p.get("phone"));
        ticket.put("Price", event.optString("Price"));
        ticket.put("AddTime", now());
        tickets.add(ticket);
        return Backend.answer(0, "预定成功", ticket);
    }

    /** ExhibitionWebService/GetTicketsList: u_id → the user's exhibition, forum and meeting tickets. */
    public static JSONObject ticketsList(Backend b, Map<String, String> p) throws Exception {
        JSONArray[] byType = {new JSONArray(), new JSONArray(), new JSONArray()};
        for (JSONObject t : b.table("tickets")) {
            if (!t.optString("UID").equals(p.get("u_id"))) continue;
            int type = t.optInt("EType", -1);
            if (type >= 0 && type <= 2) byType[type].put(t);
        }
        JSONObject data = new JSONObject();
        data.put("ExhibitionTicketsArry", byType[0]);
        data.put("ForumTicketsArry", byType[1]);
        data.put("MeetingTicketsArry", byType[2]);
        return Backend.answer(0, "成功", data);
    }

    /** SearchWebService/SearchProducts2: where (product or company name), pageIndex, pageSize → products with CompanyName and ExhibiNo. */
    public static JSONObject searchProducts2(Backend b, Map<String, String> p) throws Exception {
        String where = str(p.get("where"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : b.table("products")) {
            JSONObject company = row(b, "companies", "Id", product.optString("CompanyId"));
            JSONObject copy = new JSONObject(product.toString());
            copy.put("CompanyName", company == null ? "" : company.optString("CompanyName"));
            copy.put("ExhibiNo", company == null ? "" : company.optString("ExhibiNo"));
            if (copy.optString("ProductName").contains(where) || copy.optString("CompanyName").contains(where)) found.add(copy);
        }
        int size = Math.max(1, number(p.get("pageSize"), 20));
        int index = Math.max(1, number(p.get("pageIndex"), 1));
        JSONArray data = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) data.put(found.get(i));
        return Backend.answer(0, "成功", data);
    }

    private static JSONObject row(Backend b, String table, String field, String value) {
        for (JSONObject r : b.table(table)) {
            if (value != null && r.optString(field).equals(value)) return r;
        }
        return null;
    }

    private static String nextId(List<JSONObject> rows) {
        long max = 0;
        for (JSONObject r : rows) max = Math.max(max, r.optLong("Id"));
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(String s) {
        return s == null ? "" : s.trim();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
