// Stand-in for JMessage's conversation (no registry serves it): a one-to-one conversation held in memory by JMessageClient.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String targetId;
    private final String targetAppKey;
    private final List<Message> messages = new ArrayList<Message>();

    public Conversation(String targetId, String targetAppKey) {
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
    }

    /** Opens the conversation with the named user, or null when nobody is signed in. */
    public static Conversation createSingleConversation(String userName) {
        return JMessageClient.openSingleConversation(userName);
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    /** The messages of the conversation, oldest first. */
    public synchronized List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }

    /** A text message from the signed-in user, kept in the conversation; JMessageClient.sendMessage sends it. */
    public synchronized Message createSendTextMessage(String text) {
        Message message = new Message(JMessageClient.getMyInfo(), new TextContent(text));
        messages.add(message);
        return message;
    }
}
