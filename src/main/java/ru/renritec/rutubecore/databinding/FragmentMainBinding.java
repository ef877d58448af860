/*
 * Binds the main fragment layout: a ConstraintLayout root, bottom navigation, a swipe-refresh
 * layout used as the error container, a fragment container, a progress bar and a stub view. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds the five views in a
 * fixed order. It returns a binding only when all of them exist, and otherwise throws with the
 * resource name of the first missing id.
 */
package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.renritec.rutubecore.R;
import ru.renritec.uikit.stub.RenritecStubView;

/**
 * The root here is a ConstraintLayout, so getRoot returns that type and bind casts to it.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final SwipeRefreshLayout errorContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RenritecStubView stubView;

  /**
   * Private, so every instance is built by bind from views that have already been checked for
   * null.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNav,
      @NonNull SwipeRefreshLayout errorContainer,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull ProgressBar progressBar,
      @NonNull RenritecStubView stubView) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.errorContainer = errorContainer;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params are not resolved against a container, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is returned and bound;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks to the throw after this block; id is assigned first so that the
    // message names the lookup that failed.
    missingId: {
      id = R.id.bottomNav;
      // findChildViewById searches below rootView, so the root itself is never returned for this
      // id.
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      SwipeRefreshLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stubView;
      RenritecStubView stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // here.
      return new FragmentMainBinding((ConstraintLayout) rootView, bottomNav, errorContainer, fragmentContainer, progressBar, stubView);
    }
    // For example, if fragmentContainer is missing, bottomNav and errorContainer pass, id holds
    // R.id.fragmentContainer, and the exception names it; progressBar and stubView are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
