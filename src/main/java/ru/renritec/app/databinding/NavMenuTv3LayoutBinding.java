/*
 * Wraps a navigation-menu layout's views in one object whose final fields hold a divider, two
 * header images and two Flow containers. bind resolves every field by id from an already inflated
 * root and fails fast, naming the first id it cannot find. A caller holding a binding can
 * therefore use its fields without null checks, while the constructor just stores what it is
 * given.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;

public final class NavMenuTv3LayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View navMenuDivider;

  @NonNull
  public final ImageView navMenuHeaderCollapsed;

  @NonNull
  public final ImageView navMenuHeaderExpanded;

  @NonNull
  public final Flow navMenuOptionsContainer;

  @NonNull
  public final Flow navMenuSubOptionsContainer;

  public NavMenuTv3LayoutBinding(@NonNull View rootView, @NonNull View navMenuDivider,
      @NonNull ImageView navMenuHeaderCollapsed, @NonNull ImageView navMenuHeaderExpanded,
      @NonNull Flow navMenuOptionsContainer, @NonNull Flow navMenuSubOptionsContainer) {
    this.rootView = rootView;
    this.navMenuDivider = navMenuDivider;
    this.navMenuHeaderCollapsed = navMenuHeaderCollapsed;
    this.navMenuHeaderExpanded = navMenuHeaderExpanded;
    this.navMenuOptionsContainer = navMenuOptionsContainer;
    this.navMenuSubOptionsContainer = navMenuSubOptionsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order: divider, collapsed header, expanded header, options Flow, then
   * sub-options Flow. A binding is built only when all five are found, so a partly matching layout
   * never yields an object.
   */
  @NonNull
  public static NavMenuTv3LayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.navMenuDivider;
      View navMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (navMenuDivider == null) {
        break missingId;
      }

      id = R.id.navMenuHeaderCollapsed;
      ImageView navMenuHeaderCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (navMenuHeaderCollapsed == null) {
        break missingId;
      }

      id = R.id.navMenuHeaderExpanded;
      ImageView navMenuHeaderExpanded = ViewBindings.findChildViewById(rootView, id);
      if (navMenuHeaderExpanded == null) {
        break missingId;
      }

      id = R.id.navMenuOptionsContainer;
      Flow navMenuOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (navMenuOptionsContainer == null) {
        break missingId;
      }

      id = R.id.navMenuSubOptionsContainer;
      Flow navMenuSubOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (navMenuSubOptionsContainer == null) {
        break missingId;
      }

      return new NavMenuTv3LayoutBinding(rootView, navMenuDivider, navMenuHeaderCollapsed,
          navMenuHeaderExpanded, navMenuOptionsContainer, navMenuSubOptionsContainer);
    }
    // This line is reached only through a break, and id then holds the first missing id. For a
    // layout lacking both Flow containers, the message names navMenuOptionsContainer in the
    // package:id/name form and never mentions the later one. The local variable shares the label's
    // name, which Java allows because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
