package com.mb.slideglass.util;

/**
 * 购买电子书成功的事件（EventBus）
 */
public class BuyBookEvent {
}
