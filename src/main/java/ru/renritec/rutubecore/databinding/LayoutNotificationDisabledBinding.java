/*
 * Binds the notification-disabled layout, a LinearLayout root holding a permission button and a
 * close image. inflate builds the view and hands it to bind. bind looks each child up by id in
 * order and builds the binding only when all are found. Callers then reach the views through the
 * public fields.
 */
package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.rutubecore.R;

/**
 * Holds the views of R.layout.layout_notification_disabled that its screen looks up, set once in the constructor.
 */
public final class LayoutNotificationDisabledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonActivatePermission;

  @NonNull
  public final ImageView disabledLayoutClose;

  private LayoutNotificationDisabledBinding(@NonNull LinearLayout rootView, @NonNull Button buttonActivatePermission, @NonNull ImageView disabledLayoutClose) {
    this.rootView = rootView;
    this.buttonActivatePermission = buttonActivatePermission;
    this.disabledLayoutClose = disabledLayoutClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate lets parent supply layout params without attaching the view; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_notification_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationDisabledBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break it names the first missing child. For example,
    // if buttonActivatePermission is found but disabledLayoutClose is not, the message names
    // disabledLayoutClose.
    missingId: {
      id = R.id.buttonActivatePermission;
      Button buttonActivatePermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonActivatePermission == null) {
        break missingId;
      }

      id = R.id.disabledLayoutClose;
      ImageView disabledLayoutClose = ViewBindings.findChildViewById(rootView, id);
      if (disabledLayoutClose == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutNotificationDisabledBinding((LinearLayout) rootView, buttonActivatePermission, disabledLayoutClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
