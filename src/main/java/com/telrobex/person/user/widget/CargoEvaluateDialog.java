/*
 * A bottom rating dialog for a cargo order. The user picks a star score, writes a comment whose
 * length is checked against 60, and may toggle up to three of five tag views before submitting to
 * the evaluate endpoint. Each tag view keeps its selected state as a Boolean in its view tag;
 * toggleLabel writes it, and the count, the selection check and the label string read it. The star
 * listener shows a text for the score and hides the tags above 3 stars. On success, or on code
 * 1013, finishWithResult reports to the listener and closes the dialog.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.github.mmin18.widget.FlexLayout;
import com.telrobex.person.user.R;
import com.telrobex.person.user.UserApi;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.FastClickUtil;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.MulaStarBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 订单评价
 */
public class CargoEvaluateDialog extends BaseDialog {

    /**
     * May be null; finishWithResult checks it before calling.
     */
    private EvaluateListener listener;
    @BindView(R.id.esv_evaluate_star)
    MulaStarBar esvEvaluateStar;
    @BindView(R.id.et_pj_content)
    EditText etPjContent;
    @BindView(R.id.tv_commit_pj)
    TextView tvCommitPj;
    @BindView(R.id.tv_pj_result)
    TextView tvPjResult;
    @BindView(R.id.tv_evaluate_1)
    TextView tvEvaluate1;
    @BindView(R.id.tv_evaluate_2)
    TextView tvEvaluate2;
    @BindView(R.id.tv_evaluate_3)
    TextView tvEvaluate3;
    @BindView(R.id.tv_evaluate_4)
    TextView tvEvaluate4;
    @BindView(R.id.tv_evaluate_5)
    TextView tvEvaluate5;
    @BindView(R.id.fl_evaluate_lable)
    FlexLayout flEvaluateLable;
    /**
     * Supplies the driver id and order id sent with the rating.
     */
    private CargoOrder order;

    public interface EvaluateListener {
        void onEvaluated(int result);
    }

