package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;

public final class LiveDialogDescriptionLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView ldLiveInfo;

  @NonNull
  public final TextView ldTextDescription;

  private LiveDialogDescriptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ldLiveInfo,
      @NonNull TextView ldTextDescription) {
    this.rootView = rootView;
    this.ldLiveInfo = ldLiveInfo;
    this.ldTextDescription = ldTextDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogDescriptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_dialog_description_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogDescriptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ldLiveInfo;
      TextView ldLiveInfo = ViewBindings.findChildViewById(rootView, id);
      if (ldLiveInfo == null) {
        break missingId;
      }

      id = R.id.ldTextDescription;
      TextView ldTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (ldTextDescription == null) {
        break missingId;
      }

      return new LiveDialogDescriptionLayoutBinding((LinearLayout) rootView, ldLiveInfo, ldTextDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
