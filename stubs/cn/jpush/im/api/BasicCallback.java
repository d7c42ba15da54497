// Stand-in for JMessage's result callback (no registry serves it): answers a call with a code (0 = success) and a message.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
