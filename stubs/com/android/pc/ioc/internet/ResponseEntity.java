/* Stand-in for LoonAndroid's com.android.pc.ioc (not served by any registry): the answer of one web call. */
package com.android.pc.ioc.internet;

public class ResponseEntity {
    private final int key;
    private final int status;
    private final String content;

    public ResponseEntity(int key, int status, String content) {
        this.key = key;
        this.status = status;
        this.content = content;
    }

    public int getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public String getContentAsString() {
        return content;
    }
}
