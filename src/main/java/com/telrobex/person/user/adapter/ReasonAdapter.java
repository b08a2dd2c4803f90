/*
 * Shows a single-choice list of reasons in which the last entry is a free-text option. Tapping a
 * row stores its position, redraws the list and forwards the click. When the last row is the
 * selected one, its input field appears, and each edit saves the trimmed text and forwards a click
 * on that row. getSelectedItem returns the chosen label, or the typed text when the last row is
 * chosen.
 */
package com.telrobex.person.user.adapter;

import android.app.Activity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.util.text.SimpleTextWatcher;

public class ReasonAdapter extends BaseAddressAdapter<String> {
    private Activity activity;
    private int selectedPosition = -1;
    /**
     * Null until the user types into the custom field.
     */
    private String customText;
    private View.OnClickListener clickListener;

    public ReasonAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * With an empty list and no selection both sides are -1, so this returns true.
     */
    public boolean isCustomSelected(){
        return selectedPosition == items.size() - 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_reason, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = items.get(position);
        viewHolder.label.setText(item);
        viewHolder.checkBox.setChecked(position == selectedPosition);
        int customIndex = items.size() - 1;
        if (position == customIndex && selectedPosition == customIndex) {
            viewHolder.customInput.setVisibility(View.VISIBLE);
            // Removing the old watcher first keeps a recycled input from firing several watchers
            // for one edit.
            if (viewHolder.customWatcher != null) {
                viewHolder.customInput.removeTextChangedListener(viewHolder.customWatcher);
            }
            viewHolder.customWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The text is saved trimmed, so input made only of spaces becomes an empty
                    // string.
                    customText = viewHolder.customInput.getText().toString().trim();
                    if (clickListener != null) {
                        clickListener.onClick(viewHolder.container);
                    }
                }
            };
            viewHolder.customInput.addTextChangedListener(viewHolder.customWatcher);
        } else {
            viewHolder.customInput.setVisibility(View.GONE);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redrawing here makes the checkboxes and the custom input follow the new
                // selection.
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return convertView;
    }

    public String getSelectedItem() {
        // The range check comes first, so with no selection this returns null even where
        // isCustomSelected would return true.
        if (selectedPosition >= 0 && selectedPosition <= items.size() - 1) {
            if (isCustomSelected()){
                // May be null if the custom row is chosen but nothing has been typed.
                return customText;
            }
            return items.get(selectedPosition);
        }
        return null;
    }

    private class ViewHolder {
        LinearLayout container;
        TextView label;
        CheckBox checkBox;
        EditText customInput;
        SimpleTextWatcher customWatcher;

        public ViewHolder(View itemView) {
            container = (LinearLayout) itemView.findViewById(R.id.container);
            label = (TextView) itemView.findViewById(R.id.label);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            customInput = (EditText) itemView.findViewById(R.id.customInput);
        }
    }
}
