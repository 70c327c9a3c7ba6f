/*
 * Binds ConnectionFragmentNew's two buttons and dot image, sends both buttons' clicks to its
 * onClick, and undoes this on unbind. All three views are required, so a layout missing any of
 * them makes the constructor throw. unbind may run only once, because it clears target and a
 * second call throws.
 */
package com.solvafen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvafen.R;

public class ConnectionFragmentNew_ViewBinding<T extends ConnectionFragmentNew> implements Unbinder {
  protected T target;

  private View btnConnectDeviceClickView;

  private View btnStartClickView;

  @UiThread
  public ConnectionFragmentNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnConnectDevice, "field 'btnConnectDevice' and method 'onClick'");
    target.btnConnectDevice = Utils.castView(view, R.id.btnConnectDevice, "field 'btnConnectDevice'", Button.class);
    btnConnectDeviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onClick'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgDot = Utils.findRequiredViewAsType(source, R.id.imgDot, "field 'imgDot'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConnectDevice = null;
    target.btnStart = null;
    target.imgDot = null;

    // No null checks are needed here, because the required lookups in the constructor guarantee
    // that both views were set.
    btnConnectDeviceClickView.setOnClickListener(null);
    btnConnectDeviceClickView = null;
    btnStartClickView.setOnClickListener(null);
    btnStartClickView = null;

    this.target = null;
  }
}
