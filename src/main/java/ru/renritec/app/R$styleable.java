/*
 * Pairs each styleable's attribute-id array with index constants for reading the TypedArray that
 * obtainStyledAttributes returns. Each index is the position of an attribute in its array:
 * ReactionButton_borderWidth is 1, and ReactionButton[1] is 0x7f040095. Each array is in ascending
 * order, and the indices follow the attribute names alphabetically.
 */
package ru.renritec.app;

public final class R$styleable {
    /**
     * A styleable with a single attribute has a one-element array, so its only index is 0.
     */
    public static int[] CellWrapperView = {0x7f040598};
    public static int CellWrapperView_scale = 0x00000000;
    public static int[] FeedGridView = {0x7f0401b9};
    public static int FeedGridView_columnCount = 0x00000000;
    /**
     * ReactionButton lists ten attributes, so its indices run from 0 to 9, one for each array
     * entry.
     */
    public static int[] ReactionButton = {0x7f040060, 0x7f040095, 0x7f0401df, 0x7f04023e, 0x7f0402c2, 0x7f0402c3, 0x7f040552, 0x7f040553, 0x7f0405b6, 0x7f0405b7};
    public static int ReactionButton_backgroundColor = 0x00000000;
    public static int ReactionButton_borderWidth = 0x00000001;
    public static int ReactionButton_cornerRadius = 0x00000002;
    public static int ReactionButton_drawablePadding = 0x00000003;
    public static int ReactionButton_focusedBackgroundColor = 0x00000004;
    public static int ReactionButton_focusedBorderWidth = 0x00000005;
    public static int ReactionButton_reactionIcon = 0x00000006;
    public static int ReactionButton_reactionIconTint = 0x00000007;
    public static int ReactionButton_selectedReactionIcon = 0x00000008;
    public static int ReactionButton_selectedReactionIconTint = 0x00000009;
    public static int[] SegmentedDpadSeekView = {0x7f040065, 0x7f0401df, 0x7f0402c4, 0x7f0403f2, 0x7f040544, 0x7f0405b0, 0x7f0405b1};
    public static int SegmentedDpadSeekView_backgroundLineColor = 0x00000000;
    /**
     * cornerRadius is index 2 in ReactionButton but index 1 here. Both positions hold 0x7f0401df,
     * so the same attribute is read through a different index for each styleable.
     */
    public static int SegmentedDpadSeekView_cornerRadius = 0x00000001;
    public static int SegmentedDpadSeekView_focusedLineHeight = 0x00000002;
    public static int SegmentedDpadSeekView_lineHeight = 0x00000003;
    public static int SegmentedDpadSeekView_progressDrawable = 0x00000004;
    public static int SegmentedDpadSeekView_seenLineColor = 0x00000005;
    public static int SegmentedDpadSeekView_segmentMargin = 0x00000006;
}
