/*
 * Holds typed references to the views of one upload-cell layout whose root is a ConstraintLayout,
 * so callers reach each child through a final field instead of a lookup. The static bind method is
 * the entry point. It searches the given root for eighteen child ids in a fixed sequence and stops
 * at the first one that is absent, reporting it by resource name. Only when every child is present
 * does it call the constructor. After that the object never changes, and getRoot hands back the
 * same root view that bind received.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;
import ru.renritec.rutubecore.ui.view.AdultStub;
import ru.renritec.rutubecore.ui.view.AspectRatioImageView;
import ru.renritec.rutubecore.ui.view.LoadingButton;
import ru.renritec.rutubecore.ui.view.RoundedCornersRelativeLayout;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class UploadVideoUploadingCellBinding implements ViewBinding {
  /**
   * The view given to bind, narrowed to ConstraintLayout; every other field points at a view found
   * under it by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView cvfImage;

  @NonNull
  public final AdultStub isAdultLayer;

  @NonNull
  public final ImageView uploadVideoUploadingCellAccessTypeIcon;

  @NonNull
  public final TextView uploadVideoUploadingCellDenied;

  @NonNull
  public final TextView uploadVideoUploadingCellDeniedReason;

  @NonNull
  public final TextView uploadVideoUploadingCellDuration;

  /**
   * Declared as plain View, so whatever view type carries this id is accepted; the typed fields
   * instead fail with a ClassCastException on a type mismatch.
   */
  @NonNull
  public final View uploadVideoUploadingCellFade;

  /**
   * The lookup for this field needs the view under its id to be a LoadingButton or a subclass of
   * it.
   */
  @NonNull
  public final LoadingButton uploadVideoUploadingCellMore;

  @NonNull
  public final RoundedCornersRelativeLayout uploadVideoUploadingCellPreviewLayout;

  @NonNull
  public final ProgressBar uploadVideoUploadingCellProgressBar;

  @NonNull
  public final TextView uploadVideoUploadingCellTitle;

  @NonNull
  public final TextView uploadVideoUploadingCellUploadTime;

  @NonNull
  public final ImageView uploadVideoUploadingCellVideoDenied;

  @NonNull
  public final TextView uploadVideoUploadingCellViewsCount;

  @NonNull
  public final TextView uploadVideoUploadingFullPercentText;

  @NonNull
  public final LinearLayout uploadVideoUploadingFullStateContainer;

  @NonNull
  public final ImageView uploadVideoUploadingFullStateImage;

  @NonNull
  public final TextView uploadVideoUploadingFullStateText;

  /**
   * Stores each argument as given. The NonNull annotations are not checked at run time, so any
   * caller other than bind must itself make sure nothing passed is null.
   */
  public UploadVideoUploadingCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView cvfImage, @NonNull AdultStub isAdultLayer,
      @NonNull ImageView uploadVideoUploadingCellAccessTypeIcon,
      @NonNull TextView uploadVideoUploadingCellDenied,
      @NonNull TextView uploadVideoUploadingCellDeniedReason,
      @NonNull TextView uploadVideoUploadingCellDuration, @NonNull View uploadVideoUploadingCellFade,
      @NonNull LoadingButton uploadVideoUploadingCellMore,
      @NonNull RoundedCornersRelativeLayout uploadVideoUploadingCellPreviewLayout,
      @NonNull ProgressBar uploadVideoUploadingCellProgressBar,
      @NonNull TextView uploadVideoUploadingCellTitle,
      @NonNull TextView uploadVideoUploadingCellUploadTime,
      @NonNull ImageView uploadVideoUploadingCellVideoDenied,
      @NonNull TextView uploadVideoUploadingCellViewsCount,
      @NonNull TextView uploadVideoUploadingFullPercentText,
      @NonNull LinearLayout uploadVideoUploadingFullStateContainer,
      @NonNull ImageView uploadVideoUploadingFullStateImage,
      @NonNull TextView uploadVideoUploadingFullStateText) {
    this.rootView = rootView;
    this.cvfImage = cvfImage;
    this.isAdultLayer = isAdultLayer;
    this.uploadVideoUploadingCellAccessTypeIcon = uploadVideoUploadingCellAccessTypeIcon;
    this.uploadVideoUploadingCellDenied = uploadVideoUploadingCellDenied;
    this.uploadVideoUploadingCellDeniedReason = uploadVideoUploadingCellDeniedReason;
    this.uploadVideoUploadingCellDuration = uploadVideoUploadingCellDuration;
    this.uploadVideoUploadingCellFade = uploadVideoUploadingCellFade;
    this.uploadVideoUploadingCellMore = uploadVideoUploadingCellMore;
    this.uploadVideoUploadingCellPreviewLayout = uploadVideoUploadingCellPreviewLayout;
    this.uploadVideoUploadingCellProgressBar = uploadVideoUploadingCellProgressBar;
    this.uploadVideoUploadingCellTitle = uploadVideoUploadingCellTitle;
    this.uploadVideoUploadingCellUploadTime = uploadVideoUploadingCellUploadTime;
    this.uploadVideoUploadingCellVideoDenied = uploadVideoUploadingCellVideoDenied;
    this.uploadVideoUploadingCellViewsCount = uploadVideoUploadingCellViewsCount;
    this.uploadVideoUploadingFullPercentText = uploadVideoUploadingFullPercentText;
    this.uploadVideoUploadingFullStateContainer = uploadVideoUploadingFullStateContainer;
    this.uploadVideoUploadingFullStateImage = uploadVideoUploadingFullStateImage;
    this.uploadVideoUploadingFullStateText = uploadVideoUploadingFullStateText;
  }

  /**
   * Satisfies ViewBinding by returning the stored root; no new lookup is done.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException when any required child is missing. Throws ClassCastException when
   * a found view, or the root, has a different type than its field. The view given must therefore
   * match this class exactly.
   */
  @NonNull
  public static UploadVideoUploadingCellBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Labeled block: every failed lookup breaks out of it, skipping the return and landing on the
    // throw below with id still holding the id that failed.
    missingId: {
      // Lookups run in field order, so if several views are missing, only the first in this
      // sequence is named in the error; with cvfImage absent, nothing after it is even searched.
      id = R.id.cvfImage;
      // The generic result is cast to AspectRatioImageView on assignment, so a different view type
      // under this id throws ClassCastException here rather than breaking out.
      AspectRatioImageView cvfImage = ViewBindings.findChildViewById(rootView, id);
      if (cvfImage == null) {
        break missingId;
      }

      id = R.id.isAdultLayer;
      AdultStub isAdultLayer = ViewBindings.findChildViewById(rootView, id);
      if (isAdultLayer == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellAccessTypeIcon;
      ImageView uploadVideoUploadingCellAccessTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellAccessTypeIcon == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellDenied;
      TextView uploadVideoUploadingCellDenied = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellDenied == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellDeniedReason;
      TextView uploadVideoUploadingCellDeniedReason = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellDeniedReason == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellDuration;
      TextView uploadVideoUploadingCellDuration = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellDuration == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellFade;
      // Typed as View, this lookup fails only when nothing with the id exists.
      View uploadVideoUploadingCellFade = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellFade == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellMore;
      LoadingButton uploadVideoUploadingCellMore = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellMore == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellPreviewLayout;
      RoundedCornersRelativeLayout uploadVideoUploadingCellPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellPreviewLayout == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellProgressBar;
      ProgressBar uploadVideoUploadingCellProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellProgressBar == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellTitle;
      TextView uploadVideoUploadingCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellTitle == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellUploadTime;
      TextView uploadVideoUploadingCellUploadTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellUploadTime == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellVideoDenied;
      ImageView uploadVideoUploadingCellVideoDenied = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellVideoDenied == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingCellViewsCount;
      TextView uploadVideoUploadingCellViewsCount = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingCellViewsCount == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingFullPercentText;
      TextView uploadVideoUploadingFullPercentText = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingFullPercentText == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingFullStateContainer;
      LinearLayout uploadVideoUploadingFullStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingFullStateContainer == null) {
        break missingId;
      }

      id = R.id.uploadVideoUploadingFullStateImage;
      ImageView uploadVideoUploadingFullStateImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingFullStateImage == null) {
        break missingId;
      }

      // Last of the eighteen checks; getting past it means every field of the new binding will be
      // non-null.
      id = R.id.uploadVideoUploadingFullStateText;
      TextView uploadVideoUploadingFullStateText = ViewBindings.findChildViewById(rootView, id);
      if (uploadVideoUploadingFullStateText == null) {
        break missingId;
      }

      // The root itself is cast only here, after all children were found, so a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-id error.
      return new UploadVideoUploadingCellBinding((ConstraintLayout) rootView, cvfImage,
          isAdultLayer, uploadVideoUploadingCellAccessTypeIcon, uploadVideoUploadingCellDenied,
          uploadVideoUploadingCellDeniedReason, uploadVideoUploadingCellDuration,
          uploadVideoUploadingCellFade, uploadVideoUploadingCellMore,
          uploadVideoUploadingCellPreviewLayout, uploadVideoUploadingCellProgressBar,
          uploadVideoUploadingCellTitle, uploadVideoUploadingCellUploadTime,
          uploadVideoUploadingCellVideoDenied, uploadVideoUploadingCellViewsCount,
          uploadVideoUploadingFullPercentText, uploadVideoUploadingFullStateContainer,
          uploadVideoUploadingFullStateImage, uploadVideoUploadingFullStateText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so a missing title yields a name ending in
    // id/uploadVideoUploadingCellTitle. It throws Resources.NotFoundException if the id is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed directly by the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
