/*
 * Adapts a ticket JSON object to the UserTicket superclass and adds getName and getTime as aliases
 * for the inherited title and exhibition-time getters.
 */
package com.mb.slideglass.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的入场券（展会、论坛、会议）：即UserTicket，名称、时间按门票列表的叫法
 */
public class ExhibitionTicketBean extends UserTicket {

    public ExhibitionTicketBean(JSONObject obj) {
        // The ten values are passed positionally, so their order must match the superclass
        // constructor's parameters; missing keys arrive as empty strings.
        super(obj.optString("SeqNo"), obj.optString("Name"), obj.optString("TicketType"), obj.optString("Count"),
                obj.optString("StartTime"), obj.optString("EndTime"), obj.optString("Location"),
                obj.optString("Time"), obj.optString("UserName"), obj.optString("Phone"));
    }

    public String getName() {
        return getTitle();
    }

    public String getTime() {
        return getExhibitionTime();
    }

    public static ExhibitionTicketBean parse(JSONObject obj) {
        return new ExhibitionTicketBean(obj);
    }

    public static List<ExhibitionTicketBean> getList(JSONArray array) {
        List<ExhibitionTicketBean> list = new ArrayList<ExhibitionTicketBean>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each element goes through parse; a null array yields an empty list.
            list.add(parse(array.optJSONObject(i)));
        }
        return list;
    }
}
