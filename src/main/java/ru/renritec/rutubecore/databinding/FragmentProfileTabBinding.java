package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;

public final class FragmentProfileTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout fptFragmentContainer;

  private FragmentProfileTabBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fptFragmentContainer) {
    this.rootView = rootView;
    this.fptFragmentContainer = fptFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fptFragmentContainer;
      FrameLayout fptFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fptFragmentContainer == null) {
        break missingId;
      }

      return new FragmentProfileTabBinding((FrameLayout) rootView, fptFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
