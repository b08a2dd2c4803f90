/*
 * Shows the user's messages in a pull-to-refresh list with paging. Pulling down or auto-refresh
 * loads page 1. Loading more asks for the page after the last one that succeeded. The presenter
 * reports back through getMessageListSuccess and getMessageListCompleted. A tap marks a message
 * read and opens it either as text or as a web page. A long press offers deletion, and a
 * successful delete reloads from page 1.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import app.build.config.ApiConfig;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.MessageAdapter;
import com.telrobex.person.user.entity.MessageBean;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.presenter.MessageCenterPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushNotifier;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 *
 */
public class MessageCenterFragment extends BaseFragment<MessageCenterPresenter> implements MessageCenterPresenter.MessageCenterView{

    @BindView(R.id.titlebar)
    MulaTitleBar titleBar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.lv_message)
    ListView listView;
    @BindView(R.id.tv_no_message)
    TextView tvNoMessage;

    /**
     * Holds the rows that the click handlers read by position.
     */
    private List<MessageBean> mListBean;
    private MessageAdapter mAdapter;
    /**
     * The page most recently requested, set before each request.
     */
    private int mPage = 1;
    /**
     * Page of the latest request that succeeded.
     */
    private int mLastPage = 1;

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initData() {
        // The adapter is built on this list before the first load, so the list view is never left
        // without an adapter.
        mListBean = new ArrayList<>();
        mAdapter = new MessageAdapter(mActivity,mListBean);
        listView.setAdapter(mAdapter);

        refreshLayout.setEnableLoadMore(true);
        // Starts the refresh animation, which calls onRefresh and loads page 1 without a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.message_center));
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (FastClickUtil.isFastClick()){
                return;
            }

            // A sign other than 1 (read, as MessageAdapter draws it) clears notification 1 and
            // reports the message read. The sign is then set to 1 locally, so the row updates
            // without a reload.
            MessageBean messageBean = mListBean.get(position);
            if (messageBean.getMessageSign() != 1){
                PushNotifier.clear(mActivity, 1);
                mvpPresenter.setMessageRead(messageBean.getId());
                messageBean.setMessageSign(1);
                mAdapter.notifyDataSetChanged();
            }

            // A message without a URL opens its title and content in a detail screen. Otherwise
            // the relative URL is appended to ApiConfig.BASE_URL and opened in a web screen.
            if (TextUtils.isEmpty(messageBean.getMessageUrl())){
                FragmentJumper.jump(mActivity, MessageDetailFragment.class, new IFragmentParams(new String[]{messageBean.getTitle(),messageBean.getContent()}));
            }else{
                RequestParam param = new RequestParam(ApiConfig.BASE_URL + messageBean.getMessageUrl());
                FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams(param));
            }
        });

        // Deletion happens only after the dialog is confirmed. Returning true consumes the long
        // press, so the item click does not also fire.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            MessageBean messageBean = mListBean.get(position);
            MessageDialog dialog = new MessageDialog(mActivity);
            dialog.reset();
            dialog.setTitle(getString(R.string.str_delete_message_task));
            dialog.setNegativeText(getString(R.string.string_cancel));
            dialog.setOnConfirmListener(confirm -> {
                if (confirm) {
                    mvpPresenter.deleteMessage(mActivity,messageBean.getId());
                }
            });
            dialog.show();
            return true;
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts at page 1, which makes the next success replace the
                // list.
                mPage = 1;
                mvpPresenter.getMessageList(mPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Counting from mLastPage, not mPage, retries a failed page. For example, with
                // pages 1 and 2 loaded, a failed request for page 3 leaves mLastPage at 2, so the
                // next load asks for page 3 again.
                mPage = mLastPage + 1;
                mvpPresenter.getMessageList(mPage);
            }
        });
    }

    @Override
    public MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter(this);
    }

    @Override
    public void getMessageListSuccess(List<MessageBean> listBeanList) {
        // Only here does mLastPage advance, so it reflects the last page that actually arrived.
        mLastPage = mPage;
        // A page-1 result replaces the rows, and later pages are appended.
        if (mPage == 1) {
            mAdapter.items.clear();
        }
        mAdapter.items.addAll(listBeanList);
        mAdapter.notifyDataSetChanged();
        // Assumes a full page holds 10 items. For example, 7 items turn off load-more. Exactly 10
        // items leave it on, so one more request may come back empty.
        refreshLayout.setNoMoreData(listBeanList.size() < 10);
    }

    @Override
    public void getMessageListCompleted() {
        // Stops whichever of the header or footer animations is running, whether the request
        // succeeded or not.
        refreshLayout.closeHeaderOrFooter();
        // The empty view is attached only after the first load completes, so the "no message" text
        // does not show while data is still loading.
        if (listView.getEmptyView() == null){
            listView.setEmptyView(tvNoMessage);
        }
    }

    @Override
    public void deleteMessageSuccess() {
        // Reloads from page 1, so the result replaces the list.
        mPage = 1;
        mvpPresenter.getMessageList(mPage);
    }
}
