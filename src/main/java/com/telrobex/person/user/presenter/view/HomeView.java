package com.telrobex.person.user.presenter.view;

import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.entity.VersionUpdateInfo;
import com.ixdatro.common.entity.AdBean;

import java.util.List;

/**
 * Callbacks for home screen data: version update, unread counts, conversations, banner ads and
 * bottom ads.
 */
public interface HomeView {
    void showVersionUpdate(VersionUpdateInfo info);
    void updateUnReadNum(UnReadBean unread);
    void showChatConversations(List<ConversationBean> conversations);
    void showBanner( List<AdBean.ListBean> ads);
    void showBottomAd( List<AdBean.ListBean> ads);
}
