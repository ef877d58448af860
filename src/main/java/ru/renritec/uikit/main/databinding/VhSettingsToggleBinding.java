/*
 * The view binding for the toggle settings row: bind casts the given root to FrameLayout, looks up
 * the icon, separator, switch and title by id, and builds the binding from them.
 */
package ru.renritec.uikit.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.uikit.main.R;

public final class VhSettingsToggleBinding implements ViewBinding {

  public final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  public final FrameLayout svhContainer;

  public final ImageView svhIcon;

  public final View svhSeparator;

  public final SwitchCompat svhSwitch;

  public final TextView svhTitle;

  public VhSettingsToggleBinding(FrameLayout rootView, FrameLayout svhContainer, ImageView svhIcon, View svhSeparator, SwitchCompat svhSwitch, TextView svhTitle) {
    this.rootView = rootView;
    this.svhContainer = svhContainer;
    this.svhIcon = svhIcon;
    this.svhSeparator = svhSeparator;
    this.svhSwitch = svhSwitch;
    this.svhTitle = svhTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * Children are looked up in a fixed order, and id always holds the one being looked up, so when
   * a lookup returns null the exception below names that view.
   */
  public static VhSettingsToggleBinding bind(View view) {
    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout container = (FrameLayout) view;
    int id = R.id.svhIcon;
    ImageView icon = ViewBindings.findChildViewById(view, id);
    if (icon != null) {
      id = R.id.svhSeparator;
      View separator = ViewBindings.findChildViewById(view, id);
      if (separator != null) {
        id = R.id.svhSwitch;
        SwitchCompat switchView = ViewBindings.findChildViewById(view, id);
        if (switchView != null) {
          id = R.id.svhTitle;
          TextView title = ViewBindings.findChildViewById(view, id);
          if (title != null) {
            return new VhSettingsToggleBinding(container, container, icon, separator, switchView, title);
          }
        }
      }
    }
    // With the icon found but no svhSeparator child, id is R.id.svhSeparator, and the message ends
    // with that resource's name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
