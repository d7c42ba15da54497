/*
 * Stand-in web methods of the journals area that one generic op can't do (see Backend's top comment): a journal's
 * html texts, the purchase check, and the billing stand-in (it answers unpaid: a purchase is only ever there when
 * a test has put one in the "purchases" table itself), and the encrypted PDF of a journal.
 */
package backend;

import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JournalMethods {

    /** ExhibitionWebService/GetEMeetingDescript: the journal's introduction (html). */
    public static JSONObject getEMeetingDescript(Backend b, Map<String, String> p) throws Exception {
        return html(b, p.get("id"), "Descript");
    }

    /** ExhibitionWebService/GetEMeetingSubExhibi: the journal's survey of the sub-exhibitions (html). */
    public static JSONObject getEMeetingSubExhibi(Backend b, Map<String, String> p) throws Exception {
        return html(b, p.get("id"), "SubExhibi");
    }

    /** ExhibitionWebService/GetEMeetingAdSupport: the journal's supporting units (html). */
    public static JSONObject getEMeetingAdSupport(Backend b, Map<String, String> p) throws Exception {
        return html(b, p.get("id"), "AdSupport");
    }

    /** ExhibitionWebService/CheckPurchaseStatus: 0 with the delivery when the user bought the journal or book, 2 when not. */
    public static JSONObject checkPurchaseStatus(Backend b, Map<String, String> p) throws Exception {
        JSONObject purchase = purchase(b, p.get("uid"), p.get("emid"));
        if (purchase == null) return Backend.answer(2, "未购买", null);
        JSONObject data = new JSONObject();
        data.put("LogisticsName", purchase.optString("LogisticsName"));
        data.put("LogisticNumber", purchase.optString("LogisticNumber"));
        return Backend.answer(0, "已购买", data);
    }

    /**
     * ExhibitionWebService/PayEMeeting: the billing stand-in. No payment can be made here, so it never records a
     * purchase: it answers 0 only when one is already there, otherwise unpaid (2).
     */
    public static JSONObject payEMeeting(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (uid == null || uid.isEmpty()) return Backend.answer(1, "请先登录", null);
        String emid = p.get("emid");
        boolean known = ShowroomMethods.find(b.table("journals"), "Id", emid) != null
                || ShowroomMethods.find(b.table("books"), "Id", emid) != null;
        if (!known) return Backend.answer(1, "该会刊不存在", null);
        if (purchase(b, uid, emid) != null) return Backend.answer(0, "已购买", null);
        return Backend.answer(2, "支付未完成，请稍后重试", null);
    }

    /**
     * ExhibitionWebService/GetEncryptFile (op file): the journal's PDF (its DownloadPdfUrl's file beside the stand-in)
     * encrypted as the app decrypts it: DES/CBC, key and iv the first 8 bytes of the SHA-1 of the app's key string.
     * Empty when the journal has no PDF.
     */
    public static byte[] getEncryptFile(Backend b, Map<String, String> p) throws Exception {
        JSONObject journal = ShowroomMethods.find(b.table("journals"), "Id", p.get("id"));
        if (journal == null || journal.optString("DownloadPdfUrl").isEmpty()) return new byte[0];
        File files = new File(System.getProperty("backend.dir", "stubs/backend"), "files");
        File pdf = new File(files, new URL(journal.getString("DownloadPdfUrl")).getPath());
        if (!pdf.isFile()) return new byte[0];
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] key = Arrays.copyOf(sha.digest("YOUR_DECRYPTION_KEY".getBytes("utf-8")), 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return cipher.doFinal(Files.readAllBytes(pdf.toPath()));
    }

    private static JSONObject purchase(Backend b, String uid, String emid) {
        if (uid == null || uid.isEmpty()) return null;
        for (JSONObject row : b.table("purchases")) {
            if (uid.equals(row.optString("UserId")) && row.optString("EMeetingId").equals(emid)) return row;
        }
        return null;
    }

    private static JSONObject html(Backend b, String id, String field) throws Exception {
        JSONObject journal = ShowroomMethods.find(b.table("journals"), "Id", id);
        if (journal == null) return Backend.answer(1, "该会刊不存在", null);
        return Backend.answer(0, "成功", journal.optString(field));
    }
}
