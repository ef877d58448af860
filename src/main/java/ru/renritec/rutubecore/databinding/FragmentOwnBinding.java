/*
 * Binds the layout of the user's own page: a FrameLayout root with two lists, a swipe-refresh
 * layout, a progress bar and its background view, and a scroll view. It also holds an
 * empty-history stub with a button, a history link with its arrow, a stub container and a stub
 * view. The inflate overloads inflate the layout and pass its root to bind. bind finds all twelve
 * views in a fixed order. It returns a full binding or throws with the resource name of the first
 * id it could not find.
 */
package ru.renritec.rutubecore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.rutubecore.R;
import ru.renritec.uikit.stub.RenritecStubView;

public final class FragmentOwnBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView accountOptionsRv;

  @NonNull
  public final SwipeRefreshLayout favRefresher;

  @NonNull
  public final ProgressBar fpProgressBar;

  @NonNull
  public final View fpProgressBg;

  @NonNull
  public final NestedScrollView fpcRoot;

  @NonNull
  public final LinearLayout historyEmptyStub;

  @NonNull
  public final Button historyEmptyStubButton;

  @NonNull
  public final TextView historyLink;

  @NonNull
  public final ImageView historyLinkArrow;

  @NonNull
  public final RecyclerView historyRecycler;

  @NonNull
  public final FrameLayout stubContainer;

  @NonNull
  public final RenritecStubView stubView;

  /**
   * Private, so instances come only from bind, which has checked all twelve views for null before
   * calling it.
   */
  private FragmentOwnBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView accountOptionsRv,
      @NonNull SwipeRefreshLayout favRefresher,
      @NonNull ProgressBar fpProgressBar,
      @NonNull View fpProgressBg,
      @NonNull NestedScrollView fpcRoot,
      @NonNull LinearLayout historyEmptyStub,
      @NonNull Button historyEmptyStubButton,
      @NonNull TextView historyLink,
      @NonNull ImageView historyLinkArrow,
      @NonNull RecyclerView historyRecycler,
      @NonNull FrameLayout stubContainer,
      @NonNull RenritecStubView stubView) {
    this.rootView = rootView;
    this.accountOptionsRv = accountOptionsRv;
    this.favRefresher = favRefresher;
    this.fpProgressBar = fpProgressBar;
    this.fpProgressBg = fpProgressBg;
    this.fpcRoot = fpcRoot;
    this.historyEmptyStub = historyEmptyStub;
    this.historyEmptyStubButton = historyEmptyStubButton;
    this.historyLink = historyLink;
    this.historyLinkArrow = historyLinkArrow;
    this.historyRecycler = historyRecycler;
    this.stubContainer = stubContainer;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOwnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs, while the
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_own, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOwnBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below. id is set just
    // before each lookup, so it always names the view that was not found.
    missingId: {
      id = R.id.accountOptionsRv;
      // findChildViewById searches below rootView, so the root itself never matches.
      RecyclerView accountOptionsRv = ViewBindings.findChildViewById(rootView, id);
      if (accountOptionsRv == null) {
        break missingId;
      }

      id = R.id.favRefresher;
      SwipeRefreshLayout favRefresher = ViewBindings.findChildViewById(rootView, id);
      if (favRefresher == null) {
        break missingId;
      }

      id = R.id.fpProgressBar;
      ProgressBar fpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fpProgressBar == null) {
        break missingId;
      }

      id = R.id.fpProgressBg;
      View fpProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (fpProgressBg == null) {
        break missingId;
      }

      id = R.id.fpcRoot;
      NestedScrollView fpcRoot = ViewBindings.findChildViewById(rootView, id);
      if (fpcRoot == null) {
        break missingId;
      }

      id = R.id.historyEmptyStub;
      LinearLayout historyEmptyStub = ViewBindings.findChildViewById(rootView, id);
      if (historyEmptyStub == null) {
        break missingId;
      }

      id = R.id.historyEmptyStubButton;
      Button historyEmptyStubButton = ViewBindings.findChildViewById(rootView, id);
      if (historyEmptyStubButton == null) {
        break missingId;
      }

      id = R.id.historyLink;
      TextView historyLink = ViewBindings.findChildViewById(rootView, id);
      if (historyLink == null) {
        break missingId;
      }

      id = R.id.historyLinkArrow;
      ImageView historyLinkArrow = ViewBindings.findChildViewById(rootView, id);
      if (historyLinkArrow == null) {
        break missingId;
      }

      id = R.id.historyRecycler;
      RecyclerView historyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.stubContainer;
      // Here stubContainer is a plain FrameLayout, found like any other child, not a nested
      // binding.
      FrameLayout stubContainer = ViewBindings.findChildViewById(rootView, id);
      if (stubContainer == null) {
        break missingId;
      }

      id = R.id.stubView;
      // The stub view has its own id and is looked up separately from stubContainer.
      RenritecStubView stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentOwnBinding((FrameLayout) rootView, accountOptionsRv, favRefresher, fpProgressBar, fpProgressBg, fpcRoot, historyEmptyStub, historyEmptyStubButton, historyLink, historyLinkArrow, historyRecycler, stubContainer, stubView);
    }
    // For example, if historyLink is missing, the seven lookups before it pass and id holds
    // R.id.historyLink. The exception names that entry, and the four later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
