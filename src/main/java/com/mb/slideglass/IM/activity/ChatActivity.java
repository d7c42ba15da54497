/*
 * Shows a one-to-one chat with the user whose ID arrives in the targetId extra, titled by the
 * conv_title extra. onCreate finds or creates the JMessage single conversation and binds all of
 * its messages to a list. A row is right-aligned and labelled "me" when the sender's user name
 * matches the logged-in user's; other rows are left-aligned. Sending a text builds a message from
 * the conversation and hands it to JMessageClient. The whole message list is then reloaded at
 * once, and again when the send-complete callback reports.
 */
package com.mb.slideglass.IM.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.BaseActivity;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.ViewHolder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * 功能描述: 单聊界面，extra: conv_title、targetId、targetAppKey
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate; send() and the adapter both read from it, so every message shown and
     * sent belongs to this one conversation.
     */
    private Conversation conversation;
    private CommonAdapter<Message> adapter;
    private EditText et_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        AppManager.getAppManager().addActivity(this);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("conv_title"));
        back.setOnClickListener(this);
        et_send = (EditText) findViewById(R.id.et_send);
        findViewById(R.id.bt_send).setOnClickListener(this);

        // An existing local conversation is reused, and a new one is created only when none is
        // found. If that also yields null, the account is treated as unregistered and the screen
        // closes before the adapter is built.
        conversation = JMessageClient.getSingleConversation(getIntent().getStringExtra("targetId"));
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(getIntent().getStringExtra("targetId"));
        }
        if (conversation == null) {
            ToastUtil.showToast(this, getValue(R.string.unregistered_account));
            finish();
            return;
        }
        adapter = new CommonAdapter<Message>(this, conversation.getAllMessage(), R.layout.item_chat) {
            @Override
            public void convert(ViewHolder helper, Message item, int position) {
                UserInfo from = item.getFromUser();
                // Both sides are null-checked, so a message without sender info, or no logged-in
                // user, falls to the left-hand style instead of throwing.
                boolean mine = from != null && JMessageClient.getMyInfo() != null
                        && from.getUserName().equals(JMessageClient.getMyInfo().getUserName());
                ((LinearLayout) helper.getConvertView()).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
                ((TextView) helper.getView(R.id.tv_name)).setText(mine ? getValue(R.string.me) : from == null ? "" : from.getUserName());
                // Non-text content shows as an empty row, since only TextContent yields text.
                String text = item.getContent() instanceof TextContent ? ((TextContent) item.getContent()).getText() : "";
                ((TextView) helper.getView(R.id.tv_content)).setText(text);
            }
        };
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_send:
                send();
                break;
        }
    }

    private void send() {
        String text = et_send.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, getValue(R.string.please_input_message));
            return;
        }
        Message message = conversation.createSendTextMessage(text);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                if (code != 0) {
                    ToastUtil.showToast(ChatActivity.this, msg);
                }
                // Reloads even when code is non-zero, so the message's final state replaces the
                // pending one shown earlier.
                adapter.setData(conversation.getAllMessage());
            }
        });
        JMessageClient.sendMessage(message);
        et_send.setText("");
        // Immediate refresh, so the just-sent message appears before the send completes; the
        // callback refreshes again later.
        adapter.setData(conversation.getAllMessage());
    }
}
