// Stand-in for JMessage's conversation (no registry serves it): a one-to-one conversation held in memory by JMessageClient.
package cn.jpush.im.android.api.model;

public class Conversation {

    private final String targetId;
    private final String targetAppKey;

    public Conversation(String targetId, String targetAppKey) {
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }
}
