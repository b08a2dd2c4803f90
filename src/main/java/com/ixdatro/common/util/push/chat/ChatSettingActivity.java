/*
 * Settings screen for the chat peer: it shows the MQTT connection state and editable name, token
 * and token suffix fields filled from the launching intent. On OK, all three fields must be
 * non-empty after trimming; they are then returned to the caller as an OK result under the same
 * extra keys ChatActivity reads, and the screen closes. Back closes without a result. As a
 * BaseChatActivity it is registered for MQTT callbacks, and only the connection change callback
 * does anything, refreshing the status line.
 */
package com.ixdatro.common.util.push.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.common.R;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/*
 *mqtt聊天设置页面
 */
public class ChatSettingActivity extends BaseChatActivity {
    private TextView backButton;
    private TextView titleView;
    private TextView connectionStatusView;
    private TextView userNameView;
    private TextView userTokenView;
    private TextView tokenSuffixView;

    private Button okButton;

    /**
     * Status text colour: blue while connected, red otherwise.
     */
    private int connectedColor = Color.parseColor("#0000FF");
    private int disconnectedColor = Color.parseColor("#FF0000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_setting);
        findViews();
        initData();
        setListeners();
    }

    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSettingActivity.this.finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userNameView.getText().toString().trim();
                String token = userTokenView.getText().toString().trim();
                String tokenSuffix=tokenSuffixView.getText().toString().trim();
                // Checks run in field order and stop at the first empty field, so one press shows
                // at most one toast.
                if (TextUtils.isEmpty(name)) {
                    showToast("对方昵称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(token)) {
                    showToast("对方toke不能为空");
                    return;
                }

                if (TextUtils.isEmpty(tokenSuffix)) {
                    showToast("toke后缀不能为空");
                    return;
                }

                // This intent only carries the extras back through setResult; it is never passed
                // to startActivity.
                Intent intent = new Intent(ChatSettingActivity.this, ChatSettingActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("toke", token);
                intent.putExtra("suffix", tokenSuffix);
                // -1 is Activity.RESULT_OK, which ChatActivity.onActivityResult requires before it
                // reads the extras.
                setResult(-1, intent);
                ChatSettingActivity.this.finish();
            }
        });
    }

    protected void findViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        connectionStatusView = (TextView) findViewById(R.id.chat_connect_status);
        userNameView = (TextView) findViewById(R.id.chat_user_name);
        userTokenView = (TextView) findViewById(R.id.chat_user_toke);
        tokenSuffixView=(TextView) findViewById(R.id.chat_toke_suffix);
        okButton = (Button) findViewById(R.id.chat_button_ok);
    }

    protected void initData() {
        titleView.setText("聊天设置");
        // The fields start from the values ChatActivity passed when opening this screen.
        userNameView.setText(getIntent().getStringExtra("name"));
        userTokenView.setText(getIntent().getStringExtra("toke"));
        tokenSuffixView.setText(getIntent().getStringExtra("suffix"));
        // The initial state is read once here; later changes arrive through onConnectionChanged.
        updateConnectionStatus(MqttManager.isConnected());
    }

    private void updateConnectionStatus(boolean connected) {
        if (connected) {
            connectionStatusView.setText("连接状态：已连接");
            connectionStatusView.setTextColor(connectedColor);
        } else {
            connectionStatusView.setText("连接状态：未连接");
            connectionStatusView.setTextColor(disconnectedColor);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Reads the manager's current state instead of the callback argument, so the label follows
        // MqttManager.isConnected.
        updateConnectionStatus(MqttManager.isConnected());
    }

    @Override
    public void onMessageLogged(MqttMessage message) {

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageSent(MqttMessage message) {

    }

    @Override
    public void onMessageAcknowledged(MqttMessage message) {

    }

    @Override
    public void onMessageReceived(MqttMessage message) {

    }

}
