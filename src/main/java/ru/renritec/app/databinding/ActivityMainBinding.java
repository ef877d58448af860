/*
 * View binding for the main activity layout. bind looks up each required child view by resource ID
 * under the root and packs them, with the root, into a holder of final fields. The lookups run in
 * a fixed order inside a labelled block, and the first one that returns null breaks out. The
 * method then turns the ID still held in id into its resource name and throws NullPointerException
 * with it. getRoot returns the root given to the constructor.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;
import ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3.CollapsibleTv3NavMenuLayout;
import ru.renritec.app.ui.view.RightSideMenu;
import ru.renritec.uikit.tv.views.Tv3LoaderView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CollapsibleTv3NavMenuLayout collapsibleNavMenu;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerPlayer;

  @NonNull
  public final FrameLayout fullScreenContainer;

  @NonNull
  public final ConstraintLayout maRoot;

  @NonNull
  public final Tv3LoaderView mainContainerProgress;

  @NonNull
  public final RightSideMenu rightSideMenu;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollapsibleTv3NavMenuLayout collapsibleNavMenu, @NonNull FrameLayout container,
      @NonNull FrameLayout containerPlayer, @NonNull FrameLayout fullScreenContainer,
      @NonNull ConstraintLayout maRoot, @NonNull Tv3LoaderView mainContainerProgress,
      @NonNull RightSideMenu rightSideMenu) {
    this.rootView = rootView;
    this.collapsibleNavMenu = collapsibleNavMenu;
    this.container = container;
    this.containerPlayer = containerPlayer;
    this.fullScreenContainer = fullScreenContainer;
    this.maRoot = maRoot;
    this.mainContainerProgress = mainContainerProgress;
    this.rightSideMenu = rightSideMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID of the view that was
    // not found; if container is absent, for example, it holds R.id.container, and the later
    // lookups never run.
    int id;
    missingId: {
      id = R.id.collapsibleNavMenu;
      CollapsibleTv3NavMenuLayout collapsibleNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleNavMenu == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerPlayer;
      FrameLayout containerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (containerPlayer == null) {
        break missingId;
      }

      id = R.id.fullScreenContainer;
      FrameLayout fullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenContainer == null) {
        break missingId;
      }

      // maRoot is not looked up: it is the root itself cast, so rootView and maRoot end up as the
      // same object. A root that is not a ConstraintLayout throws ClassCastException here, but
      // only if the four lookups before it succeeded.
      ConstraintLayout maRoot = (ConstraintLayout) rootView;

      id = R.id.mainContainerProgress;
      Tv3LoaderView mainContainerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerProgress == null) {
        break missingId;
      }

      id = R.id.rightSideMenu;
      RightSideMenu rightSideMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightSideMenu == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, collapsibleNavMenu, container,
          containerPlayer, fullScreenContainer, maRoot, mainContainerProgress, rightSideMenu);
    }
    // Reached only through a break; getResourceName gives the full name of the missing ID, which
    // is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
