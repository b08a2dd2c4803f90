package com.ixdatro.common.util.text;

import android.text.Editable;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Cleans what is typed into a field as it is typed: every match of the added patterns is removed,
 * and once enabled also the characters TextUtil does not take (emoji, markup and quoting
 * characters). Added with addTextChangedListener.
 */
public class InputFilterWatcher extends SimpleTextWatcher {
    private final EditText editText;
    private final List<Pattern> removePatterns = new ArrayList<>();
    private boolean defaultFilter;
    private boolean filtering;

    public InputFilterWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * Every match of the regular expression is removed, e.g. "\n" (no line breaks) or "^0+" (no
     * leading zeros).
     */
    public void addRemoveRegex(String regex) {
        removePatterns.add(Pattern.compile(regex));
    }

    /**
     * Also removes emoji and the characters TextUtil.containsIllegalChar rejects.
     */
    public void enableDefaultFilter() {
        defaultFilter = true;
    }

    public void enable() {
        enableDefaultFilter();
    }

    /**
     * The text with all filters applied.
     */
    public String filter(String text) {
        String result = text;
        for (Pattern pattern : removePatterns) {
            result = pattern.matcher(result).replaceAll("");
        }
        if (defaultFilter) {
            StringBuilder sb = new StringBuilder(result.length());
            for (int i = 0; i < result.length(); i++) {
                char c = result.charAt(i);
                if (!TextUtil.isIllegalChar(c)) {
                    sb.append(c);
                }
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (filtering) {
            return;
        }
        String text = s.toString();
        String filtered = filter(text);
        if (!filtered.equals(text)) {
            filtering = true;
            int removed = text.length() - filtered.length();
            int cursor = Math.max(0, Math.min(filtered.length(), editText.getSelectionEnd() - removed));
            s.replace(0, s.length(), filtered);
            editText.setSelection(cursor);
            filtering = false;
        }
    }
}
