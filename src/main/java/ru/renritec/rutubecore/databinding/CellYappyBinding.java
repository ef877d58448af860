/*
 * Holds typed references to a small cell: a FrameLayout root, an AppCompatImageView, its
 * RoundedFrameLayout container and an AdultStub layer. The static bind method looks up the three
 * children by id in that order and calls the constructor only when all are present. Otherwise it
 * throws, naming the first id it could not find.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;
import ru.renritec.rutubecore.ui.view.AdultStub;
import ru.renritec.rutubecore.ui.view.RoundedFrameLayout;

public final class CellYappyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RoundedFrameLayout imageContainer;

  @NonNull
  public final AdultStub isAdultLayer;

  public CellYappyBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView image,
      @NonNull RoundedFrameLayout imageContainer, @NonNull AdultStub isAdultLayer) {
    this.rootView = rootView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.isAdultLayer = isAdultLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellYappyBinding bind(@NonNull View rootView) {
    int id;
    // A null at any step breaks out with id still set to that step's id. If image is found but
    // imageContainer is not, the message names imageContainer.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RoundedFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.isAdultLayer;
      AdultStub isAdultLayer = ViewBindings.findChildViewById(rootView, id);
      if (isAdultLayer == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout. Another root type makes this cast throw
      // ClassCastException.
      return new CellYappyBinding((FrameLayout) rootView, image, imageContainer, isAdultLayer);
    }
    // Only reached after a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
