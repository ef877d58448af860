/*
 * Holds typed references to the thirteen child views of an inline recommendation feed cell under a
 * ConstraintLayout root. These are the text fields, images and marks, the LoadingButton, the
 * progress, hits and adult-stub views, and the verify icon. The static bind method looks up each
 * child in a fixed order, stops at the first one missing, and otherwise passes them all to the
 * constructor. Callers such as a list adapter call bind once on an inflated cell and then reach
 * its views through the public final fields, with no repeated id lookups.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;
import ru.renritec.rutubecore.ui.view.AdultStub;
import ru.renritec.rutubecore.ui.view.HitsView;
import ru.renritec.rutubecore.ui.view.LoadingButton;
import ru.renritec.rutubecore.ui.view.VideoProgressView;

public final class CellRecommendationFeedInlineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView cvfAge;

  @NonNull
  public final TextView cvfDetails;

  @NonNull
  public final TextView cvfDuration;

  @NonNull
  public final ImageView cvfImage;

  @NonNull
  public final ImageView cvfLiveMark;

  @NonNull
  public final ImageView cvfLock;

  @NonNull
  public final LoadingButton cvfMore;

  @NonNull
  public final VideoProgressView cvfProgress;

  @NonNull
  public final TextView cvfTitle;

  @NonNull
  public final HitsView hitsView;

  @NonNull
  public final AdultStub isAdultLayer;

  @NonNull
  public final AppCompatImageView verifyIcon;

  public CellRecommendationFeedInlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView author, @NonNull TextView cvfAge, @NonNull TextView cvfDetails,
      @NonNull TextView cvfDuration, @NonNull ImageView cvfImage, @NonNull ImageView cvfLiveMark,
      @NonNull ImageView cvfLock, @NonNull LoadingButton cvfMore,
      @NonNull VideoProgressView cvfProgress, @NonNull TextView cvfTitle,
      @NonNull HitsView hitsView, @NonNull AdultStub isAdultLayer,
      @NonNull AppCompatImageView verifyIcon) {
    this.rootView = rootView;
    this.author = author;
    this.cvfAge = cvfAge;
    this.cvfDetails = cvfDetails;
    this.cvfDuration = cvfDuration;
    this.cvfImage = cvfImage;
    this.cvfLiveMark = cvfLiveMark;
    this.cvfLock = cvfLock;
    this.cvfMore = cvfMore;
    this.cvfProgress = cvfProgress;
    this.cvfTitle = cvfTitle;
    this.hitsView = hitsView;
    this.isAdultLayer = isAdultLayer;
    this.verifyIcon = verifyIcon;
  }

  /**
   * Returns the same ConstraintLayout object that bind received. The ViewBinding interface uses it
   * as the cell's top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRecommendationFeedInlineBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the resource
    // id of the lookup that just failed.
    int id;
    // Lookups run in declaration order and the first null ends the block. For example, if author
    // and cvfAge are found but cvfDetails is missing, id is left at R.id.cvfDetails, and the
    // message names only that view even if later views are also absent.
    missingId: {
      id = R.id.author;
      // findChildViewById searches the subtrees of rootView's children rather than rootView
      // itself, so these views can sit at any depth below the root.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.cvfAge;
      TextView cvfAge = ViewBindings.findChildViewById(rootView, id);
      if (cvfAge == null) {
        break missingId;
      }

      id = R.id.cvfDetails;
      TextView cvfDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvfDetails == null) {
        break missingId;
      }

      id = R.id.cvfDuration;
      TextView cvfDuration = ViewBindings.findChildViewById(rootView, id);
      if (cvfDuration == null) {
        break missingId;
      }

      id = R.id.cvfImage;
      ImageView cvfImage = ViewBindings.findChildViewById(rootView, id);
      if (cvfImage == null) {
        break missingId;
      }

      id = R.id.cvfLiveMark;
      ImageView cvfLiveMark = ViewBindings.findChildViewById(rootView, id);
      if (cvfLiveMark == null) {
        break missingId;
      }

      id = R.id.cvfLock;
      ImageView cvfLock = ViewBindings.findChildViewById(rootView, id);
      if (cvfLock == null) {
        break missingId;
      }

      id = R.id.cvfMore;
      // The generic result is cast to the declared custom type on assignment, so a view with this
      // id but another class throws ClassCastException rather than breaking to the missing-id
      // path.
      LoadingButton cvfMore = ViewBindings.findChildViewById(rootView, id);
      if (cvfMore == null) {
        break missingId;
      }

      id = R.id.cvfProgress;
      VideoProgressView cvfProgress = ViewBindings.findChildViewById(rootView, id);
      if (cvfProgress == null) {
        break missingId;
      }

      id = R.id.cvfTitle;
      TextView cvfTitle = ViewBindings.findChildViewById(rootView, id);
      if (cvfTitle == null) {
        break missingId;
      }

      id = R.id.hitsView;
      HitsView hitsView = ViewBindings.findChildViewById(rootView, id);
      if (hitsView == null) {
        break missingId;
      }

      id = R.id.isAdultLayer;
      AdultStub isAdultLayer = ViewBindings.findChildViewById(rootView, id);
      if (isAdultLayer == null) {
        break missingId;
      }

      id = R.id.verifyIcon;
      AppCompatImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root must itself be a
      // ConstraintLayout, or this cast throws.
      return new CellRecommendationFeedInlineBinding((ConstraintLayout) rootView, author, cvfAge,
          cvfDetails, cvfDuration, cvfImage, cvfLiveMark, cvfLock, cvfMore, cvfProgress, cvfTitle,
          hitsView, isAdultLayer, verifyIcon);
    }
    // getResourceName turns the failed int id into its readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
