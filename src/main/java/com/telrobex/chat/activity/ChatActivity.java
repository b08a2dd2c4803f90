/*
 * Shows and sends the text chat with one order's peer. onCreate builds a ChatSession from the
 * intent extras, wires the list, input and emoji panel, registers with ChatManager for new
 * messages and read receipts, then asks for the newest history page. Every row on screen lives in
 * the messages list: append inserts a time marker before a message that comes long after the
 * previous real one, and MessageAdapter draws that list by position. A sent message is listed
 * first and redrawn as the IM reports success or failure, and the listeners are removed again in
 * onDestroy.
 */
package com.telrobex.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.chat.ChatView;
import com.telrobex.chat.R;
import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ChatSession;
import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.callback.MessageCallback;
import com.telrobex.chat.constant.MsgDirectionEnum;
import com.telrobex.chat.constant.MsgStatus;
import com.telrobex.chat.constant.MsgTypeEnum;
import com.telrobex.chat.emoj.EmojiPagerAdapter;
import com.telrobex.chat.emoj.Emojicon;
import com.telrobex.chat.emoj.EmojiconAdapter;
import com.telrobex.chat.im.ImClient;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.listener.ReceiptListener;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.chat.manager.MessageBuilder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat of one order with its driver (or, for a driver, its user). Extras: orderId, orderState,
 * isContact (the chat record exists on the server), myself and chatUser (ChatUser).
 * Opened by ChatLauncher and by a tap on a chat notification.
 */
public class ChatActivity extends AppCompatActivity implements ChatView, MessageListener, ReceiptListener {

    /**
     * Size of the one history page this screen asks for; loadHistory always passes null as the
     * last message, so no older pages are fetched here.
     */
    private static final int PAGE_SIZE = 20;
    // A time marker goes above a message sent more than 5 minutes after the one before it.
    private static final long TIME_GAP = 5 * 60;
    /**
     * 34 emoji strings, laid out by createEmojiPages in pages of EMOJIS_PER_PAGE; the second page
     * takes the last 14 and fills its other 6 cells with blanks.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE09", "\uD83D\uDE14",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE4F", "\uD83D\uDC4D", "\uD83D\uDC4C", "\uD83D\uDC4B",
            "\uD83D\uDE97", "\uD83D\uDE95", "\uD83D\uDCE6", "\uD83D\uDCCD", "\u23F0", "\u2764\uFE0F",
            "\uD83D\uDE4C", "\uD83D\uDE05", "\uD83D\uDE10", "\uD83D\uDE2D", "\uD83D\uDE18", "\uD83D\uDE44", "\uD83D\uDC4E",
            "\uD83D\uDE4B", "\uD83C\uDF89", "\uD83D\uDCB0", "\uD83D\uDEA6", "\uD83C\uDFE0", "\uD83D\uDCDE", "\u2705"
    };
    // Three rows of seven cells: 20 emojis and the delete key.
    private static final int EMOJIS_PER_PAGE = 20;

    /**
     * Rows drawn by MessageAdapter in order, real messages mixed with time markers; rows are added
     * only through append, and loadHistory clears and rebuilds the list.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Adds a message from the peer to this screen; onAcceptedMessage passes each such message
     * through it.
     */
    private final MessageCallback messageCallback = (chatView, message) -> chatView.addMessage(message);
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private EditText inputView;
    private ViewPager emojiPager;

