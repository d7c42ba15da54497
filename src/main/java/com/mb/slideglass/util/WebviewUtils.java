/*
 * Wraps an HTML fragment in a full page with a device-width viewport and a style that scales wide
 * images down to the screen width; null gives an empty string.
 */
package com.mb.slideglass.util;

/**
 * 富文本适配手机屏幕：图片宽度100%
 */
public class WebviewUtils {
    public static String getNewContent(String htmltext) {
        if (htmltext == null) {
            return "";
        }
        String style = "<style>img{max-width:100%;height:auto;}</style>";
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" + style
                + "</head><body>" + htmltext + "</body></html>";
    }
}
