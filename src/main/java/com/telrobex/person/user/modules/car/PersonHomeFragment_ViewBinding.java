/*
 * Binds PersonHomeFragment's view fields to the layout by id, sends taps on ten of those views to
 * its onClick method, and releases both in unbind. The constructor sets nineteen fields. Each of
 * the ten clickable views is found once, cast to the field's type and given a ButterKnife
 * DebouncingOnClickListener, and is also kept here so its listener can be removed later. An id
 * missing from the layout, or bound to a view of another type, makes the constructor throw.
 */
package com.telrobex.person.user.modules.car;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.widget.CallCarView;

public class PersonHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the sign that it has already
   * run.
   */
  private PersonHomeFragment target;

  /**
   * These ten references hold the views that carry listeners; the fragment's own fields are nulled
   * first during unbind, so these copies are how unbind still reaches the views.
   */
  private View viewUseNow;

  private View viewUseAppointment;

  private View viewUseChartered;

  private View viewTimePrebook;

  private View viewTimeChartered;

  private View viewTimeLength;

  private View viewPositionStart;

  private View viewPositionEnd;

  private View viewLocation;

  private View viewLocationTwo;

  /**
   * source is the inflated root searched for every id; target receives the results and must
   * declare each field non-private, with a type that accepts the cast.
   */
  public PersonHomeFragment_ViewBinding(final PersonHomeFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable lookup, and each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // These four views get a field but no listener.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llAdress = Utils.findRequiredViewAsType(source, R.id.ll_adress, "field 'llAdress'", LinearLayout.class);
    // The message names both the field and the method, so an error for a missing view says what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.tv_use_now, "field 'tvUseNow' and method 'onClick'");
    target.tvUseNow = Utils.castView(view, R.id.tv_use_now, "field 'tvUseNow'", TextView.class);
    viewUseNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_appointment, "field 'tvUseAppointment' and method 'onClick'");
    target.tvUseAppointment = Utils.castView(view, R.id.tv_use_appointment, "field 'tvUseAppointment'", TextView.class);
    viewUseAppointment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_chartered, "field 'tvUseChartered' and method 'onClick'");
    target.tvUseChartered = Utils.castView(view, R.id.tv_use_chartered, "field 'tvUseChartered'", TextView.class);
    viewUseChartered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llTimePrebook is cast to FrameLayout while llTimeChartered below is cast to LinearLayout;
    // each field's declared type has to match its cast.
    target.llTimePrebook = Utils.findRequiredViewAsType(source, R.id.ll_time_prebook, "field 'llTimePrebook'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_time_prebook, "field 'tvTimePrebook' and method 'onClick'");
    target.tvTimePrebook = Utils.castView(view, R.id.tv_time_prebook, "field 'tvTimePrebook'", TextView.class);
    viewTimePrebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTimeChartered = Utils.findRequiredViewAsType(source, R.id.ll_time_chartered, "field 'llTimeChartered'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_time_chartered, "field 'tvTimeChartered' and method 'onClick'");
    target.tvTimeChartered = Utils.castView(view, R.id.tv_time_chartered, "field 'tvTimeChartered'", TextView.class);
    viewTimeChartered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_length, "field 'tvTimeLength' and method 'onClick'");
    target.tvTimeLength = Utils.castView(view, R.id.tv_time_length, "field 'tvTimeLength'", TextView.class);
    viewTimeLength = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // lineStart and lineEnd are bound as plain View with no cast, so any view type in the layout
    // is accepted.
    target.lineStart = Utils.findRequiredView(source, R.id.line_start, "field 'lineStart'");
    view = Utils.findRequiredView(source, R.id.tv_position_start, "field 'tvPositionStart' and method 'onClick'");
    target.tvPositionStart = Utils.castView(view, R.id.tv_position_start, "field 'tvPositionStart'", TextView.class);
    viewPositionStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineEnd = Utils.findRequiredView(source, R.id.line_end, "field 'lineEnd'");
    view = Utils.findRequiredView(source, R.id.tv_position_end, "field 'tvPositionEnd' and method 'onClick'");
    target.tvPositionEnd = Utils.castView(view, R.id.tv_position_end, "field 'tvPositionEnd'", TextView.class);
    viewPositionEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location_two, "field 'ivLocationTwo' and method 'onClick'");
    target.ivLocationTwo = Utils.castView(view, R.id.iv_location_two, "field 'ivLocationTwo'", ImageView.class);
    viewLocationTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llCallCar is cast to the app's CallCarView, so the layout must use that class for
    // ll_call_car or the cast throws.
    target.llCallCar = Utils.findRequiredViewAsType(source, R.id.ll_call_car, "field 'llCallCar'", CallCarView.class);
  }

  @Override
  public void unbind() {
    PersonHomeFragment target = this.target;
    // Copying the reference to a local before clearing this.target lets the fields be nulled while
    // any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all nineteen fields so the fragment no longer holds views after unbind.
    target.llBack = null;
    target.tvBack = null;
    target.ivRight = null;
    target.llAdress = null;
    target.tvUseNow = null;
    target.tvUseAppointment = null;
    target.tvUseChartered = null;
    target.llTimePrebook = null;
    target.tvTimePrebook = null;
    target.llTimeChartered = null;
    target.tvTimeChartered = null;
    target.tvTimeLength = null;
    target.lineStart = null;
    target.tvPositionStart = null;
    target.lineEnd = null;
    target.tvPositionEnd = null;
    target.ivLocation = null;
    target.ivLocationTwo = null;
    target.llCallCar = null;

    // Listener removal uses this class's own references, which remain valid after the target's
    // fields are cleared, and each is nulled right after its listener is removed.
    viewUseNow.setOnClickListener(null);
    viewUseNow = null;
    viewUseAppointment.setOnClickListener(null);
    viewUseAppointment = null;
    viewUseChartered.setOnClickListener(null);
    viewUseChartered = null;
    viewTimePrebook.setOnClickListener(null);
    viewTimePrebook = null;
    viewTimeChartered.setOnClickListener(null);
    viewTimeChartered = null;
    viewTimeLength.setOnClickListener(null);
    viewTimeLength = null;
    viewPositionStart.setOnClickListener(null);
    viewPositionStart = null;
    viewPositionEnd.setOnClickListener(null);
    viewPositionEnd = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewLocationTwo.setOnClickListener(null);
    viewLocationTwo = null;
  }
}