    /**
     * Built once in onCreate; fromUser is this user and toUser the peer, whose id keys history,
     * read marks and the filter on incoming messages.
     */
    private ChatSession session;
    private MessageBuilder messageBuilder;
    /**
     * While false, each successful send asks ChatManager to fetch the order's conversation.
     */
    private boolean isContact;
    /**
     * Set before the request so a second call while it is pending asks nothing; reset on an IM
     * error so a later call, such as the one after login, can try again.
     */
    private boolean historyLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity);

        ChatUser myself = (ChatUser) getIntent().getSerializableExtra("myself");
        ChatUser chatUser = (ChatUser) getIntent().getSerializableExtra("chatUser");
        // Without both users there is no chat to show, so the screen closes before any listener is
        // registered or any history is asked for.
        if (myself == null || chatUser == null) {
            finish();
            return;
        }
        isContact = getIntent().getBooleanExtra("isContact", false);
        session = new ChatSession(getIntent().getStringExtra("orderId"),
                getIntent().getStringExtra("orderState"), myself, chatUser);
        messageBuilder = new MessageBuilder(this, session);

        ((TextView) findViewById(R.id.im_chat_title)).setText(chatUser.getUsername());
        findViewById(R.id.im_chat_back).setOnClickListener(v -> finish());

        recyclerView = findViewById(R.id.im_chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        inputView = findViewById(R.id.im_chat_input);
        inputView.setOnClickListener(v -> emojiPager.setVisibility(View.GONE));
        findViewById(R.id.im_chat_send).setOnClickListener(v -> sendText());
        emojiPager = findViewById(R.id.im_chat_emoji_pager);
        emojiPager.setAdapter(new EmojiPagerAdapter(createEmojiPages()));
        findViewById(R.id.im_chat_emoji).setOnClickListener(v ->
                emojiPager.setVisibility(emojiPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // Registered before loadHistory, so messages arriving while the history request is pending
        // are shown and then kept by its merge.
        ChatManager.getInstance().addMessageListener(this);
        ChatManager.getInstance().addReceiptListener(this);
        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, not only once after creation.
        ChatManager.getInstance().markRead(session.getToUser().getId(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, ChatManager would keep calling a destroyed screen.
        ChatManager.getInstance().removeMessageListener(this);
        ChatManager.getInstance().removeReceiptListener(this);
    }

    /**
     * Builds one seven-column GridView per EMOJIS_PER_PAGE emojis: 20 cells, padded with blank ""
     * cells past the end of EMOJIS, then the delete cell, 21 cells in three rows. With 34 emojis,
     * start 0 gives emojis 0-19 and start 20 gives emojis 20-33 plus 6 blanks.
     */
    private List<View> createEmojiPages() {
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < EMOJIS.length; start += EMOJIS_PER_PAGE) {
            List<Emojicon> cells = new ArrayList<>();
            for (int i = start; i < start + EMOJIS_PER_PAGE; i++) {
                cells.add(new Emojicon(i < EMOJIS.length ? EMOJIS[i] : ""));
            }
            cells.add(new Emojicon("delete"));
            GridView grid = new GridView(this);
            grid.setNumColumns(7);
            grid.setGravity(Gravity.CENTER);
            EmojiconAdapter emojiconAdapter = new EmojiconAdapter(this, cells);
            grid.setAdapter(emojiconAdapter);
            // Blank cells do nothing; the delete cell sends a DEL key-down to the input, and any
            // other cell inserts its text at the cursor.
            grid.setOnItemClickListener((parent, view, position, id) -> {
                String text = emojiconAdapter.getItem(position).getText();
                if ("delete".equals(text)) {
                    inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (!text.isEmpty()) {
                    // getSelectionStart is -1 when the input has no cursor, and insert would throw
                    // at -1, so it is clamped to the start.
                    inputView.getText().insert(Math.max(inputView.getSelectionStart(), 0), text);
                }
            });
            pages.add(grid);
        }
        return pages;
    }

    /**
     * The newest page of the conversation with the peer; waits for the IM login when not logged
     * in yet (onAcceptedMessage with an empty list follows the login).
     */
    private void loadHistory() {
        if (historyLoaded || !ChatManager.getInstance().isLoggedIn()) {
            return;
        }
        historyLoaded = true;
        ChatManager.getInstance().loadMessages(session.getToUser().getId(), PAGE_SIZE, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        historyLoaded = false;
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        List<ChatMessage> history = new ArrayList<>();
                        for (TIMMessage timMessage : timMessages) {
                            // Messages without text come back null and are dropped; the self id
                            // decides each message's direction.
                            ChatMessage message = ImClient.toChatMessage(timMessage, session.getFromUser().getId());
                            if (message != null) {
                                history.add(message);
                            }
                        }
                        // The IM gives the newest first; the screen shows the oldest at the top.
                        Collections.reverse(history);
                        // Rows already on screen, such as ones sent or received while the request
                        // was pending, are appended after the history. Their old time markers are
                        // dropped so that append builds new markers for the merged order.
                        List<ChatMessage> shown = new ArrayList<>(messages);
                        messages.clear();
                        for (ChatMessage message : history) {
                            append(message);
                        }
                        for (ChatMessage message : shown) {
                            if (message.getMsgType() != MsgTypeEnum.time) {
                                append(message);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                });
    }

    /**
     * Trims the input and ignores blank text; otherwise it clears the input, shows the message at
     * once, and lets the send result change only its status. Example: "  hi " is sent as "hi"; "
     * " sends nothing.
     */
    private void sendText() {
        String text = inputView.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        inputView.setText("");
        ChatMessage message = messageBuilder.createTextMessage(text);
        addMessage(message);
        if (!ChatManager.getInstance().isLoggedIn()) {
            // sendMessage tells the user why the IM is not ready.
            ChatManager.getInstance().sendMessage(message, null);
            // Failed at once, since there is no IM session to deliver it.
            message.setStatus(MsgStatus.fail);
            refreshMessage(message);
            return;
        }
        ChatManager.getInstance().sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                message.setStatus(MsgStatus.fail);
                refreshMessage(message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // ImClient has just copied the IM's id and time into the message, and its status
                // is left as it was.
                refreshMessage(message);
                // The first message of an order's chat creates its chat record on the server.
                if (!isContact) {
                    ChatManager.getInstance().fetchConversation(message);
                }
            }
        });
    }

    /**
     * Finds the newest real message by scanning back past time markers. If there is none, or the
     * new message is more than TIME_GAP seconds later, a marker built from the new message goes
     * first. Example: last at 1000 s and new at 1301 s gives 301 > 300, so a marker is added; at
     * 1300 s none is. An older message gets no marker, because its gap is negative.
     */
    private void append(ChatMessage message) {
        ChatMessage last = null;
        for (int i = messages.size() - 1; i >= 0 && last == null; i--) {
            if (messages.get(i).getMsgType() != MsgTypeEnum.time) {
                last = messages.get(i);
            }
        }
        if (last == null || message.getTime() - last.getTime() > TIME_GAP) {
            messages.add(messageBuilder.createTimeMessage(message));
        }
        messages.add(message);
    }

    private void scrollToBottom() {
        // Keeps scrollToPosition from being called with -1 on an empty list.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void addMessage(ChatMessage message) {
        append(message);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void refreshMessage(ChatMessage message) {
        // ChatMessage has no equals of its own, so indexOf matches only this exact instance; an
        // equal-looking copy is not found, and nothing is redrawn.
        int index = messages.indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onAcceptedMessage(List<ChatMessage> list) {
        // An empty batch only retries loadHistory, which does nothing once the page has loaded.
        if (list.isEmpty()) {
            loadHistory();
            return;
        }
        boolean fromPeer = false;
        for (ChatMessage message : list) {
            // Only the peer's messages are shown; this user's own messages carry the self id as
            // fromId and are skipped, as are messages from other peers.
            if (session.getToUser().getId().equals(message.getFromId())) {
                messageCallback.onMessage(this, message);
                fromPeer = true;
            }
        }
        // isFinishing keeps a screen that is already closing from marking messages read.
        if (fromPeer && !isFinishing()) {
            ChatManager.getInstance().markRead(session.getToUser().getId(), true);
        }
    }

    @Override
    public void onReceipt() {
        // The peer has read what was sent to it.
        for (ChatMessage message : messages) {
            // The receipt names no messages, so every outgoing message still unread becomes read;
            // failed messages stay failed.
            if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatus.unread) {
                message.setStatus(MsgStatus.read);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceive() {
        // A chat notification was tapped: it opens a chat screen of its own, which replaces this one.
        finish();
    }

    /**
     * One row layout serves both kinds of row. A time marker shows only its time view and a
     * message only its row, so each bind sets both visibilities, because a recycled holder keeps
     * the previous row's state.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.im_chat_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ChatMessage message = messages.get(position);
            if (message.getMsgType() == MsgTypeEnum.time) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.rowView.setVisibility(View.GONE);
                // Message times are in seconds, and Date takes milliseconds.
                Date date = new Date(message.getTime() * 1000);
                holder.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date));
                return;
            }
            holder.timeView.setVisibility(View.GONE);
            holder.rowView.setVisibility(View.VISIBLE);
            // Outgoing bubbles align to the end, use the out background and show a status;
            // incoming bubbles align to the start and hide it.
            boolean out = message.getDirect() == MsgDirectionEnum.Out;
            holder.rowView.setGravity(out ? Gravity.END : Gravity.START);
            holder.textView.setBackgroundResource(out ? R.drawable.im_chat_bubble_out : R.drawable.im_chat_bubble_in);
            // Image and audio messages show a placeholder text, since only text content is drawn
            // here.
            holder.textView.setText(message.getMsgType() == MsgTypeEnum.text
                    ? message.getMessageContent() : getString(R.string.im_chat_unsupported));
            if (out) {
                holder.statusView.setVisibility(View.VISIBLE);
                // fail is checked first, then read; any other status, null included, shows as
                // unread.
                holder.statusView.setText(message.getStatus() == MsgStatus.fail ? R.string.im_chat_status_fail
                        : message.getStatus() == MsgStatus.read ? R.string.im_chat_status_read
                        : R.string.im_chat_status_unread);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView timeView;
            final LinearLayout rowView;
            final TextView textView;
            final TextView statusView;

            Holder(View view) {
                super(view);
                timeView = view.findViewById(R.id.im_chat_msg_time);
                rowView = view.findViewById(R.id.im_chat_msg_row);
                textView = view.findViewById(R.id.im_chat_msg_text);
                statusView = view.findViewById(R.id.im_chat_msg_status);
            }
        }
    }
}
