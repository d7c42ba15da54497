// Stand-in for JMessage's client (no registry serves it): an in-memory messaging service; callbacks come on the main thread.
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JMessageClient {

    private static final String DEFAULT_APP_KEY = "slideglass";

    private static Context appContext;
    private static String appKey = DEFAULT_APP_KEY;
    /* 当前登录用户的会话：对方用户名 -> 会话 */
    private static final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
    private static UserInfo myInfo;
    private static String myName;

    public static synchronized void init(Context context, boolean msgRoaming) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = readAppKey(appContext);
    }

    /**
     * Any non-empty name and password sign in here, unlike JMessage, whose server checks them.
     */
    public static synchronized void login(String userName, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            answer(callback, -1, "用户名或密码为空");
            return;
        }
        // 账号由应用自己的后台管理，这里第一次登录即开户
        if (!userName.equals(myName)) {
            conversations.clear();
        }
        myName = userName;
        myInfo = new UserInfo(userName, appKey);
        answer(callback, 0, "Success");
    }

    /** Signs the user out. */
    public static synchronized void logout() {
        myInfo = null;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    /** The conversation with the named user, or null when there is none yet or nobody is signed in. */
    public static synchronized Conversation getSingleConversation(String userName) {
        return myInfo == null ? null : conversations.get(userName);
    }

    /** Opens the conversation with the named user (Conversation.createSingleConversation), or null when nobody is signed in. */
    public static synchronized Conversation openSingleConversation(String userName) {
        if (myInfo == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        Conversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new Conversation(userName, appKey);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Sends a message made by a conversation: it succeeds while the user is signed in. */
    public static synchronized void sendMessage(Message message) {
        // Nothing reaches the other user here, unlike JMessage; while signed in, the callback
        // always reports success.
        if (myInfo == null) {
            answer(message.getOnSendCompleteCallback(), -1, "未登录");
            return;
        }
        answer(message.getOnSendCompleteCallback(), 0, "Success");
    }

    public static synchronized void updateUserAvatar(File avatar, BasicCallback callback) {
        if (myInfo == null) {
            answer(callback, -1, "未登录");
            return;
        }
        if (avatar == null || !avatar.isFile()) {
            answer(callback, -1, "头像文件不存在");
            return;
        }
        answer(callback, 0, "Success");
    }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }

    private static String readAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && !TextUtils.isEmpty(meta.getString("JPUSH_APPKEY"))) {
                return meta.getString("JPUSH_APPKEY");
            }
        } catch (Exception e) {
            // 没有配置时用默认值
        }
        return DEFAULT_APP_KEY;
    }
}
