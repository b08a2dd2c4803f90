/*
 * Vertical grid of tappable rating labels, two per row, built from five string resources. At most
 * three labels can be selected at once. Selection is kept twice: as a Boolean tag on each
 * TextView, which getCheckedCount scans to enforce the limit, and as the selectedLabels list,
 * which getEvaluteContent reads. toggleLabel and clearSelection keep the two in step, and
 * clearSelection resets all of them.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.telrobex.person.user.R;
import com.ixdatro.common.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateLabelView extends LinearLayout {
    /**
     * Holds the selected labels in the order they were tapped, so getEvaluteContent's output
     * follows that order.
     */
    private List<TextView> selectedLabels = new ArrayList<>();

    public EvaluateLabelView(Context context) {
        this(context, null);
    }

    public EvaluateLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initLabels(context);
    }

    /**
     * Every label text is followed by "-", including the last one. For example, tapping A and then
     * B gives "A-B-", and no selection gives an empty string.
     */
    public String getEvaluteContent(){
        StringBuffer content = new StringBuffer();
        for(TextView labelView : selectedLabels){
            content.append(labelView.getText().toString()+"-");
        }
        return content.toString();
    }

    private void initLabels(Context context) {
        // The order labels are added here decides their position in the grid: even indices go to
        // the left column, odd indices to the right.
        List<String> labels = new ArrayList<>();
        labels.add(getContext().getString(R.string.evaluate_label_1));
        labels.add(getContext().getString(R.string.evaluate_label_3));
        labels.add(getContext().getString(R.string.evaluate_label_2));
        labels.add(getContext().getString(R.string.evaluate_label_5));
        labels.add(getContext().getString(R.string.evaluate_label_6));
        LinearLayout row = null;
        for (int i = 0; i < labels.size(); i++) {
            // Each even index opens a new 50dp row. With five labels the rows are [0,1], [2,3] and
            // [4]. The first index is even, so row is set before any odd index uses it.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.addView(createLeftLabel(context, labels.get(i)), getLeftLayoutParams());
                addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f)));
            } else {
                row.addView(createRightLabel(context, labels.get(i)), getRightLayoutParams());
            }
        }
        // keep an odd last label at half width with an invisible placeholder
        if(labels.size() % 2 != 0){
            // Five labels leave the last row with one entry. This invisible right-column filler
            // takes the second weight share so label 4 stays half width.
            View holder = createRightLabel(context, "");
            row.addView(holder, getRightLayoutParams());
            holder.setVisibility(INVISIBLE);
        }
    }

    private LinearLayout.LayoutParams getLeftLayoutParams(){
        // Zero width with weight 1 splits each row equally between its two cells. Left cells get
        // 19dp outside and 12dp inside, the mirror of the right cells, so both rows have 19dp
        // outer margins and a 24dp gap between the cells.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = SizeUtils.dp2px(19f);
        lp.rightMargin = SizeUtils.dp2px(12f);
        lp.bottomMargin = SizeUtils.dp2px(15f);
        return lp;
    }

    private LinearLayout.LayoutParams getRightLayoutParams(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = SizeUtils.dp2px(12f);
        lp.rightMargin = SizeUtils.dp2px(19f);
        lp.bottomMargin = SizeUtils.dp2px(15f);
        return lp;
    }

    /**
     * Identical to createRightLabel. Which column a label sits in comes only from the layout
     * params used when it is added.
     */
    private View createLeftLabel(Context context, String text){
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(13);
        label.setBackgroundResource(R.drawable.shape_line_c_999999_r_6);
        label.setTextColor(ContextCompat.getColor(context, R.color.evaluate_label_text));
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLabel(label);
            }
        });
        return label;
    }

    private View createRightLabel(Context context, String text){
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(13);
        label.setBackgroundResource(R.drawable.shape_line_c_999999_r_6);
        label.setTextColor(ContextCompat.getColor(context, R.color.evaluate_label_text));
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLabel(label);
            }
        });
        return label;
    }

    /**
     * When three labels are already selected, tapping an unselected label only shows a toast,
     * while tapping a selected one deselects it. Below three, a tap flips the label's state.
     */
    private void toggleLabel(TextView label){
        int checkedCount = getCheckedCount();
        if(checkedCount == 3){
            if(!selectedLabels.contains(label)){
                ToastUtil.show(R.string.evaluate_max_tips);
            }else{
                selectedLabels.remove(label);
                label.setTag(false);
                label.setBackgroundResource(R.drawable.shape_line_c_999999_r_6);
            }
            return;
        }
        // A null tag means the label has never been tapped, so it counts as unselected.
        if(label.getTag() != null && (Boolean) label.getTag()){
            selectedLabels.remove(label);
            label.setTag(false);
            label.setBackgroundResource(R.drawable.shape_line_c_999999_r_6);
        }else{
            selectedLabels.add(label);
            label.setTag(true);
            label.setBackgroundResource(R.drawable.shape_fill_stroke_fcb740_c_fffbed_r_6);
        }
        // Swapping the background can apply the drawable's padding; zeroing it keeps the text
        // position the same in both states.
        label.setPadding(0, 0, 0, 0);
    }

    /**
     * Counts true tags across every row. Each direct child is cast to LinearLayout, so only row
     * layouts may be added to this view. The placeholder's tag is never set, so it is never
     * counted.
     */
    private int getCheckedCount() {
        int count = 0;
        int lineCount = getChildCount();
        for(int i = 0 ; i < lineCount ; i++){
            LinearLayout line = (LinearLayout) getChildAt(i);
            for(int j = 0 ; j < line.getChildCount(); j++){
                View label = line.getChildAt(j);
                if(label.getTag() != null && (Boolean) label.getTag()){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Resets only the labels in selectedLabels, which are exactly the ones whose tag is true.
     */
    public void clearSelection(){
        for(TextView labelView : selectedLabels){
            labelView.setTag(false);
            labelView.setBackgroundResource(R.drawable.shape_line_c_999999_r_6);
        }
        selectedLabels.clear();
    }
}
