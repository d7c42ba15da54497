/*
 * Holds app-wide constants; the book download directory is built from the external storage root
 * once, when URL is first loaded.
 */
package com.mb.slideglass.util;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {
    public static class URL {
        /*电子书下载目录*/
        public static final String BOOK_PATH = Environment.getExternalStorageDirectory().getPath() + "/slideglass/book";
    }
}
