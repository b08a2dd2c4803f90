/*
 * Binds SelectAddressFragment's views to its fields and sends clicks from seven views to the
 * fragment's one onClick method, which tells them apart by view. The constructor finds each view
 * under the given source view through ButterKnife's required lookups, which fail at once when a
 * view is missing or has another type. unbind undoes this: it clears the fragment's fields and
 * removes every listener. Each clicked view is kept in a private field so that unbind can reach
 * it. unbind may run only once, because it clears target, and a second call throws
 * IllegalStateException.
 */
package com.telrobex.person.user.modules.car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.telrobex.person.user.R;

public class SelectAddressFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets this to null, and that is how it detects
   * a second call.
   */
  private SelectAddressFragment target;

  /**
   * Each of the seven View fields holds one view wired to onClick, kept only so that unbind can
   * detach its listener.
   */
  private View view2131230791;

  private View view2131230790;

  private View view2131230799;

  private View view2131230803;

  private View view2131230802;

  private View view2131230798;

  private View view2131230789;

  public SelectAddressFragment_ViewBinding(final SelectAddressFragment target, View source) {
    this.target = target;

    View view;
    // etStart only receives the view and gets no click listener.
    target.etStart = Utils.findRequiredViewAsType(source, R.id.etStart, "field 'etStart'", EditText.class);
    // ivCloseStart is both a field and a click source, so it is looked up once, then cast for the
    // field and stored for unbind.
    view = Utils.findRequiredView(source, R.id.ivCloseStart, "field 'ivCloseStart' and method 'onClick'");
    target.ivCloseStart = Utils.castView(view, R.id.ivCloseStart, "field 'ivCloseStart'", ImageView.class);
    view2131230791 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, then calls the fragment's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineEnd = Utils.findRequiredView(source, R.id.lineEnd, "field 'lineEnd'");
    target.llEnd = Utils.findRequiredViewAsType(source, R.id.llEnd, "field 'llEnd'", LinearLayout.class);
    target.etEnd = Utils.findRequiredViewAsType(source, R.id.etEnd, "field 'etEnd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivCloseEnd, "field 'ivCloseEnd' and method 'onClick'");
    target.ivCloseEnd = Utils.castView(view, R.id.ivCloseEnd, "field 'ivCloseEnd'", ImageView.class);
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.llNoAddress = Utils.findRequiredViewAsType(source, R.id.llNoAddress, "field 'llNoAddress'", LinearLayout.class);
    // The fragment has no field for llSelectHome, llSelectCompany, llSelectShopping,
    // ivSelectFavorite or ivBack; the view is kept here only to clear its listener later.
    view = Utils.findRequiredView(source, R.id.llSelectHome, "method 'onClick'");
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSelectCompany, "method 'onClick'");
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSelectShopping, "method 'onClick'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectFavorite, "method 'onClick'");
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAddressFragment target = this.target;
    // The fields are cleared and target set to null, so a repeated unbind stops here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's view fields to null drops its references to the view tree it no
    // longer shows.
    target.etStart = null;
    target.ivCloseStart = null;
    target.lineEnd = null;
    target.llEnd = null;
    target.etEnd = null;
    target.ivCloseEnd = null;
    target.mListView = null;
    target.llNoAddress = null;

    // Removing each listener releases the anonymous listener objects, which hold the fragment as
    // target.
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
  }
}
