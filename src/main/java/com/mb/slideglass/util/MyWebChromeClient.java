package com.mb.slideglass.util;

import android.webkit.WebChromeClient;

/**
 * 网页的WebChromeClient
 */
public class MyWebChromeClient extends WebChromeClient {
}
