/*
 * Holds typed references to the splash screen's views: a FrameLayout root, a FrameLayout shown as
 * the network error banner, and an ImageView for the splash animation. The static bind method
 * finds both children under an existing root and checks each one before calling the constructor,
 * so a caller gets either a full set of references or an exception.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout networkErrorBanner;

  @NonNull
  public final ImageView splashAnimationView;

  public ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout networkErrorBanner, @NonNull ImageView splashAnimationView) {
    this.rootView = rootView;
    this.networkErrorBanner = networkErrorBanner;
    this.splashAnimationView = splashAnimationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups run inside this labeled block. A null result breaks out while id still holds
    // the id that failed, and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.networkErrorBanner;
      FrameLayout networkErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorBanner == null) {
        break missingId;
      }

      id = R.id.splashAnimationView;
      ImageView splashAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (splashAnimationView == null) {
        break missingId;
      }

      // The root passed to bind must itself be a FrameLayout, or this cast throws
      // ClassCastException.
      return new ActivitySplashBinding((FrameLayout) rootView, networkErrorBanner,
          splashAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
