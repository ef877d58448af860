/*
 * Inflates the feed fragment layout, or binds a view already inflated from it. It exposes the
 * FrameLayout root, a progress scroll view, the list, the swipe-refresh layout and an included
 * stub layout. Both inflate overloads end in bind, which looks each view up in order and throws
 * with the resource name of the first one missing. The included stub is exposed as its own binding
 * rather than as a plain view.
 */
package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;
import ru.renritec.rutubecore.ui.view.customrecycler.BetterRecyclerView;
import ru.renritec.uikit.stub.databinding.LayoutRenritecStubViewBinding;

public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NestedScrollView ffProgress;

  @NonNull
  public final BetterRecyclerView ffRecycler;

  @NonNull
  public final SwipeRefreshLayout ffSwipeRefresh;

  @NonNull
  public final LayoutRenritecStubViewBinding stubContainer;

  private FragmentFeedBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView ffProgress,
      @NonNull BetterRecyclerView ffRecycler,
      @NonNull SwipeRefreshLayout ffSwipeRefresh,
      @NonNull LayoutRenritecStubViewBinding stubContainer) {
    this.rootView = rootView;
    this.ffProgress = ffProgress;
    this.ffRecycler = ffRecycler;
    this.ffSwipeRefresh = ffSwipeRefresh;
    this.stubContainer = stubContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind; the parent only
    // lends its layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps to the throw after this block, while id still holds the lookup that failed.
    missingId: {
      id = R.id.ffProgress;
      NestedScrollView ffProgress = ViewBindings.findChildViewById(rootView, id);
      if (ffProgress == null) {
        break missingId;
      }

      id = R.id.ffRecycler;
      BetterRecyclerView ffRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ffRecycler == null) {
        break missingId;
      }

      id = R.id.ffSwipeRefresh;
      SwipeRefreshLayout ffSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ffSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.stubContainer;
      // The view found here is the root of the included layout; the included layout's own binding
      // class then wraps it.
      View stubContainer = ViewBindings.findChildViewById(rootView, id);
      if (stubContainer == null) {
        break missingId;
      }
      // Callers reach the stub's inner views through this nested binding's fields, not through
      // fields of this class.
      LayoutRenritecStubViewBinding binding_stubContainer = LayoutRenritecStubViewBinding.bind(stubContainer);

      // Requires a FrameLayout root, or the cast throws ClassCastException.
      return new FragmentFeedBinding((FrameLayout) rootView, ffProgress, ffRecycler, ffSwipeRefresh, binding_stubContainer);
    }
    // For example, with ffSwipeRefresh missing, ffProgress and ffRecycler pass, id is left at
    // R.id.ffSwipeRefresh, and the message names it; stubContainer is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
