/*
 * Ties an EditText to a clear button: the button starts hidden, empties the field when clicked,
 * and afterTextChanged shows it only while the text is non-empty. The constructor does not
 * register the watcher, so the caller must add it to the EditText.
 */
package com.telrobex.person.user.data;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearableTextWatcher implements TextWatcher {

  public View clearButton;
  private TextChangeListener listener;

  public interface TextChangeListener {

    void onTextChange(String text);
  }

  public ClearableTextWatcher(final EditText editText, View clearButton) {
    this.clearButton = clearButton;
    // Hidden at construction, so the button stays hidden until the first text change even if the
    // field already holds text.
    this.clearButton.setVisibility(View.GONE);
    this.clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        editText.setText("");
      }
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    // The listener is optional; the button visibility update above runs whether or not one is set.
    if (listener != null) {
      listener.onTextChange(s.toString());
    }
  }
}
