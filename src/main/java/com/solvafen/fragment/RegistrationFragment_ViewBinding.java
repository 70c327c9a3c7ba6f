/*
 * Connects the registration screen's views to a target fragment and sends two button clicks to its
 * methods. The constructor finds five text inputs and the back button by resource id and stores
 * them on the target. It then attaches debounced click listeners to the back and next views and
 * keeps both views so unbind can detach them. unbind nulls the target's fields and its own, and it
 * may succeed only once.
 */
package com.solvafen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvafen.R;

public class RegistrationFragment_ViewBinding<T extends RegistrationFragment> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View btnNextView;

  @UiThread
  public RegistrationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'mEdtName'", EditText.class);
    target.mEdtHospital = Utils.findRequiredViewAsType(source, R.id.edtHospital, "field 'mEdtHospital'", EditText.class);
    target.mEdtAge = Utils.findRequiredViewAsType(source, R.id.edtAge, "field 'mEdtAge'", EditText.class);
    target.mEdtDesignation = Utils.findRequiredViewAsType(source, R.id.edtDesignation, "field 'mEdtDesignation'", EditText.class);
    target.mEdtLocation = Utils.findRequiredViewAsType(source, R.id.edtLocation, "field 'mEdtLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.btnBack, "field 'mBtnBack'", Button.class);
    // Kept only so unbind can remove the listener; the target reaches the same view through
    // mBtnBack.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The next button is looked up only to attach its listener and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtName = null;
    target.mEdtHospital = null;
    target.mEdtAge = null;
    target.mEdtDesignation = null;
    target.mEdtLocation = null;
    target.mBtnBack = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    // Cleared last, so a second unbind call fails the null check above with IllegalStateException.
    this.target = null;
  }
}
