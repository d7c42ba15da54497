package com.mb.slideglass.activity;

/**
 * 功能描述: 打开网址的页面，extra: title、OtherUrl
 */
public class HtmlActivity extends WebActivity {
}
