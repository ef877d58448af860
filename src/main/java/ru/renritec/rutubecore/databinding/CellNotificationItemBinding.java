/*
 * Binds a notification cell layout whose FrameLayout root holds nine views found by id: two
 * containers, three image views, three text views and one plain view. The class offers only bind,
 * so the caller inflates the layout itself and passes its root in. bind checks the views in a
 * fixed order. It either returns a binding with every field set or throws, naming the first id it
 * could not find.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;

public final class CellNotificationItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  @NonNull
  public final ImageView deleteNotification;

  @NonNull
  public final ConstraintLayout foregroundContainer;

  @NonNull
  public final ImageView muteChannel;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final ImageView notificationPreview;

  @NonNull
  public final View notificationStatus;

  @NonNull
  public final TextView notificationSubtitle;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null.
   */
  private CellNotificationItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backgroundContainer,
      @NonNull ImageView deleteNotification,
      @NonNull ConstraintLayout foregroundContainer,
      @NonNull ImageView muteChannel,
      @NonNull TextView notificationDate,
      @NonNull ImageView notificationPreview,
      @NonNull View notificationStatus,
      @NonNull TextView notificationSubtitle,
      @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.deleteNotification = deleteNotification;
    this.foregroundContainer = foregroundContainer;
    this.muteChannel = muteChannel;
    this.notificationDate = notificationDate;
    this.notificationPreview = notificationPreview;
    this.notificationStatus = notificationStatus;
    this.notificationSubtitle = notificationSubtitle;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block straight to the throw below, so reaching
    // the return means all nine views were found. id is set before each lookup, which means that
    // after a break it still holds the id that failed.
    missingId: {
      id = R.id.backgroundContainer;
      // The search covers only the views below rootView; the root itself is not a candidate.
      LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.deleteNotification;
      ImageView deleteNotification = ViewBindings.findChildViewById(rootView, id);
      if (deleteNotification == null) {
        break missingId;
      }

      id = R.id.foregroundContainer;
      ConstraintLayout foregroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (foregroundContainer == null) {
        break missingId;
      }

      id = R.id.muteChannel;
      ImageView muteChannel = ViewBindings.findChildViewById(rootView, id);
      if (muteChannel == null) {
        break missingId;
      }

      id = R.id.notificationDate;
      TextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.notificationPreview;
      ImageView notificationPreview = ViewBindings.findChildViewById(rootView, id);
      if (notificationPreview == null) {
        break missingId;
      }

      id = R.id.notificationStatus;
      View notificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatus == null) {
        break missingId;
      }

      id = R.id.notificationSubtitle;
      TextView notificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubtitle == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a root of any other type throws
      // ClassCastException here instead of the NullPointerException below.
      return new CellNotificationItemBinding((FrameLayout) rootView, backgroundContainer, deleteNotification, foregroundContainer, muteChannel, notificationDate, notificationPreview, notificationStatus, notificationSubtitle, notificationTitle);
    }
    // Turns the failing numeric id into its resource name for the message. For example, if
    // notificationDate is absent, the four lookups before it succeed and id holds
    // R.id.notificationDate, so the exception names that entry. Only the first absent view is
    // reported, even when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
