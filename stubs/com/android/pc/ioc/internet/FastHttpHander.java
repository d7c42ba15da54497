/*
 * Stand-in for LoonAndroid's com.android.pc.ioc (not served by any registry): posts the form parameters to
 * url + "/" + method on a background thread and hands the answer, with the config's key, to the target's
 * @InjectHttpOk method on the main thread, or to its @InjectHttpErr method when the call fails.
 */
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FastHttpHander {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /* calls sent and not yet handed to their target */
    private static final AtomicInteger PENDING = new AtomicInteger();

    /** A web method that takes no parameters. */
    public static void ajaxWebServer(String url, String method, InternetConfig config, Object target) {
        ajaxWebServer(url, method, null, config, target);
    }

    public static void ajaxWebServer(final String url, final String method, final Map<String, ?> params,
                                     final InternetConfig config, final Object target) {
        final Handler handler = new Handler(Looper.getMainLooper());
        PENDING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String content = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + method).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    StringBuilder body = new StringBuilder();
                    if (params != null) {
                        for (Map.Entry<String, ?> e : params.entrySet()) {
                            if (body.length() > 0) body.append('&');
                            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(b)) > 0) buf.write(b, 0, n);
                    content = buf.toString("UTF-8");
                    conn.disconnect();
                } catch (Exception e) {
                    content = String.valueOf(e);
                }
                final ResponseEntity entity = new ResponseEntity(config == null ? 0 : config.getKey(), status, content);
                final boolean ok = status == 200;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            deliver(target, ok ? InjectHttpOk.class : InjectHttpErr.class, entity);
                        } finally {
                            PENDING.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    private static void deliver(Object target, Class<? extends Annotation> type, ResponseEntity entity) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(type)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(target, entity);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
