/*
 * Opens a OnekeyShare dialog that uses the given title as both title and text and the given icon
 * URL as the image, plus a fixed link, a local image path and a comment.
 */
package com.mb.slideglass.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class SharkUtils {
    public static void share(String title, String shareIconUrl,Context c){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        oks.setImageUrl(shareIconUrl);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://203.0.113.10:8083//UploadFiles/VersionFile/SlideGlass.4.7.apk");
        // text是分享文本
        oks.setText(title);
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");
        // url是分享的链接
        oks.setUrl("http://203.0.113.10:8083//UploadFiles/VersionFile/SlideGlass.4.7.apk");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // 启动分享GUI
        oks.show(c);

    }

}
