/*
 * Horizontal list variant of BetterRecyclerView whose inherited slop-based interception stays in
 * force for the whole gesture, because a child scrolling inside it can never switch off this
 * view's onInterceptTouchEvent.
 */
package ru.renritec.rutubecore.ui.view.customrecycler;

import android.content.Context;
import android.util.AttributeSet;

public class BetterInnerHorizontalRecyclerView extends BetterRecyclerView {

    public BetterInnerHorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterInnerHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Requests from children to stop interception are ignored
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


}
