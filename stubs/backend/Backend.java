/*
 * Stand-in for the app's backend (the ASMX web services on the hosts the app names), which can't be had.
 * A small HTTP server on 127.0.0.1: the JVM's proxy setting sends every http URL of the app here, so no URL in
 * the app changes. POST /<Service>.asmx/<Method> runs the method's entry in the table of methods of
 * stubs/backend/data/*.json on the rows of those files and answers {"status", "msg", "data"}; a GET is served
 * from stubs/backend/files by its path, or from table "files" (Path, Data in base64: what the app uploaded).
 * HttpsStandIn does the same for the app's https host (POST /<path> runs the method entry "<path>").
 *
 * A method entry: {"op": list|get|add|update|delete|login|java, "table": rows it works on,
 *   "match": {param: field} equal when the param is given, "like": {param: [fields]} contains,
 *   "where": {field: value}, "page": [indexParam, sizeParam] (1-based), "order": "field" or "-field",
 *   "join": [{"table", "on": [field, foreignField]}] adds the foreign row's fields,
 *   "nest": {name: {"table", "on": [field, foreignField]}} adds the child rows as an array,
 *   "as": "array" | "object" | "count" (the answer's shape), "hide": [fields left out],
 *   "fields": {param: field} copied by add/update (all params when absent), "set": {field: value},
 *   "id": field numbered by add, "now": [fields stamped by add/update, the date alone in a ...Str field],
 *   "unique": [fields] add refuses twice,
 *   "inc": {field: number or param} added by update, "need": [params that must be given], "msg", "fail",
 *   "sms": type of the SMS code sent last to param phone that param code must equal,
 *   "class"/"method" of a static method (Backend, params) returning the whole answer, for op java, or the
 *   bytes of a file answered as they are, for op file}.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    private static Backend instance;

    private final File dir;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, JSONObject> methods = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    private HttpServer server;

    private Backend(File dir) {
        this.dir = dir;
    }

    /** Starts the stand-in once per JVM (or loads its data anew) and points the JVM's http proxy at it. */
    public static synchronized Backend start() {
        try {
            if (instance == null) {
                instance = new Backend(new File(System.getProperty("backend.dir", "stubs/backend")));
                instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                instance.server.createContext("/", instance::handle);
                instance.server.start();
            }
            instance.load();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
            System.setProperty("http.nonProxyHosts", "");
            HttpsStandIn.start(instance);
            return instance;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void load() throws Exception {
        tables.clear();
        methods.clear();
        calls.clear();
        File[] files = new File(dir, "data").listFiles((d, n) -> n.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            JSONObject t = json.optJSONObject("tables");
            for (Iterator<String> it = t == null ? Collections.<String>emptyIterator() : t.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray rows = t.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) table(name).add(rows.getJSONObject(i));
            }
            JSONObject m = json.optJSONObject("methods");
            for (Iterator<String> it = m == null ? Collections.<String>emptyIterator() : m.keys(); it.hasNext(); ) {
                String name = it.next();
                methods.put(name, m.getJSONObject(name));
            }
        }
    }

    /** The rows of a table, as the stand-in holds them now. */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    /** The "Service/Method" names called so far, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if ("POST".equals(ex.getRequestMethod()) && path.contains(".asmx/")) {
                String method = path.substring(path.lastIndexOf('/', path.indexOf(".asmx")) + 1).replace(".asmx", "");
                Map<String, String> params = form(read(ex.getRequestBody()));
                JSONObject m = methods.get(method);
                if (m != null && "file".equals(m.optString("op"))) {
                    // op file: the "class"/"method" static method (Backend, params) answers a file's bytes
                    synchronized (this) {
                        calls.add(method);
                    }
                    body = (byte[]) Class.forName(m.getString("class"))
                            .getMethod(m.getString("method"), Backend.class, Map.class).invoke(null, this, params);
                    type = "application/octet-stream";
                } else {
                    body = call(method, params).toString().getBytes("UTF-8");
                }
            } else {
                File f = new File(new File(dir, "files"), path);
                if (f.isFile() && f.getCanonicalPath().startsWith(new File(dir, "files").getCanonicalPath())) {
                    body = Files.readAllBytes(f.toPath());
                    type = Files.probeContentType(f.toPath());
                } else if (uploaded(path) != null) {
                    body = java.util.Base64.getMimeDecoder().decode(uploaded(path).optString("Data"));
                    type = "image/jpeg";
                } else {
                    body = "not found".getBytes("UTF-8");
                    code = 404;
                }
            }
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(code, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** A file uploaded by the app (table "files": Path, Data in base64), or null. */
    private synchronized JSONObject uploaded(String path) {
        for (JSONObject row : table("files")) {
            if (row.optString("Path").equals(path)) return row;
        }
        return null;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static Map<String, String> form(byte[] body) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : new String(body, "UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return params;
    }

    /** Runs one web method, as the HTTP handler does. */
    public synchronized JSONObject call(String method, Map<String, String> p) throws Exception {
        calls.add(method);
        JSONObject m = methods.get(method);
        if (m == null) return answer(1, "no such method: " + method, null);
        JSONArray need = m.optJSONArray("need");
        for (int i = 0; need != null && i < need.length(); i++) {
            if (isEmpty(p.get(need.getString(i)))) return answer(1, "缺少参数 " + need.getString(i), null);
        }
        if (m.has("sms") && !AccountMethods.codeSent(this, p.get("phone"), m.getString("sms"), p.get("code"))) {
            return answer(1, "输入的验证码有误", null);
        }
        String msg = m.optString("msg", "成功");
        String fail = m.optString("fail", "没有数据");
        List<JSONObject> rows = table(m.optString("table", ""));
        switch (m.getString("op")) {
            case "list":
            case "get": {
                List<JSONObject> found = shape(m, find(m, rows, p));
                int total = found.size();
                JSONArray page = m.optJSONArray("page");
                if (page != null) {
                    int index = Math.max(1, number(p.get(page.getString(0)), 1));
                    int size = Math.max(1, number(p.get(page.getString(1)), 10));
                    found = found.subList(Math.min(total, (index - 1) * size), Math.min(total, index * size));
                }
                String as = m.optString("as", m.getString("op").equals("get") ? "object" : "array");
                if (as.equals("count")) return answer(0, msg, total);
                if (as.equals("object")) return found.isEmpty() ? answer(1, fail, null) : answer(0, msg, found.get(0));
                JSONArray data = new JSONArray();
                for (JSONObject row : found) data.put(row);
                return answer(0, msg, data);
            }
            case "add": {
                JSONArray unique = m.optJSONArray("unique");
                JSONObject row = new JSONObject();
                copy(m, p, row);
                for (JSONObject other : rows) {
                    boolean same = unique != null;
                    for (int i = 0; unique != null && i < unique.length(); i++) {
                        same &= other.optString(unique.getString(i)).equals(row.optString(unique.getString(i)));
                    }
                    if (same) return answer(1, fail, null);
                }
                String id = m.optString("id", "");
                if (!id.isEmpty()) {
                    long max = 0;
                    for (JSONObject other : rows) max = Math.max(max, other.optLong(id));
                    row.put(id, String.valueOf(max + 1));
                }
                rows.add(row);
                return answer(0, msg, id.isEmpty() ? null : row.get(id));
            }
            case "update": {
                List<JSONObject> found = find(m, rows, p);
                if (found.isEmpty()) return answer(1, fail, null);
                JSONObject inc = m.optJSONObject("inc");
                for (JSONObject row : found) {
                    if (m.has("fields") || m.has("set") || m.has("now")) copy(m, p, row);
                    for (Iterator<String> it = inc == null ? Collections.<String>emptyIterator() : inc.keys(); it.hasNext(); ) {
                        String field = it.next();
                        Object by = inc.get(field);
                        double amount = by instanceof Number ? ((Number) by).doubleValue() : Double.parseDouble(p.get(by.toString()));
                        double now = row.optDouble(field, 0) + amount;
                        if (now < 0) return answer(1, fail, null);
                        row.put(field, now == Math.rint(now) ? String.valueOf((long) now) : String.valueOf(now));
                    }
                }
                return answer(0, msg, null);
            }
            case "delete": {
                List<JSONObject> found = find(m, rows, p);
                if (found.isEmpty()) return answer(1, fail, null);
                rows.removeAll(found);
                return answer(0, msg, null);
            }
            case "login": {
                List<JSONObject> found = shape(m, find(m, rows, p));
                return found.isEmpty() ? answer(1, fail, null) : answer(0, msg, found.get(0));
            }
            case "java":
                return (JSONObject) Class.forName(m.getString("class"))
                        .getMethod(m.getString("method"), Backend.class, Map.class).invoke(null, this, p);
            default:
                return answer(1, "unknown op " + m.getString("op"), null);
        }
    }

    /** The rows that the entry's match, like and where keep, in its order. */
    public List<JSONObject> find(JSONObject m, List<JSONObject> rows, Map<String, String> p) throws JSONException {
        JSONObject match = m.optJSONObject("match");
        JSONObject like = m.optJSONObject("like");
        JSONObject where = m.optJSONObject("where");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            boolean keep = true;
            for (Iterator<String> it = match == null ? Collections.<String>emptyIterator() : match.keys(); keep && it.hasNext(); ) {
                String param = it.next();
                String value = p.get(param);
                keep = isEmpty(value) || row.optString(match.getString(param)).equals(value);
            }
            for (Iterator<String> it = like == null ? Collections.<String>emptyIterator() : like.keys(); keep && it.hasNext(); ) {
                String param = it.next();
                String value = p.get(param);
                if (isEmpty(value)) continue;
                JSONArray fields = like.getJSONArray(param);
                boolean any = false;
                for (int i = 0; i < fields.length(); i++) any |= row.optString(fields.getString(i)).contains(value);
                keep = any;
            }
            for (Iterator<String> it = where == null ? Collections.<String>emptyIterator() : where.keys(); keep && it.hasNext(); ) {
                String field = it.next();
                keep = row.optString(field).equals(where.getString(field));
            }
            if (keep) found.add(row);
        }
        final String order = m.optString("order", "");
        if (!order.isEmpty()) {
            final String field = order.replace("-", "");
            Comparator<JSONObject> by = Comparator.comparing(r -> r.optString(field));
            Collections.sort(found, order.startsWith("-") ? by.reversed() : by);
        }
        return found;
    }

    /** Copies of the rows with their joined fields and nested children, without the hidden fields. */
    private List<JSONObject> shape(JSONObject m, List<JSONObject> rows) throws JSONException {
        JSONArray join = m.optJSONArray("join");
        JSONObject nest = m.optJSONObject("nest");
        JSONArray hide = m.optJSONArray("hide");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject copy = new JSONObject(row.toString());
            for (int i = 0; join != null && i < join.length(); i++) {
                JSONObject j = join.getJSONObject(i);
                JSONArray on = j.getJSONArray("on");
                for (JSONObject other : table(j.getString("table"))) {
                    if (other.optString(on.getString(1)).equals(row.optString(on.getString(0)))) {
                        for (Iterator<String> it = other.keys(); it.hasNext(); ) {
                            String k = it.next();
                            if (!copy.has(k)) copy.put(k, other.get(k));
                        }
                        break;
                    }
                }
            }
            for (Iterator<String> it = nest == null ? Collections.<String>emptyIterator() : nest.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONObject n = nest.getJSONObject(name);
                JSONArray on = n.getJSONArray("on");
                JSONArray children = new JSONArray();
                for (JSONObject other : table(n.getString("table"))) {
                    if (other.optString(on.getString(1)).equals(row.optString(on.getString(0)))) children.put(other);
                }
                copy.put(name, children);
            }
            for (int i = 0; hide != null && i < hide.length(); i++) copy.remove(hide.getString(i));
            out.add(copy);
        }
        return out;
    }

    /** Sets a row's fields from the params (all of them, or the entry's "fields"), "set" and "now". */
    private void copy(JSONObject m, Map<String, String> p, JSONObject row) throws JSONException {
        JSONObject fields = m.optJSONObject("fields");
        if (fields == null) {
            for (Map.Entry<String, String> e : p.entrySet()) row.put(e.getKey(), e.getValue());
        } else {
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String param = it.next();
                if (p.containsKey(param)) row.put(fields.getString(param), p.get(param));
            }
        }
        JSONObject set = m.optJSONObject("set");
        for (Iterator<String> it = set == null ? Collections.<String>emptyIterator() : set.keys(); it.hasNext(); ) {
            String field = it.next();
            row.put(field, set.get(field));
        }
        JSONArray now = m.optJSONArray("now");
        for (int i = 0; now != null && i < now.length(); i++) {
            String field = now.getString(i); // a ...Str field holds the date as the rows write it
            row.put(field, new SimpleDateFormat(field.endsWith("Str") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }

    public static JSONObject answer(int status, String msg, Object data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("msg", msg);
        json.put("data", data == null ? "" : data);
        return json;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
