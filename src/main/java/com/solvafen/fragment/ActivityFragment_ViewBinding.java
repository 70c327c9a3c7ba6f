/*
 * Binds the views of an ActivityFragment layout to the fragment's fields, sends every button click
 * to the fragment's single onClick, and undoes all of this on unbind. The constructor runs on the
 * UI thread against the inflated root view. unbind must be called once afterwards, and a second
 * call throws. The private ClickView fields exist so that unbind can find and detach the listeners
 * the constructor attached.
 */
package com.solvafen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvafen.R;
import com.solvafen.views.ButtonBrandonReg;

/**
 * Generic over T, so the same binding also serves subclasses of ActivityFragment.
 */
public class ActivityFragment_ViewBinding<T extends ActivityFragment> implements Unbinder {
  protected T target;

  private View btnRedoClickView;

  private View btnCompleteClickView;

  private View btnResetClickView;

  private View btnFinishClickView;

  private View btnShareClickView;

  private View btnBackClickView;

  private View btnNextClickView;

  private View btnRefreshClickView;

  @UiThread
  public ActivityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout lacks the id, so the fragment has to
    // null-check txtTimer, relativeTop, linearButton, imageView1, imageView2, text1 and text2
    // before use.
    target.txtTimer = Utils.findOptionalViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextView.class);
    target.relativeTop = Utils.findOptionalViewAsType(source, R.id.relativeTop, "field 'relativeTop'", RelativeLayout.class);
    View view;
    // Each button is looked up directly, so a layout without it leaves the field null and attaches
    // no listener instead of failing.
    view = source.findViewById(R.id.btnRedo);
    target.btnRedo = Utils.castView(view, R.id.btnRedo, "field 'btnRedo'", ButtonBrandonReg.class);
    if (view != null) {
      btnRedoClickView = view;
      // The debouncing listener suppresses a rapid repeat click and passes the clicked view to the
      // fragment's onClick, which is shared by all eight buttons.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btnComplete);
    target.btnComplete = Utils.castView(view, R.id.btnComplete, "field 'btnComplete'", ButtonBrandonReg.class);
    if (view != null) {
      btnCompleteClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.linearButton = Utils.findOptionalViewAsType(source, R.id.linearButton, "field 'linearButton'", LinearLayout.class);
    target.imageView1 = Utils.findOptionalViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findOptionalViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    view = source.findViewById(R.id.btnReset);
    target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", ButtonBrandonReg.class);
    if (view != null) {
      btnResetClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btnFinish);
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", ButtonBrandonReg.class);
    if (view != null) {
      btnFinishClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.text1 = Utils.findOptionalViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findOptionalViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    // Required lookups throw when img, txtCounter or progress is missing, so every layout used
    // with this fragment must contain all three.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = source.findViewById(R.id.btnShare);
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", ButtonBrandonReg.class);
    if (view != null) {
      btnShareClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.txtCounter = Utils.findRequiredViewAsType(source, R.id.txtCounter, "field 'txtCounter'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // Back, next and refresh have no field on the fragment; only their click listener is attached,
    // and it is recorded for removal in unbind.
    view = source.findViewById(R.id.btnBack);
    if (view != null) {
      btnBackClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btnNext);
    if (view != null) {
      btnNextClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btnRefresh);
    if (view != null) {
      btnRefreshClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from holding on to views of a layout that is being
    // torn down.
    target.txtTimer = null;
    target.relativeTop = null;
    target.btnRedo = null;
    target.btnComplete = null;
    target.linearButton = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.btnReset = null;
    target.btnFinish = null;
    target.text1 = null;
    target.text2 = null;
    target.img = null;
    target.btnShare = null;
    target.txtCounter = null;
    target.progress = null;

    // Listeners are removed only where the constructor found a view, which matches its null
    // checks.
    if (btnRedoClickView != null) {
      btnRedoClickView.setOnClickListener(null);
      btnRedoClickView = null;
    }
    if (btnCompleteClickView != null) {
      btnCompleteClickView.setOnClickListener(null);
      btnCompleteClickView = null;
    }
    if (btnResetClickView != null) {
      btnResetClickView.setOnClickListener(null);
      btnResetClickView = null;
    }
    if (btnFinishClickView != null) {
      btnFinishClickView.setOnClickListener(null);
      btnFinishClickView = null;
    }
    if (btnShareClickView != null) {
      btnShareClickView.setOnClickListener(null);
      btnShareClickView = null;
    }
    if (btnBackClickView != null) {
      btnBackClickView.setOnClickListener(null);
      btnBackClickView = null;
    }
    if (btnNextClickView != null) {
      btnNextClickView.setOnClickListener(null);
      btnNextClickView = null;
    }
    if (btnRefreshClickView != null) {
      btnRefreshClickView.setOnClickListener(null);
      btnRefreshClickView = null;
    }

    // A null target marks this binding as spent for the guard at the top.
    this.target = null;
  }
}
