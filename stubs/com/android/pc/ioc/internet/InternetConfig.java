/* Stand-in for LoonAndroid's com.android.pc.ioc (not served by any registry): the settings of one web call. */
package com.android.pc.ioc.internet;

public class InternetConfig {
    private int key;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
