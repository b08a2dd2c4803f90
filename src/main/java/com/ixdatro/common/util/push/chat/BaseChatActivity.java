/*
 * Base for chat screens: registers the activity as an MqttManager listener from creation to
 * destruction and forwards outgoing text to MqttManager.publish, leaving the MqttListener
 * callbacks to subclasses.
 */
package com.ixdatro.common.util.push.chat;

import android.app.Activity;
import android.os.Bundle;

import com.ixdatro.base.push.mqtt.MqttListener;
import com.ixdatro.base.push.mqtt.MqttManager;

public abstract class BaseChatActivity extends Activity implements MqttListener {

    public void publish(String token, String content) {
        MqttManager.publish(token, content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MqttManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in onCreate, so each created activity is removed once as it is
        // destroyed.
        MqttManager.removeListener(this);
        super.onDestroy();
    }
}
