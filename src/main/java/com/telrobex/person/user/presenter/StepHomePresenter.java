package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.UnReadBean;
import com.telrobex.person.user.entity.VersionUpdateInfo;
import com.telrobex.person.user.modules.comm.userinfo.CompleteInfoFragment;
import com.telrobex.person.user.presenter.view.HomeView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.entity.PayConfig;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.SupportContacts;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.push.PushManager;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.ad.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StepHomePresenter extends CommonPresenter<HomeView> {

    private MessageDialog mCompleteDialog;

    public StepHomePresenter(HomeView view) {
        this.attachView(view);
    }

    /**
     * Each ad slot loads until its first successful load, and later calls are ignored. Nothing in
     * this class sets these flags back to true.
     */
    private boolean isLoadBanner = true;
    private boolean isLoadBottomAd = true;


    public void getPayConfig() {
        this.addSubscription(this.apiStores.getPayConfig(), new HttpCallback<PayConfig>() {
            @Override
            public void onSuccess(MulaResult<PayConfig> result) {
                // The pay config is written into static SupportContacts fields, so it is shared
                // across the app rather than held by this presenter.
                SupportContacts.counter = result.getResult().getIsMdPay();
                // Only the two plugin ids below are read, and any others are ignored. Each fee is
                // scaled by 100 before trimming, so a fee of 0.05 becomes "5.0" before trimNumber
                // runs.
                for (PayConfig.PayConfigsBean bean : result.getResult().getPayConfigs()) {
                    if (bean.getId().equals("lrDirectPaymentPlugin")) {
                        SupportContacts.prefix = AppUtil.trimNumber(String.valueOf(bean.getFee() * 100.0), "0");
                        continue;
                    }
                    if (bean.getId().equals("mePaymentPlugin")) {
                        SupportContacts.label = AppUtil.trimNumber(String.valueOf(bean.getFee() * 100.0), "0");
                    }
                }
            }

            @Override
            public void onFailure(MulaResult<PayConfig> result) {
                //do nothing
            }
        });
    }


    /**
     * Binding is skipped when the server token equals this device's client id plus "_USER", so for
     * client id "abc" a token of "abc_USER" skips it. An empty or null token always rebinds
     * locally and reports the client id to the server.
     */
    private void checkPushToke(String pToken) {
        String cid = DeviceUtil.getClientId();
        if (!TextUtils.isEmpty(pToken)) {
            if (pToken.equals(cid + "_USER")) {
                return;
            }
        }
        PushManager.bindToken(pToken);
        this.addSubscription(this.apiStores.updateMqPushToken(cid), new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> result) {
            }
        });
    }

    public void getUnReadNum() {
        // A logged-out user gets an empty UnReadBean, so the counters reset without a request.
        if (!UserHelper.isLoggedIn()) {
            mvpView.updateUnReadNum(new UnReadBean());
            return;
        }

        this.addSubscription(this.apiStores.detectUnreadMessages(2), new HttpCallback<UnReadBean>() {
            @Override
            public void onSuccess(MulaResult<UnReadBean> result) {
                UnReadBean unReadBean = result.getResult();
                checkPushToke(unReadBean.getToke());
                mvpView.updateUnReadNum(unReadBean);
                // A value of 2 shows the complete-info prompt. It appears again on every
                // successful call while the value stays 2.
                if (unReadBean.getIsPerfectData() == 2) {
                    showCompleteDialog();
                }
            }

            @Override
            public void onFailure(MulaResult<UnReadBean> result) {
                //do nothing
            }
        });
    }

    /**
     * The dialog is built lazily once and reused, so repeated calls show the same dialog instead
     * of creating new ones.
     */
    private void showCompleteDialog() {
        if (this.mCompleteDialog == null) {
            MessageDialog dialog = new MessageDialog(mActivity);
            dialog.setTitleText(R.string.reminder);
            dialog.setContent(R.string.betterInfo);
            dialog.setMessageColor(ContextCompat.getColor(mActivity, R.color.c62));
            dialog.setTitleCenter();
            dialog.setConfirmText(mActivity.getString(R.string.goToComplete));
            dialog.setConfirmTextColor(R.color.app1);
            dialog.setCancelEnabled(false);
            dialog.setOnConfirmListener(view -> {
                FragmentJumper.jump(mActivity, CompleteInfoFragment.class, null);
            });
            this.mCompleteDialog = dialog;
        }

        this.mCompleteDialog.show();
    }

    /**
     * Support contacts are replaced only when a response carries a non-empty list, and a null or
     * empty list keeps the previous entries.
     */
    public void checkVersionStatus(Map<String, Object> param) {
        this.addSubscription(this.apiStores.updateApp(param), new HttpCallback<VersionUpdateInfo>() {
            @Override
            public void onSuccess(MulaResult<VersionUpdateInfo> result) {
                List<VersionUpdateInfo.PhoneListBean> contacts = result.getResult().getPhoneList();
                if(contacts != null && contacts.size()>0){
                    SupportContacts.entries.clear();
                    for (VersionUpdateInfo.PhoneListBean contact : contacts) {
                        SupportContacts.addEntry(contact.getAreaName(), contact.getPhone());
                    }
                }
                StepHomePresenter.this.mvpView.showVersionUpdate(result.getResult());
            }

            @Override
            public void onFailure(MulaResult<VersionUpdateInfo> result) {
                // For failure code "2013", the raw body is parsed and its "result" is read only if
                // it is a JSON object. Its contacts are applied, but showVersionUpdate is not
                // called.
                if ("2013".equals(result.getCode())) {
                    JsonElement element = new JsonParser().parse(result.getJsonStr());
                    JsonObject jso = element.getAsJsonObject();
                    JsonElement content = jso.get("result");
                    if (content != null && content.isJsonObject()) {
                        VersionUpdateInfo updateInfo = new Gson().fromJson(content.getAsJsonObject(), VersionUpdateInfo.class);
                        List<VersionUpdateInfo.PhoneListBean> contacts = updateInfo.getPhoneList();
                        if (contacts != null && contacts.size() > 0) {
                            SupportContacts.entries.clear();
                            for (VersionUpdateInfo.PhoneListBean contact : contacts) {
                                SupportContacts.addEntry(contact.getAreaName(), contact.getPhone());
                            }
                        }
                    }
                }
            }
        });
    }

    public void getHomeBanner(Activity activity, LatLng location) {
        if (location == null) {
            return;
        }

        if (isLoadBanner) {
            AdLoader.loadBanner(activity, location, new AdLoader.AdLoadCallback() {
                @Override
                public void onLoaded(AdBean bean) {
                    isLoadBanner = false;
                    StepHomePresenter.this.mvpView.showBanner(bean.getList());
                }
            });
        }
    }

    public void getHomeBottomAd(Activity activity, LatLng location) {
        if (location == null) {
            return;
        }

        if (isLoadBottomAd) {
            AdLoader.loadBottomAd(activity, location, new AdLoader.AdLoadCallback() {
                @Override
                public void onLoaded(AdBean bean) {
                    isLoadBottomAd = false;
                    StepHomePresenter.this.mvpView.showBottomAd(bean.getList());
                }
            });
        }
    }

    public void unreadChatNum() {
        // A user must be in the session here.
        this.addSubscription(this.apiStores.getChatList(2, UserSession.getUser().getId(), "2"), new HttpCallback<List<ConversationBean>>() {
            @Override
            public void onSuccess(MulaResult<List<ConversationBean>> result) {
                // Only conversations with IM enabled are kept, and the same filtered list goes to
                // both ChatManager and the view.
                List<ConversationBean> conversationBeans = new ArrayList<>();

                for (ConversationBean bean : result.getResult()) {
                    //IM是否开通
                    if (bean.getIsChat()) {
                        conversationBeans.add(bean);
                    }
                }
                ChatManager.getInstance().setConversations(conversationBeans);
                StepHomePresenter.this.mvpView.showChatConversations(conversationBeans);
            }

            @Override
            public void onFailure(MulaResult<List<ConversationBean>> result) {
            }
        });
    }
}
