package com.ixdatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.ixdatro.base.http.core.HttpManager;
import com.ixdatro.base.http.core.LoadingView;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's dialogs. The constructor inflates the given layout into rootView, makes it
 * the content and binds the subclass's views, so a subclass can use its bound views and
 * findViewById right after super returns. The window has no title and a transparent background;
 * subclasses set gravity, width and animation on getWindow() themselves.
 */
public class BaseDialog extends Dialog {

    protected Context context;

    protected Context mContext;

    protected int layoutRes;

    protected View rootView;

    public BaseDialog(Context context, int layoutRes) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.mContext = context;
        this.layoutRes = layoutRes;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (layoutRes != 0) {
            rootView = LayoutInflater.from(context).inflate(layoutRes, null);
            setContentView(rootView);
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Setting the dialog's own layout again keeps the inflated rootView, so views bound in the
     * constructor stay the ones shown.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (rootView != null && layoutResID == layoutRes) {
            if (rootView.getParent() == null) {
                super.setContentView(rootView);
            }
            return;
        }
        super.setContentView(layoutResID);
    }

    /**
     * Sends a request from the dialog: the app's loading view shows while it runs (when a context
     * is given) and the callback then reads the answer as usual.
     */
    protected <T> void request(Call<MulaResult<T>> call, Context context, final HttpCallback<T> callback) {
        HttpManager.Provider provider = HttpManager.getInstance().getProvider();
        final LoadingView loading = context != null && provider != null ? provider.createLoadingView(context) : null;
        if (loading != null) {
            loading.show();
        }
        callback.onStart();
        call.enqueue(new Callback<MulaResult<T>>() {
            @Override
            public void onResponse(Call<MulaResult<T>> c, Response<MulaResult<T>> response) {
                if (loading != null) {
                    loading.dismiss();
                }
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<MulaResult<T>> c, Throwable t) {
                if (loading != null) {
                    loading.dismiss();
                }
                callback.onFailure(c, t);
            }
        });
    }
}
