/*
 * Presenter with an empty view contract that only attaches its view.
 */
package com.telrobex.person.user.presenter;

public class HomePresenter extends CommonPresenter<HomePresenter.HomeView> {
    public HomePresenter(HomeView view) {
        attachView(view);
    }


    public interface HomeView {

    }


}
