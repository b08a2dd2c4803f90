/*
 * Gives each presenter subclass a UserApi client, obtained from RequestUtil.create when each
 * presenter instance is constructed.
 */
package com.telrobex.person.user.presenter;

import com.telrobex.person.user.UserApi;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.mvp.presenter.MvpPresenter;

/**
 * 省去继承MvpPresenter后多写一个getApiStores的操作
 */
public class CommonPresenter<V> extends MvpPresenter<V> {

    public UserApi apiStores = RequestUtil.create(UserApi.class);
}
