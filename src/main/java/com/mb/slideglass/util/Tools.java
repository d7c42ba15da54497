/*
 * Static helpers for two-decimal number strings, picking a random subset of news items, reading
 * the app version name, and launching the package installer on a downloaded file. The only shared
 * value is INFO_COUNT, the size limit for the random pick.
 */
package com.mb.slideglass.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mb.slideglass.bean.InformationBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工具类：金额格式、版本号、安装包
 */
public class Tools {
    /*首页资讯每次显示的条数*/
    private static final int INFO_COUNT = 4;

    /** 金额保留两位小数，空值为0.00 */
    public static String formatMoney(String money) {
        if (money == null || money.trim().length() == 0) {
            return "0.00";
        }
        // Rounds half up to two places, e.g. "3.145" gives "3.15" and "2" gives "2.00"; text that
        // is not a number makes BigDecimal throw NumberFormatException.
        return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /** 数值字符串保留两位小数 */
    public static String getFloatDotStr(String number) {
        try {
            return formatMoney(number);
        } catch (NumberFormatException e) {
            // Non-numeric input comes back unchanged, e.g. "abc" stays "abc".
            return number;
        }
    }

    /** 换一换：从资讯中随机取几条 */
    public static List<InformationBean> getRandomCountInfoList(List<InformationBean> list) {
        // Shuffles a copy so the caller's list keeps its order; the result has min(4, size) items,
        // e.g. 3 items in gives all 3 in random order.
        List<InformationBean> copy = new ArrayList<InformationBean>(list);
        Collections.shuffle(copy);
        // subList is a view backed by the copy, so it is copied once more into an independent
        // list.
        return new ArrayList<InformationBean>(copy.subList(0, Math.min(INFO_COUNT, copy.size())));
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty string instead of propagating.
            return "";
        }
    }

    /** 安装下载的apk */
    public static void openApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
