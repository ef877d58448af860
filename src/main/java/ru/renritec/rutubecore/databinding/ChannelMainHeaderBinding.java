/*
 * Holds typed references to a channel header's ten child views under a LinearLayout root. These
 * are the guideline, background, avatar image and its card, the header toolbar, the
 * SubscribeButton, the subscription count and title texts, and two icons. The static bind method
 * resolves each child by id in a fixed order. On the first missing view it throws with that view's
 * resource name; otherwise it passes all ten to the constructor. Callers then use the public final
 * fields instead of further findViewById calls.
 */
package ru.renritec.rutubecore.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;
import ru.renritec.rutubecore.ui.view.SubscribeButton;

public final class ChannelMainHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Guideline centralGuideline;

  @NonNull
  public final ImageView chanBackground;

  @NonNull
  public final ImageView ftAvatarImage;

  @NonNull
  public final CardView ftAvatarImageCardView;

  @NonNull
  public final ConstraintLayout ftChannelHeaderToolbar;

  @NonNull
  public final SubscribeButton ftSubscribe;

  @NonNull
  public final TextView ftSubscriptionsCount;

  @NonNull
  public final TextView ftTitle;

  @NonNull
  public final AppCompatImageView iconTenThousandSubsRkn;

  @NonNull
  public final AppCompatImageView verifyIconChannel;

  public ChannelMainHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline centralGuideline, @NonNull ImageView chanBackground,
      @NonNull ImageView ftAvatarImage, @NonNull CardView ftAvatarImageCardView,
      @NonNull ConstraintLayout ftChannelHeaderToolbar, @NonNull SubscribeButton ftSubscribe,
      @NonNull TextView ftSubscriptionsCount, @NonNull TextView ftTitle,
      @NonNull AppCompatImageView iconTenThousandSubsRkn,
      @NonNull AppCompatImageView verifyIconChannel) {
    this.rootView = rootView;
    this.centralGuideline = centralGuideline;
    this.chanBackground = chanBackground;
    this.ftAvatarImage = ftAvatarImage;
    this.ftAvatarImageCardView = ftAvatarImageCardView;
    this.ftChannelHeaderToolbar = ftChannelHeaderToolbar;
    this.ftSubscribe = ftSubscribe;
    this.ftSubscriptionsCount = ftSubscriptionsCount;
    this.ftTitle = ftTitle;
    this.iconTenThousandSubsRkn = iconTenThousandSubsRkn;
    this.verifyIconChannel = verifyIconChannel;
  }

  /**
   * Returns the LinearLayout root that bind received, so it is the top of the header hierarchy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelMainHeaderBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its last value survives a break and can name the
    // missing view.
    int id;
    // The order of lookups decides what is reported. If centralGuideline, chanBackground and
    // ftAvatarImage resolve but ftAvatarImageCardView does not, id ends at
    // R.id.ftAvatarImageCardView and no later view is checked.
    missingId: {
      id = R.id.centralGuideline;
      // A Guideline is still a View in the tree, so it must be present with this id like every
      // other child, or bind fails.
      Guideline centralGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centralGuideline == null) {
        break missingId;
      }

      id = R.id.chanBackground;
      // findChildViewById searches the subtrees under rootView's children, so this can match a
      // view nested inside another child, such as the toolbar.
      ImageView chanBackground = ViewBindings.findChildViewById(rootView, id);
      if (chanBackground == null) {
        break missingId;
      }

      id = R.id.ftAvatarImage;
      ImageView ftAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (ftAvatarImage == null) {
        break missingId;
      }

      id = R.id.ftAvatarImageCardView;
      CardView ftAvatarImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (ftAvatarImageCardView == null) {
        break missingId;
      }

      id = R.id.ftChannelHeaderToolbar;
      ConstraintLayout ftChannelHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ftChannelHeaderToolbar == null) {
        break missingId;
      }

      id = R.id.ftSubscribe;
      // The result is cast to SubscribeButton on assignment, so a view with this id but a
      // different class throws ClassCastException instead of taking the missing-id path.
      SubscribeButton ftSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (ftSubscribe == null) {
        break missingId;
      }

      id = R.id.ftSubscriptionsCount;
      TextView ftSubscriptionsCount = ViewBindings.findChildViewById(rootView, id);
      if (ftSubscriptionsCount == null) {
        break missingId;
      }

      id = R.id.ftTitle;
      TextView ftTitle = ViewBindings.findChildViewById(rootView, id);
      if (ftTitle == null) {
        break missingId;
      }

      id = R.id.iconTenThousandSubsRkn;
      AppCompatImageView iconTenThousandSubsRkn = ViewBindings.findChildViewById(rootView, id);
      if (iconTenThousandSubsRkn == null) {
        break missingId;
      }

      id = R.id.verifyIconChannel;
      AppCompatImageView verifyIconChannel = ViewBindings.findChildViewById(rootView, id);
      if (verifyIconChannel == null) {
        break missingId;
      }

      // Reached only when all ten lookups return views. The root must itself be a LinearLayout, or
      // this cast throws ClassCastException.
      return new ChannelMainHeaderBinding((LinearLayout) rootView, centralGuideline, chanBackground,
          ftAvatarImage, ftAvatarImageCardView, ftChannelHeaderToolbar, ftSubscribe,
          ftSubscriptionsCount, ftTitle, iconTenThousandSubsRkn, verifyIconChannel);
    }
    // Turns the failed int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
