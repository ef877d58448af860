/*
 * Turns the promo-code layout into a binding, either by inflating it or by wrapping a view already
 * inflated from it. Both inflate overloads end in bind. bind is the only place an instance is
 * made, and it fails with the resource name of any view it cannot find.
 */
package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.rutubecore.R;

/**
 * Holds the views of R.layout.activate_promo_code_layout that its screen looks up, set once in the constructor.
 */
public final class ActivatePromoCodeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView promoDescription;

  private ActivatePromoCodeLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView promoDescription) {
    this.rootView = rootView;
    this.promoDescription = promoDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatePromoCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatePromoCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind receives that root. A non-null parent still supplies the layout params, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.activate_promo_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatePromoCodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promoDescription;
      // findChildViewById searches below rootView, so the root itself is never matched, even if it
      // carries this id.
      TextView promoDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, matching getRoot's type; any
      // other root throws ClassCastException here.
      return new ActivatePromoCodeLayoutBinding((FrameLayout) rootView, promoDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
