/*
 * Chat screen with one peer. It takes its own token and the peer's name, token and token suffix
 * from the launching intent. It sends typed text as a JSON payload published to the peer's token
 * plus suffix, and appends sent and received MQTT payloads to a bottom-anchored RecyclerView.
 * Messages live in the messages list, which the adapter reads directly, so every append is
 * followed by notifyDataSetChanged and a scroll to the last item. onCreate must run findViews
 * before initData and setListeners, since both use the views. The settings screen is started for
 * result with request code 1001 and can replace the peer fields.
 */
package com.ixdatro.common.util.push.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixdatro.common.R;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 聊天中心受用
 * 1.发送消息格式
 * 2.屏幕键盘处理
 */
public class ChatActivity extends BaseChatActivity {
    private TextView backButton;
    private TextView titleView;
    private TextView settingButton;
    private RecyclerView recyclerView;
    private EditText inputEditText;
    private TextView sendButton;

    /**
     * Own token, written into the messageId field of every outgoing payload.
     */
    private String myToken = "";
    private String peerName = "猴子";
    /**
     * Peer token and suffix are concatenated to form the publish destination; for example, token
     * abc with suffix _x publishes to abc_x.
     */
    private String peerToken = "";
    private String tokenSuffix="";

    /**
     * Backing list shared by reference with the adapter; it is created in initData.
     */
    private List<ChatMessage2> messages;
    private MessageAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the settings screen with its back button sets no result, so the current peer
        // stays unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1001 matches the request code used when opening ChatSettingActivity, and the keys name,
        // toke and suffix match the extras that screen returns.
        if (requestCode == 1001) {
            peerName=data.getStringExtra("name");
            peerToken=data.getStringExtra("toke");
            tokenSuffix=data.getStringExtra("suffix");

            titleView.setText(peerName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        findViews();
        initData();
        setListeners();
    }

    /**
     * Reads the launch extras, shows the peer name as the title, and wires the adapter to the
     * shared messages list.
     */
    protected void initData() {
        if (getIntent() != null) {
            myToken = getIntent().getStringExtra("myToke");
            peerName = getIntent().getStringExtra("name");
            peerToken = getIntent().getStringExtra("toke");
            tokenSuffix = getIntent().getStringExtra("suffix");
        }
        titleView.setText(peerName);
        settingButton.setText("设置");

        //recycleView设置
        messages = new ArrayList<>();
        adapter = new MessageAdapter(this, messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // stackFromEnd anchors items to the bottom, so a short conversation sits just above the
        // input box.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, ChatSettingActivity.class);
                intent.putExtra("name", peerName);
                intent.putExtra("toke", peerToken);
                intent.putExtra("suffix", tokenSuffix);
                startActivityForResult(intent, 1001);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input is not sent and the field keeps
                // its contents.
                String content = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendChatMessage(content);
                    inputEditText.setText("");
                }
            }
        });

        //点击屏幕撤下键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false lets the RecyclerView still handle the touch, so scrolling keeps
                // working while the keyboard is dismissed.
                return false;
            }
        });

        //输入框监听
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is made unclickable while the trimmed text is blank; the click handler
                // repeats the same emptiness check.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    sendButton.setClickable(false);
                } else {
                    sendButton.setClickable(true);
                }
            }
        });
    }

    protected void findViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        settingButton = (TextView) findViewById(R.id.tv_setting);

        recyclerView = (RecyclerView) findViewById(R.id.chat_recyclerview);
        inputEditText = (EditText) findViewById(R.id.chat_edittext);
        sendButton = (TextView) findViewById(R.id.chat_send);
    }

    @Override
    public void onMessageLogged(MqttMessage message) {
        String s = new String(message.getPayload());
    }

    /**
     * Both result and title carry the text, messageId carries the own token and type is chat;
     * typing hi gives result hi, title hi, type chat.
     */
    private void sendChatMessage(String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("result", content);
        jsonObject.addProperty("messageId", myToken);
        jsonObject.addProperty("type", "chat");
        jsonObject.addProperty("title", content);

        //发布到对方
        publish(peerToken+tokenSuffix, jsonObject.toString());
    }

    @Override
    public void onMessageAcknowledged(MqttMessage message) {
        String s = new String(message.getPayload());
    }

    @Override
    public void onMessageReceived(MqttMessage message) {
        // The raw payload goes to ChatMessage2, which extracts its result field as the displayed
        // text.
        final String content = new String(message.getPayload());
        //1类似于掉getResult
        ChatMessage2 chatMessage = new ChatMessage2(content);
        chatMessage.setType(ChatType.TEXT_RECEIVE.type);
        messages.add(chatMessage);
        //2刷新列表
        adapter.notifyDataSetChanged();
        // Scrolls to the newest item; with a single message this is position 0.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    //隐藏键盘
    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onMessageSent(MqttMessage message) {
        // Own messages enter the list here, from the payload MqttManager reports as sent, rather
        // than in sendChatMessage.
        final String content = new String(message.getPayload());
        //1类似于掉getResult
        ChatMessage2 chatMessage = new ChatMessage2(content);
        chatMessage.setType(ChatType.TEXT_SEND.type);
        chatMessage.setStatus(0);
        messages.add(chatMessage);
        //2刷新列表
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }
}
