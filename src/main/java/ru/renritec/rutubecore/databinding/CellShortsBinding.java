/*
 * Holds typed references to a shorts cell's eleven child views under a ConstraintLayout root.
 * These are the text fields for age, channel, duration, date and title, the image and its rounded
 * container, the hits and adult-stub views, the options LoadingButton and the verify icon. The
 * static bind method resolves each child by id in a fixed order and builds the instance only when
 * every lookup returns a view. If any lookup fails, it throws with the name of the first id that
 * failed.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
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
import ru.renritec.rutubecore.ui.view.RoundedFrameLayout;

public final class CellShortsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final HitsView hitsView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RoundedFrameLayout imageContainer;

  @NonNull
  public final AdultStub isAdultLayer;

  @NonNull
  public final LoadingButton optionsMenu;

  @NonNull
  public final TextView pubDate;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView verifyIcon;

  /**
   * Assigns each view to its field unchanged. Nothing here checks for null, so instances built
   * directly, not through bind, rely on the caller.
   */
  public CellShortsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView age,
      @NonNull TextView channelName, @NonNull TextView durationTv, @NonNull HitsView hitsView,
      @NonNull AppCompatImageView image, @NonNull RoundedFrameLayout imageContainer,
      @NonNull AdultStub isAdultLayer, @NonNull LoadingButton optionsMenu,
      @NonNull TextView pubDate, @NonNull TextView title, @NonNull AppCompatImageView verifyIcon) {
    this.rootView = rootView;
    this.age = age;
    this.channelName = channelName;
    this.durationTv = durationTv;
    this.hitsView = hitsView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.isAdultLayer = isAdultLayer;
    this.optionsMenu = optionsMenu;
    this.pubDate = pubDate;
    this.title = title;
    this.verifyIcon = verifyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellShortsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that, after any break, it names the lookup that returned
    // null.
    int id;
    // Each break skips the rest of the lookups. If age and channelName resolve but duration_tv
    // does not, id stays R.id.duration_tv, and the exception reports that one view only.
    missingId: {
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      // The field durationTv is resolved through the resource id duration_tv, so renaming either
      // the id or the field needs the other side checked.
      id = R.id.duration_tv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.hitsView;
      HitsView hitsView = ViewBindings.findChildViewById(rootView, id);
      if (hitsView == null) {
        break missingId;
      }

      // image and imageContainer are looked up separately from rootView, so each must be found in
      // the tree on its own.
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

      id = R.id.optionsMenu;
      // The result is cast to LoadingButton on assignment, so a view with this id but another type
      // fails with ClassCastException instead of the missing-id message.
      LoadingButton optionsMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenu == null) {
        break missingId;
      }

      id = R.id.pubDate;
      TextView pubDate = ViewBindings.findChildViewById(rootView, id);
      if (pubDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verifyIcon;
      AppCompatImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new CellShortsBinding((ConstraintLayout) rootView, age, channelName, durationTv,
          hitsView, image, imageContainer, isAdultLayer, optionsMenu, pubDate, title, verifyIcon);
    }
    // Converts the failed numeric id to its resource name so the message shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
