/*
 * Ends the current instant-messaging session by calling JMessageClient.logout().
 */
package com.mb.slideglass.IM;

import cn.jpush.im.android.api.JMessageClient;

/**
 * 极光IM的登录状态
 */
public class JpushLoginUtils {
    public static void jpushLogout() {
        JMessageClient.logout();
    }
}
