/*
 * Holds typed references for the push-disabled dialog layout: a FrameLayout root and a nested
 * binding for the included child with id pushDisablesLayout. inflate builds the layout and hands
 * it to bind. bind finds the included view, wraps it with the nested binding's own bind, and
 * builds this binding.
 */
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

public final class PushDisabledDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PushDisabledBottomSheetDialogFragmentBinding pushDisablesLayout;

  public PushDisabledDialogBinding(@NonNull FrameLayout rootView,
      @NonNull PushDisabledBottomSheetDialogFragmentBinding pushDisablesLayout) {
    this.rootView = rootView;
    this.pushDisablesLayout = pushDisablesLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushDisabledDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that a non-null parent only supplies layout params, then
    // adds the view by hand below when asked. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.push_disabled_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushDisabledDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pushDisablesLayout;
      View pushDisablesLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushDisablesLayout == null) {
        break missingId;
      }
      // The included view is bound through the nested class's own bind, and anything that call
      // throws passes out of this method unchanged.
      PushDisabledBottomSheetDialogFragmentBinding binding_pushDisablesLayout = PushDisabledBottomSheetDialogFragmentBinding.bind(pushDisablesLayout);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PushDisabledDialogBinding((FrameLayout) rootView, binding_pushDisablesLayout);
    }
    // Reached only after the lookup returned null, so id names the pushDisablesLayout resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
