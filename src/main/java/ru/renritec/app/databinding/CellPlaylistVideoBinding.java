/*
 * View binding for a playlist video cell whose root is a PlaylistVideoView. bind resolves each
 * required child view by resource ID in a fixed order inside a labelled block. The first lookup
 * that returns null breaks out, and the method reports that view's resource name in a
 * NullPointerException. When every lookup succeeds, the views are handed to the constructor, which
 * stores them in final fields. getRoot returns the same root object that cpvRoot holds.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;
import ru.renritec.app.ui.view.CellWrapperView;
import ru.renritec.app.ui.view.PlaylistVideoView;

public final class CellPlaylistVideoBinding implements ViewBinding {
  @NonNull
  public final PlaylistVideoView rootView;

  @NonNull
  public final FrameLayout cpvAdultLayer;

  @NonNull
  public final TextView cpvAgeLabel;

  @NonNull
  public final TextView cpvAgeLabelAdult;

  @NonNull
  public final TextView cpvHitsDate;

  @NonNull
  public final AppCompatImageView cpvLive;

  @NonNull
  public final AppCompatImageView cpvPreviewImage;

  @NonNull
  public final CardView cpvPreviewImageContainer;

  /**
   * Not a child view: bind fills it with the root itself, so it is identical to rootView.
   */
  @NonNull
  public final PlaylistVideoView cpvRoot;

  @NonNull
  public final TextView cpvTime;

  @NonNull
  public final TextView cpvTimeAdult;

  @NonNull
  public final TextView cpvTitle;

  @NonNull
  public final ProgressBar cpvVideoProgress;

  @NonNull
  public final TextView cpvViewedLabel;

  @NonNull
  public final CellWrapperView cpvWrapper;

  /**
   * Assigns each argument unchanged; nothing here checks for null, so instances built directly
   * rather than through bind can carry null views despite the annotations.
   */
  public CellPlaylistVideoBinding(@NonNull PlaylistVideoView rootView,
      @NonNull FrameLayout cpvAdultLayer, @NonNull TextView cpvAgeLabel,
      @NonNull TextView cpvAgeLabelAdult, @NonNull TextView cpvHitsDate,
      @NonNull AppCompatImageView cpvLive, @NonNull AppCompatImageView cpvPreviewImage,
      @NonNull CardView cpvPreviewImageContainer, @NonNull PlaylistVideoView cpvRoot,
      @NonNull TextView cpvTime, @NonNull TextView cpvTimeAdult, @NonNull TextView cpvTitle,
      @NonNull ProgressBar cpvVideoProgress, @NonNull TextView cpvViewedLabel,
      @NonNull CellWrapperView cpvWrapper) {
    this.rootView = rootView;
    this.cpvAdultLayer = cpvAdultLayer;
    this.cpvAgeLabel = cpvAgeLabel;
    this.cpvAgeLabelAdult = cpvAgeLabelAdult;
    this.cpvHitsDate = cpvHitsDate;
    this.cpvLive = cpvLive;
    this.cpvPreviewImage = cpvPreviewImage;
    this.cpvPreviewImageContainer = cpvPreviewImageContainer;
    this.cpvRoot = cpvRoot;
    this.cpvTime = cpvTime;
    this.cpvTimeAdult = cpvTimeAdult;
    this.cpvTitle = cpvTitle;
    this.cpvVideoProgress = cpvVideoProgress;
    this.cpvViewedLabel = cpvViewedLabel;
    this.cpvWrapper = cpvWrapper;
  }

  @Override
  @NonNull
  public PlaylistVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlaylistVideoBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that after a break it still names the view that failed.
    // Suppose cpvAdultLayer is found but cpvAgeLabel is not: id holds R.id.cpvAgeLabel, the
    // remaining lookups are skipped, and that ID is the one reported.
    int id;
    missingId: {
      id = R.id.cpvAdultLayer;
      FrameLayout cpvAdultLayer = ViewBindings.findChildViewById(rootView, id);
      if (cpvAdultLayer == null) {
        break missingId;
      }

      id = R.id.cpvAgeLabel;
      TextView cpvAgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (cpvAgeLabel == null) {
        break missingId;
      }

      id = R.id.cpvAgeLabelAdult;
      TextView cpvAgeLabelAdult = ViewBindings.findChildViewById(rootView, id);
      if (cpvAgeLabelAdult == null) {
        break missingId;
      }

      id = R.id.cpvHitsDate;
      TextView cpvHitsDate = ViewBindings.findChildViewById(rootView, id);
      if (cpvHitsDate == null) {
        break missingId;
      }

      id = R.id.cpvLive;
      AppCompatImageView cpvLive = ViewBindings.findChildViewById(rootView, id);
      if (cpvLive == null) {
        break missingId;
      }

      id = R.id.cpvPreviewImage;
      AppCompatImageView cpvPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (cpvPreviewImage == null) {
        break missingId;
      }

      id = R.id.cpvPreviewImageContainer;
      CardView cpvPreviewImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cpvPreviewImageContainer == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up. A root of another type throws
      // ClassCastException at this point, but only after the seven lookups before it have
      // succeeded; if one of those views was missing, the missing view is reported instead.
      PlaylistVideoView cpvRoot = (PlaylistVideoView) rootView;

      id = R.id.cpvTime;
      TextView cpvTime = ViewBindings.findChildViewById(rootView, id);
      if (cpvTime == null) {
        break missingId;
      }

      id = R.id.cpvTimeAdult;
      TextView cpvTimeAdult = ViewBindings.findChildViewById(rootView, id);
      if (cpvTimeAdult == null) {
        break missingId;
      }

      id = R.id.cpvTitle;
      TextView cpvTitle = ViewBindings.findChildViewById(rootView, id);
      if (cpvTitle == null) {
        break missingId;
      }

      id = R.id.cpvVideoProgress;
      ProgressBar cpvVideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpvVideoProgress == null) {
        break missingId;
      }

      id = R.id.cpvViewedLabel;
      TextView cpvViewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (cpvViewedLabel == null) {
        break missingId;
      }

      id = R.id.cpvWrapper;
      CellWrapperView cpvWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cpvWrapper == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and cpvRoot receive the
      // same object.
      return new CellPlaylistVideoBinding((PlaylistVideoView) rootView, cpvAdultLayer, cpvAgeLabel,
          cpvAgeLabelAdult, cpvHitsDate, cpvLive, cpvPreviewImage, cpvPreviewImageContainer,
          cpvRoot, cpvTime, cpvTimeAdult, cpvTitle, cpvVideoProgress, cpvViewedLabel, cpvWrapper);
    }
    // Only reachable through a break, when id holds the missing view's ID; getResourceName turns
    // it into the full resource name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
