package com.telrobex.person.user.presenter.view;

import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.entity.VersionUpdateInfo;
import com.ixdatro.common.entity.AdBean;

import java.util.List;

/**
 * Callbacks for home screen data: version update, unread counts, conversations, banner ads and
 * popup ads.
 */
public interface HomeView {
    void showVersionUpdate(VersionUpdateInfo info);
    void showUnRead(UnReadBean unread);
    void showConversations(List<ConversationBean> conversations);
    void showAds( List<AdBean.ListBean> ads);
    void showPopupAds( List<AdBean.ListBean> ads);
}
