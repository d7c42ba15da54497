/*
 * Stand-in web methods of the supply-and-exchange area that one generic op can't do (see Backend's top comment).
 */
package backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SupplyMethods {

    /** CommunicationWebService/AddComments: stores a comment on a post and counts it on the post. */
    public static JSONObject addComments(Backend b, Map<String, String> p) throws Exception {
        String content = p.get("content");
        String postId = p.get("p_Id");
        String userId = p.get("u_Id");
        if (content == null || content.isEmpty()) return Backend.answer(1, "评论内容不能为空", null);
        if (userId == null || userId.isEmpty()) return Backend.answer(1, "请先登录", null);
        JSONObject post = null;
        for (JSONObject row : b.table("posts")) {
            if (row.optString("Id").equals(postId)) post = row;
        }
        if (post == null) return Backend.answer(1, "该信息不存在", null);
        List<JSONObject> comments = b.table("post_comments");
        long max = 0;
        for (JSONObject row : comments) max = Math.max(max, row.optLong("Id"));
        JSONObject row = new JSONObject();
        row.put("Id", String.valueOf(max + 1));
        row.put("P_Id", postId);
        row.put("UID", userId);
        row.put("Comments", content);
        row.put("ImageURL", p.get("imageURL") == null ? "" : p.get("imageURL"));
        row.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comments.add(row);
        post.put("CommentsCount", String.valueOf(post.optLong("CommentsCount") + 1));
        return Backend.answer(0, "评论成功", null);
    }
}
