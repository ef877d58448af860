package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;

public final class PushDisabledBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOpenAppSettingsScreen;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageContainer;

  private PushDisabledBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOpenAppSettingsScreen,
      @NonNull ImageView imageClose,
      @NonNull ImageView imageContainer) {
    this.rootView = rootView;
    this.buttonOpenAppSettingsScreen = buttonOpenAppSettingsScreen;
    this.imageClose = imageClose;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushDisabledBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushDisabledBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.push_disabled_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushDisabledBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonOpenAppSettingsScreen;
      Button buttonOpenAppSettingsScreen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenAppSettingsScreen == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      return new PushDisabledBottomSheetDialogFragmentBinding((ConstraintLayout) rootView, buttonOpenAppSettingsScreen, imageClose, imageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
