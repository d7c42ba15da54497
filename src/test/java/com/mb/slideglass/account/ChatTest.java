/*
 * Tests the one-to-one chat screen through JMessageClient: a logged-in user opens a conversation
 * with a company account, and sent text must reach the list, the stored conversation and the
 * sender's identity, while an empty box sends nothing.
 */
package com.mb.slideglass.account;

import android.content.Intent;
import android.widget.ListView;

import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;

import org.junit.Test;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AccountTest {

    /** Opens the chat with a company as a product's "message" button does. */
    private ChatActivity open(String account) {
        Intent intent = new Intent();
        intent.putExtra("conv_title", account);
        intent.putExtra("targetId", account);
        // Uses the signed-in user's app key, so a login must come first.
        intent.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
        return launch(ChatActivity.class, intent);
    }

    @Test
    public void aSentTextAppearsInTheConversation() {
        login("13800000001", "123456", false);
        ChatActivity chat = open("13800000002");
        assertTrue(shows(chat, "13800000002"));
        // Counts the stored messages first, so the test holds whatever history the conversation
        // already has.
        int before = JMessageClient.getSingleConversation("13800000002").getAllMessage().size();
        type(chat, R.id.et_send, "请问钢化玻璃的最小起订量是多少？");
        click(chat, R.id.bt_send);

        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        // After sending, the list must show exactly one more row than the history held before.
        assertEquals(before + 1, list.getAdapter().getCount());
        assertTrue(shows(chat, "请问钢化玻璃的最小起订量是多少？"));
        Conversation conv = JMessageClient.getSingleConversation("13800000002");
        Message sent = conv.getAllMessage().get(conv.getAllMessage().size() - 1);
        assertEquals("请问钢化玻璃的最小起订量是多少？", ((TextContent) sent.getContent()).getText());
        assertEquals("13800000001", sent.getFromUser().getUserName());
        // The input box must be empty after a send.
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.et_send)).getText().toString());

        // 再次打开会话，消息仍在
        chat = open("13800000002");
        // Reopening builds a fresh activity, so this count comes from the stored conversation, not
        // from the old adapter.
        assertEquals(before + 1, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
    }

    @Test
    public void anEmptyTextIsNotSent() {
        login("13800000001", "123456", false);
        ChatActivity chat = open("13700000004");
        int before = JMessageClient.getSingleConversation("13700000004").getAllMessage().size();
        // With no text typed, the send button must only show a toast.
        click(chat, R.id.bt_send);
        assertEquals("请输入消息内容", latestToast());
        assertEquals(before, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
    }
}
