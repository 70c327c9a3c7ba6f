/*
 * The constructor finds each view by id in source and stores the field views on target. Clickable
 * views are also kept in private fields, so that unbind can detach their listeners. Every click is
 * passed through a DebouncingOnClickListener to the single target.onClick(View), which tells the
 * buttons apart by the view it receives. unbind reverses all of this and may run once.
 */
package com.solvafen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvafen.R;
import com.solvafen.views.EditTextBrandonReg;

/**
 * Binds PatientDetailsFragment's fields and routes Back, Next, Menu and the surrounding layout to
 * target.onClick. All are required: a layout missing any of these ids makes binding throw.
 */
public class PatientDetailsFragment_ViewBinding<T extends PatientDetailsFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to refuse a second call.
   */
  protected T target;

  /**
   * The four click views are kept only so unbind can clear their listeners.
   */
  private View btnMenuClickView;

  private View btnBackClickView;

  private View btnNextClickView;

  private View reletiveClickView;

  @UiThread
  public PatientDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the exception raised when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'onClick'");
    // castView throws if the view found is not a Button.
    target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", Button.class);
    btnMenuClickView = view;
    // The debouncing listener lets only one click through until the main looper has moved on, so a
    // double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed lookups throw when the view has another class; mEdtAge must be an EditTextBrandonReg.
    target.radioMale = Utils.findRequiredViewAsType(source, R.id.radio_male, "field 'radioMale'", RadioButton.class);
    target.radioFemale = Utils.findRequiredViewAsType(source, R.id.radio_female, "field 'radioFemale'", RadioButton.class);
    target.mEdtAge = Utils.findRequiredViewAsType(source, R.id.edtAge, "field 'mEdtAge'", EditTextBrandonReg.class);
    // Back, Next and reletive are bound for clicks only and are not stored on target.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reletive, "method 'onClick'");
    reletiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops its references to the destroyed view hierarchy.
    target.btnMenu = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.mEdtAge = null;

    // Listeners are removed before the references are dropped, because afterwards the views can no
    // longer be reached.
    btnMenuClickView.setOnClickListener(null);
    btnMenuClickView = null;
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
    reletiveClickView.setOnClickListener(null);
    reletiveClickView = null;

    // Cleared last; it marks this binding as used.
    this.target = null;
  }
}
