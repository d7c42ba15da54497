/*
 * Static helpers that check, parse and format dates with SimpleDateFormat in a Chinese locale,
 * building a new formatter on every call; parsing is strict, so fields that are out of range fail.
 */
package com.mb.slideglass.views.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串的检查、解析和格式化
 */
public class VeDate {

    /** 字符串是否是给定格式的日期 */
    public static boolean isDate(String date, String pattern) {
        if (date == null || date.length() == 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient: with yyyy-MM-dd, 2020-02-30 is refused instead of rolling into March; parse
        // reads from the start of the string and ignores any text after the match.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** 按给定格式解析日期，不合格式时为null */
    public static Date parse(String date, String pattern) {
        // Only null is checked here; an empty string fails to parse and also returns null.
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 按给定格式输出日期，日期为null时为空串 */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
