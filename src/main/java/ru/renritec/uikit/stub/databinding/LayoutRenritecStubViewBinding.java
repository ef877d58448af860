/*
 * Binds the stub layout. The root view, cast to DisplayLimitedScrollContainer, is kept in two
 * fields, and bind looks up the RenritecStubView child by id, throwing when it is absent.
 */
package ru.renritec.uikit.stub.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.uikit.stub.R;
import ru.renritec.uikit.stub.RenritecStubView;
import ru.renritec.uikit.view.container.DisplayLimitedScrollContainer;

public final class LayoutRenritecStubViewBinding implements ViewBinding {

  public final DisplayLimitedScrollContainer rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  public final DisplayLimitedScrollContainer ffStubViewScrollContainer;

  public final RenritecStubView ffStubView;

  public LayoutRenritecStubViewBinding(DisplayLimitedScrollContainer rootView, DisplayLimitedScrollContainer ffStubViewScrollContainer, RenritecStubView ffStubView) {
    this.rootView = rootView;
    this.ffStubViewScrollContainer = ffStubViewScrollContainer;
    this.ffStubView = ffStubView;
  }

  @Override
  public DisplayLimitedScrollContainer getRoot() {
    return this.rootView;
  }

  public static LayoutRenritecStubViewBinding bind(View view) {
    // The cast throws ClassCastException when the given view is not that container type.
    DisplayLimitedScrollContainer container = (DisplayLimitedScrollContainer) view;
    int id = R.id.ffStubView;
    // The search covers the root's descendants, not the root itself.
    RenritecStubView stubView = ViewBindings.findChildViewById(view, id);
    if (stubView != null) {
      return new LayoutRenritecStubViewBinding(container, container, stubView);
    }
    // The resource name goes into the message instead of the bare number, so it reads as
    // package:id/ffStubView.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