    public CargoEvaluateDialog(Context context, CargoOrder order, EvaluateListener listener) {
        // The star bar and text fields are used right after super, so the BaseDialog constructor
        // must already have inflated and bound them.
        super(context, R.layout.dialog_cargo_evaluate);
        this.order = order;
        this.listener = listener;
        esvEvaluateStar.setIntegerMark(true);
        esvEvaluateStar.setOnStarChangeListener(starMark -> {
            // Star values are cast down to int, and the texts run in reverse: 1 star shows the
            // star5 text and 5 stars the star1 text. A value outside 1..5 shows the result view
            // with its previous text.
            int currStar = (int) starMark;
            tvPjResult.setVisibility(View.VISIBLE);
            switch (currStar) {
                case 1:
                    tvPjResult.setText(mContext.getString(R.string.dialog_evaluate_star5));
                    break;
                case 2:
                    tvPjResult.setText(mContext.getString(R.string.dialog_evaluate_star4));
                    break;
                case 3:
                    tvPjResult.setText(mContext.getString(R.string.dialog_evaluate_star3));
                    break;
                case 4:
                    tvPjResult.setText(mContext.getString(R.string.dialog_evaluate_star2));
                    break;
                case 5:
                    tvPjResult.setText(mContext.getString(R.string.dialog_evaluate_star1));
                    break;
            }
            // Scores 4 and 5 hide the tag area and 3 or fewer show it. Tags selected before hiding
            // stay selected and are still sent.
            if (currStar > 3) {
                flEvaluateLable.setVisibility(View.GONE);
            } else {
                flEvaluateLable.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 标签切换
     */
    private void toggleLabel(TextView view) {
        // A missing tag counts as unselected. Padding is reset to zero because setting a
        // background resource can apply the drawable's own padding.
        boolean isSelected = view.getTag() != null && (boolean) view.getTag();
        if (isSelected) {
            view.setTag(false);
            view.setBackgroundResource(R.drawable.btn_flay_lable_evaluate);
        } else {
            view.setTag(true);
            view.setBackgroundResource(R.drawable.btn_flay_lable_evaluate_click);
        }
        view.setPadding(0,0,0,0);
    }

    /**
     * 标签是否展满
     */
    private boolean isLabelLimitReached() {
        // Counts tags whose view tag is true; three or more means no further tag may be selected.
        int count = 0;
        count += (tvEvaluate1.getTag() != null && (boolean) tvEvaluate1.getTag()) ? 1 : 0;
        count += (tvEvaluate2.getTag() != null && (boolean) tvEvaluate2.getTag()) ? 1 : 0;
        count += (tvEvaluate3.getTag() != null && (boolean) tvEvaluate3.getTag()) ? 1 : 0;
        count += (tvEvaluate4.getTag() != null && (boolean) tvEvaluate4.getTag()) ? 1 : 0;
        count += (tvEvaluate5.getTag() != null && (boolean) tvEvaluate5.getTag()) ? 1 : 0;
        return count < 3 ? false : true;
    }

    private void submitEvaluation() {

        // Checks run in order: repeat click, star chosen, comment not empty, comment length, then
        // score. Each failure shows a toast and returns before any request.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (esvEvaluateStar.getStarMark() == 0) {
            ToastUtil.show(mContext.getString(R.string.evaluate_orderdtail_star));
            return;
        }

        if (TextUtil.isEmpty(etPjContent.getText().toString())) {
            ToastUtil.show(mContext.getString(R.string.evaluate_orderdtail_hinttext));
            return;
        }

        if (TextUtil.isOverLength(etPjContent.getText().toString(), 60)) {
            ToastUtil.show(mContext.getString(R.string.cancel_reason_limit));
            return;
        }

        final int score = (int) esvEvaluateStar.getStarMark();
        if (score == 0) {
            ToastUtil.show(mContext.getString(R.string.dialog_evaluate_tip));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("driverId", order.getDriver().getId());
        map.put("orderId", order.getId());
        map.put("score", score + "");
        map.put("comment", etPjContent.getText().toString());
        // Selected tag texts joined by '-', e.g. tags 2 and 4 with texts X and Y give X-Y; an
        // empty string when none is selected.
        map.put("lable", getSelectedLabels());
        // On success the listener gets the score, and on code 1013 (already rated) -1. Any other
        // failure leaves the dialog open to send again; the app shows the server's message.
        request(RequestUtil.create(UserApi.class).addCargoEvaluate(map), mContext, new HttpCallback<Object>() {
            @Override
            public void onFailure(MulaResult<Object> result) {
                if (result.getCode().equals("1013")) {
                    ToastUtil.show(CargoEvaluateDialog.this.mContext.getString(R.string.play_driver_evaluted));
                    finishWithResult(-1);
                }
            }

            @Override
            public void onSuccess(MulaResult<Object> result) {
                ToastUtil.show(CargoEvaluateDialog.this.mContext.getString(R.string.play_driver_evaluted));
                finishWithResult(score);
            }
        });
    }

    private void finishWithResult(int result) {
        if (listener != null) {
            // The listener is told before the dialog closes.
            listener.onEvaluated(result);
        }
        dismiss();
    }

    /**
     * 获取已选择的label
     */
    public String getSelectedLabels() {
        // Each selected tag text from 1 to 5 is appended with a trailing '-', and the last '-' is
        // cut off before returning.
        StringBuffer buffer = new StringBuffer();
        if (isLabelSelected(tvEvaluate1)) {
            buffer.append(tvEvaluate1.getText().toString() + "-");
        }
        if (isLabelSelected(tvEvaluate2)) {
            buffer.append(tvEvaluate2.getText().toString() + "-");
        }
        if (isLabelSelected(tvEvaluate3)) {
            buffer.append(tvEvaluate3.getText().toString() + "-");
        }
        if (isLabelSelected(tvEvaluate4)) {
            buffer.append(tvEvaluate4.getText().toString() + "-");
        }
        if (isLabelSelected(tvEvaluate5)) {
            buffer.append(tvEvaluate5.getText().toString() + "-");
        }
        if (buffer.length() == 0) {
            return "";
        } else if (buffer.length() > 0) {
            return buffer.substring(0, buffer.length() - 1);
        }
        return "";
    }

    private boolean isLabelSelected(TextView tv) {
        return tv.getTag() != null && (boolean) tv.getTag();
    }

    public void applyWindowStyle() {
        // The transparent background and bottom gravity place the layout at the screen bottom with
        // no window frame; getWindow must not be null.
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_commit_pj,
            R.id.tv_evaluate_1, R.id.tv_evaluate_2,
            R.id.tv_evaluate_3, R.id.tv_evaluate_4, R.id.tv_evaluate_5})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_commit_pj) {
            submitEvaluation();
        } else if (view.getId() == R.id.tv_evaluate_1 || view.getId() == R.id.tv_evaluate_2
                || view.getId() == R.id.tv_evaluate_3 || view.getId() == R.id.tv_evaluate_4 || view.getId() == R.id.tv_evaluate_5) {
            // Deselecting is always allowed; selecting a fourth tag is refused with a toast.
            if (view.getTag() != null && (boolean) view.getTag()) {
                toggleLabel((TextView) view);
            } else {
                if (isLabelLimitReached()) {
                    ToastUtil.show("最多可选三个标签");
                } else {
                    toggleLabel((TextView) view);
                }
            }
        }
    }

    @Override
    public void show() {
        // Window settings are applied before super.show, so the first display is full screen width
        // and bottom aligned, and back or outside touches do not cancel it.
        applyWindowStyle();
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(params);
        super.show();
    }
}
