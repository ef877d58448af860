package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;

public final class LayoutNotificationDisabledBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonActivatePermission;

  @NonNull
  public final ImageView disabledLayoutClose;

  private LayoutNotificationDisabledBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonActivatePermission,
      @NonNull ImageView disabledLayoutClose) {
    this.rootView = rootView;
    this.buttonActivatePermission = buttonActivatePermission;
    this.disabledLayoutClose = disabledLayoutClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationDisabledBinding bind(@NonNull View rootView) {
    int id;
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

      return new LayoutNotificationDisabledBinding((ConstraintLayout) rootView, buttonActivatePermission, disabledLayoutClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
