package com.telrobex.person.user.modules.comm.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.manager.ChatLauncher;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.presenter.ChatListPresenter;
import com.telrobex.person.user.presenter.view.ChatListView;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.swipe.SwipeMenuCreator;
import com.ixdatro.common.widget.swipe.SwipeMenuItem;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMTextElem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List of chat conversations in one of two modes, set by the "isHistory" argument: the normal
 * message list, or the history list with a delete-all icon and a tip header. It also refreshes
 * itself when messages arrive.
 */
public class ChatListFragment extends BaseFragment<ChatListPresenter> implements ChatListView, MessageListener {
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.list_view)
    SwipeMenuListView listView;
    @BindView(R.id.tv_no_order)
    TextView tvNoMessage;

    private ChatListAdapter mChatListAdapter;
    private boolean isFirstLoad = true;
    private boolean isHistory;

    /**
     * The boolean in the params becomes the "isHistory" argument read in initView. The title-bar
     * link reopens this fragment with true.
     */
    public static ChatListFragment newInstance(IFragmentParams<Boolean> fragmentParams) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistory", fragmentParams.params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The history list has a tip header above the rows, so header rows are subtracted
            // before indexing items. A tap on the header gives a negative index and is ignored.
            int index = position - listView.getHeaderViewsCount();
            if (index < 0) return;
            ConversationBean conversationBean = mChatListAdapter.items.get(index);
            ChatUser chatUser = mvpPresenter.getChatUser(conversationBean);
            ChatLauncher.startSession(mActivity, conversationBean.getTmsOrderId(),conversationBean.getOrderStates(),
                    UserHelper.toChatUser(UserSession.getUser()), chatUser);
            // After the session starts, the app icon badge is set to the unread count of this
            // conversation's driver.
            int badge = ChatManager.getInstance().getUnreadCount(conversationBean.getTmsDriverId());
            PushUtil.setBadgeCount(mActivity, badge);
        });
    }

    @Override
    protected void initView() {
        // Registered here and removed in onDestroy. ChatManager is a singleton, so the listener
        // would otherwise outlive the fragment.
        ChatManager.getInstance().addMessageListener(this);

        boolean isHistory = getArguments().getBoolean("isHistory");
        this.isHistory = isHistory;
        if (isHistory) {
            titleBar.setTitle(getString(R.string.tv_concealed_conversation));
            titleBar.setRightIcon(R.mipmap.new_chat_list_delete).setOnClickListener(v -> {
                MessageDialog messageDialog = new MessageDialog(mActivity);
                messageDialog.setMessage(getString(R.string.tv_delete_chat_history));
                messageDialog.setOnConfirmListener(isOk -> {
                    if (isOk) {
                        mvpPresenter.delAllInvalidChatRecord(mActivity);
                    }
                });
                messageDialog.show();
            });
            //设置图标的颜色
            AppUtil.tintDrawable(titleBar.getRightImage().getDrawable(), ContextCompat.getColor(mActivity, R.color.appTheme));
            // The delete-all icon stays hidden until getChatListSuccess delivers a non-empty list.
            titleBar.getRightImage().setVisibility(View.GONE);
        } else {
            titleBar.setTitle(getString(R.string.tv_message));
            titleBar.setRightText(getString(R.string.tv_concealed_conversation)).setOnClickListener(v -> {
                FragmentJumper.jump(mActivity, ChatListFragment.class, new IFragmentParams<>(true));
            });
        }

        initListViewMenu();
        mChatListAdapter = new ChatListAdapter();
        listView.setAdapter(mChatListAdapter);

        tvNoMessage.setVisibility(View.GONE);
    }

    public void initListViewMenu() {
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#e83f22")));
            // set item width
            deleteItem.setWidth(com.blankj.utilcode.util.SizeUtils.dp2px(90.0F));
            // set item title
            deleteItem.setTitle(getContext().getString(R.string.tv_delete));
            // set item title fontsize
            deleteItem.setTitleSize(16);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener((position, menu, index) -> {
            // The menu creator adds a single item, so index 0 is the delete button.
            if (index == 0) {
                ConversationBean conversationBean = mChatListAdapter.items.get(position);
                mvpPresenter.delChatRecord(mActivity, conversationBean);
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first fetch passes the activity; later ones pass null. Refetching on every
        // resume shows messages that arrived while the screen was paused.
        if (isFirstLoad) {
            isFirstLoad = false;
            mvpPresenter.getChatList(mActivity, isHistory);
        } else {
            mvpPresenter.getChatList(null, isHistory);
        }
    }

    @Override
    public ChatListPresenter createPresenter() {
        return new ChatListPresenter(this);
    }

    @Override
    public void getChatListSuccess(List<ConversationBean> list) {
        // The manager's conversations are replaced with the fetched list, then the adapter's copy
        // is rebuilt from it.
        ChatManager.getInstance().setConversations(list);
        mChatListAdapter.items.clear();
        mChatListAdapter.items.addAll(list);
        mChatListAdapter.notifyDataSetChanged();

        // The icon is only ever shown here, never hidden again.
        if (isHistory && list.size() > 0) {
            titleBar.getRightImage().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getChatListCompleted() {
        // This runs after every fetch. The empty-view check limits the setup, including the
        // history header, to the first completion, so the header is never added twice.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(tvNoMessage);
            if (isHistory) {
                int paddingH = com.blankj.utilcode.util.SizeUtils.dp2px(18.0F);
                int paddingV = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);
                TextView headerView = new TextView(mActivity);
                headerView.setText(getResources().getText(R.string.tv_tip_chat_list));
                headerView.setTextSize(12);
                headerView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_9aa0bb));
                headerView.setPadding(paddingH, paddingV, paddingH, paddingV);
                headerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_f5f7fa));
                listView.addHeaderView(headerView);
                tvNoMessage.setText(getResources().getString(R.string.tv_history_no_chat_record));
            }
        }
    }

    @Override
    public void delChatRecordSuccess(ConversationBean conversationBean) {
        // The conversation is dropped from the manager both by driver id and by order id before
        // its row is removed.
        ChatManager.getInstance().deleteConversation(conversationBean.getTmsDriverId());
        ChatManager.getInstance().removeConversation(conversationBean.getTmsOrderId());
        mChatListAdapter.items.remove(conversationBean);
        mChatListAdapter.notifyDataSetChanged();
    }

    @Override
    public void delAllInvalidChatRecordSuccess() {
        // Manager entries are cleared while the adapter still holds the items. Clearing the list
        // first would leave nothing to iterate.
        for (ConversationBean conversationBean : mChatListAdapter.items) {
            ChatManager.getInstance().deleteConversation(conversationBean.getTmsDriverId());
            ChatManager.getInstance().removeConversation(conversationBean.getTmsOrderId());
        }

        mChatListAdapter.items.clear();
        mChatListAdapter.notifyDataSetChanged();
        ToastUtil.show(getString(R.string.tv_clear_tip2));
    }

    @Override
    public void onAcceptedMessage(List<ChatMessage> list) {
        // Refresh only while visible; onResume refetches on return, so nothing is missed while
        // paused.
        if (isResumed()) {
            mvpPresenter.getChatList(null, isHistory);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatManager.getInstance().removeMessageListener(this);
    }

    /**
     * Row adapter; recycled rows reuse the ViewHolder stored in each view's tag.
     */
    private class ChatListAdapter extends BaseAddressAdapter<ConversationBean> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_chat_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ConversationBean conversationBean = items.get(position);
            ImageLoader.load(viewHolder.avatarView, conversationBean.getDriverImage());
            viewHolder.nameView.setText(conversationBean.getDriverName());
            viewHolder.orderTypeView.setText(conversationBean.getOrderType());
            int badge = ChatManager.getInstance().getUnreadCount(conversationBean.getTmsDriverId());
            if (badge > 0) {
                viewHolder.unreadView.setVisibility(View.VISIBLE);
                // Counts above 99 show "..." instead: 99 unread shows "99", and 100 shows "...".
                viewHolder.unreadView.setText(badge <= 99 ? String.valueOf(badge) : "...");
            } else {
                viewHolder.unreadView.setVisibility(View.GONE);
            }
            if (conversationBean.getTimMessage() != null) {
                // The preview uses the first text, image or sound element. Other element types are
                // skipped, and if none match, the preview text is left as it was.
                for (int i = 0; i < conversationBean.getTimMessage().getElementCount(); i++) {
                    TIMElem timElem = conversationBean.getTimMessage().getElement(i);
                    TIMElemType type = timElem.getType();
                    if (type == TIMElemType.Text) {
                        TIMTextElem timTextElem = (TIMTextElem) timElem;
                        viewHolder.lastMessageView.setText(timTextElem.getText());
                        break;
                    } else if (type == TIMElemType.Image) {
                        viewHolder.lastMessageView.setText(R.string.tv_chat_image);
                        break;
                    } else if (type == TIMElemType.Sound) {
                        viewHolder.lastMessageView.setText(R.string.tv_chat_audio);
                        break;
                    }
                }
                // The timestamp is in seconds and Date takes milliseconds, e.g. 90 s becomes 90000
                // ms.
                Date lastMessageDate = new Date(conversationBean.getTimMessage().timestamp() * 1000);
                // Today's messages show only HH:mm; older ones use the pattern from R.string.mmdd.
                boolean isTodayDate = isSameDay(lastMessageDate, new Date());
                if (isTodayDate) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String lastTimeStr = sdf.format(lastMessageDate);
                    viewHolder.timeView.setText(lastTimeStr);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.mmdd), Locale.getDefault());
                    String lastTimeStr = sdf.format(lastMessageDate);
                    viewHolder.timeView.setText(lastTimeStr);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView avatarView;
            private TextView nameView;
            private TextView lastMessageView;
            private TextView timeView;
            private TextView unreadView;
            private TextView orderTypeView;

            public ViewHolder(View view) {
                unreadView = view.findViewById(R.id.tv_unread);
                avatarView = view.findViewById(R.id.iv_avatar);
                nameView = view.findViewById(R.id.tv_name);
                lastMessageView = view.findViewById(R.id.tv_last_message);
                timeView = view.findViewById(R.id.tv_time);
                orderTypeView = view.findViewById(R.id.tv_order_status);
            }
        }
    }

    /**
     * True only when year, month and day match in the default time zone. For example, 23:59 and
     * 00:01 of the next day give false.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }
}
