/*
 * Connects VisitingCardActivity's view fields to the views of its layout and sends clicks on the
 * phone row, chat button and back view to onViewClicked. The constructor looks up each required ID
 * under the source view and assigns it to the matching field on the target. It keeps the three
 * clickable views so that unbind can detach their listeners. unbind clears every field and
 * listener, and a second call throws IllegalStateException.
 */
package com.pelvobex.arce.visiting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class VisitingCardActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private VisitingCardActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View listPhoneView;
  private View chatBtnView;
  private View backView;

  @UiThread
  public VisitingCardActivity_ViewBinding(VisitingCardActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitingCardActivity_ViewBinding(final VisitingCardActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted field description, when the ID is missing or the
    // view has a different type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.organizationName = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'organizationName'", TextView.class);
    target.listOrganizationName = Utils.findRequiredViewAsType(source, R.id.list_organization_name, "field 'listOrganizationName'", TextView.class);
    target.listStatus = Utils.findRequiredViewAsType(source, R.id.list_status, "field 'listStatus'", TextView.class);
    // list_phone is both a field and a click target, so it is found once, cast to TextView and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.list_phone, "field 'listPhone' and method 'onViewClicked'");
    target.listPhone = Utils.castView(view, R.id.list_phone, "field 'listPhone'", TextView.class);
    listPhoneView = view;
    // The debouncing listener ignores a click that follows another before the main thread moves
    // on, so one burst of taps does not dial or open a chat twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listEmail = Utils.findRequiredViewAsType(source, R.id.list_email, "field 'listEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_btn, "field 'chatBtn' and method 'onViewClicked'");
    target.chatBtn = Utils.castView(view, R.id.chat_btn, "field 'chatBtn'", TextView.class);
    chatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so its view fields can still be
    // nulled.
    VisitingCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.status = null;
    target.organizationName = null;
    target.listOrganizationName = null;
    target.listStatus = null;
    target.listPhone = null;
    target.listEmail = null;
    target.chatBtn = null;

    // Removing the listeners stops taps on retained views from reaching the released activity.
    listPhoneView.setOnClickListener(null);
    listPhoneView = null;
    chatBtnView.setOnClickListener(null);
    chatBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
