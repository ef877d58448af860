package ru.renritec.rutubecore;

public final class R$styleable {
    /**
     * AdultStub_adultStubCorners = 0 points at AdultStub[0] = 2130968622, and
     * AdultStub_adultStubSize = 1 points at AdultStub[1] = 2130968623.
     */
    public static int[] AdultStub = new int[]{2130968622, 2130968623};
    /**
     * R$attr.baseDialogStyle (2130968707) sits at index 4 of AppAttrs and
     * R$attr.subscribeButtonBackground (2130970143) at index 51.
     */
    public static int[] AppAttrs = new int[]{2130968621, 2130968656, 2130968657, 2130968658, 2130968707, 2130968722, 2130968730, 2130968774, 2130968845, 2130968847, 2130968851, 2130968854, 2130968923, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968949, 2130968958, 2130968989, 2130968990, 2130968991, 2130968999, 2130969015, 2130969016, 2130969019, 2130969088, 2130969303, 2130969378, 2130969410, 2130969450, 2130969589, 2130969634, 2130969635, 2130969806, 2130969903, 2130969921, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130970040, 2130970043, 2130970045, 2130970092, 2130970143, 2130970162, 2130970180, 2130970202, 2130970307, 2130970308, 2130970314, 2130970372, 2130970373, 2130970376, 2130970402, 2130970405, 2130970406, 2130970407, 2130970408, 2130970411, 2130970412, 2130970414, 2130970415, 2130970417};
    public static int[] AppAttrsExtension = new int[]{2130968846};
    public static int[] AspectRatioImageView = new int[]{2130968653};
    public static int[] CellProfile = new int[]{2130968848, 2130968849, 2130968850, 2130969970, 2130969971, 2130970399, 2130970400, 2130970401, 2130970403, 2130970404, 2130970409, 2130970410, 2130970413};
    public static int[] CellSubscriptions = new int[]{2130968852, 2130968853};
    public static int[] ChanelAlterHeaderLayout = new int[]{2130970381, 2130970382};
    public static int[] ChanelHeaderLayout = new int[]{2130969073, 2130969487};
    public static int[] CoreBottomSheetBehaviour = new int[]{2130968844};
    public static int[] CustomTabLayoutFirst = new int[]{2130970181};
    public static int[] CustomTextInputLayout = new int[]{2130969101};
    public static int[] DefaultPlaceholders = new int[]{2130969870, 2130969925};
    public static int[] ExpandableTextView = new int[]{2130969203, 2130969204, 2130969585, 2130969829};
    public static int[] ExtraCrossStyle = new int[]{2130968932, 2130969083, 2130969453, 2130969909, 2130969926, 2130970194};
    public static int[] ExtraPlayerFrameLayout = new int[]{2130968654};
    public static int[] HitsView = new int[]{2130969402};
    public static int[] IconButton = new int[]{2130969413};
    public static int[] LoadingButton = new int[]{2130969432, 2130969961, 2130970208, 2130970265, 2130970318, 2130970331};
    public static int[] RoundedCornersImageView = new int[]{2130969055, 2130969973};
    public static int[] RoundedCornersRelativeLayout = new int[]{2130969504};
    public static int[] RoundedFrameLayout = new int[]{2130969966};
    public static int[] RenritecVideoSchedule = new int[]{2130970004, 2130970005, 2130970006};
    public static int[] SubscriptionsView = new int[]{2130969460, 2130969489, 2130969723};
    public static int[] SwipeToHideLayout = new int[]{2130969126, 2130969176};
    public static int[] UserProfile = new int[]{2130970386, 2130970387, 2130970388, 2130970389, 2130970390, 2130970391, 2130970392, 2130970393, 2130970394};
    /**
     * R$attr.textColor (2130970252) is VideoProgressView[2], matching VideoProgressView_textColor
     * = 2 below.
     */
    public static int[] VideoProgressView = new int[]{2130968720, 2130970031, 2130970252, 2130970271, 2130970342};
    public static int AdultStub_adultStubCorners = 0;
    public static int AdultStub_adultStubSize = 1;
    public static int AspectRatioImageView_aspectRatio = 0;
    /**
     * ChanelHeaderLayout_customBg = 0 reads ChanelHeaderLayout[0] = 2130969073 from a TypedArray
     * built with that array.
     */
    public static int ChanelHeaderLayout_customBg = 0;
    public static int CoreBottomSheetBehaviour_cbsbIgnoredLayout = 0;
    /**
     * ExpandableTextView has four slots, 0 to 3, so ExpandableTextView_originalText = 3 reads
     * ExpandableTextView[3] = 2130969829.
     */
    public static int ExpandableTextView_expandAction = 0;
    public static int ExpandableTextView_expandActionColor = 1;
    public static int ExpandableTextView_limitedMaxLines = 2;
    public static int ExpandableTextView_originalText = 3;
    public static int ExtraPlayerFrameLayout_aspectRatioExtra = 0;
    public static int HitsView_hitsCount = 0;
    public static int IconButton_iconPadding = 0;
    /**
     * LoadingButton's six indices 0 to 5 cover its six ids in order, so
     * LoadingButton_titleVisibility = 5 reads LoadingButton[5] = 2130970331.
     */
    public static int LoadingButton_imageResource = 0;
    public static int LoadingButton_resourceTint = 1;
    public static int LoadingButton_text = 2;
    public static int LoadingButton_textLBSize = 3;
    public static int LoadingButton_titleColor = 4;
    public static int LoadingButton_titleVisibility = 5;
    /**
     * RoundedCornersImageView_cornerRadius and RoundedCornersImageView_roundedCorners index
     * positions 0 and 1; the next two layouts use their own one-entry arrays, so each index 0 is
     * only valid with a TypedArray built from its own array.
     */
    public static int RoundedCornersImageView_cornerRadius = 0;
    public static int RoundedCornersImageView_roundedCorners = 1;
    public static int RoundedCornersRelativeLayout_layoutCornerRadius = 0;
    public static int RoundedFrameLayout_rflCornerRadius = 0;
    /**
     * SubscriptionsView indices 0, 1 and 2 read SubscriptionsView[0] = 2130969460, [1] =
     * 2130969489 and [2] = 2130969723.
     */
    public static int SubscriptionsView_itemHeight = 0;
    public static int SubscriptionsView_itemWidth = 1;
    public static int SubscriptionsView_minItemMargin = 2;
    /**
     * VideoProgressView indices run 0 to 4 across its five ids, so VideoProgressView_topMargin = 4
     * reads VideoProgressView[4] = 2130970342.
     */
    public static int VideoProgressView_bgColor = 0;
    public static int VideoProgressView_seenColor = 1;
    public static int VideoProgressView_textColor = 2;
    public static int VideoProgressView_textSize = 3;
    public static int VideoProgressView_topMargin = 4;
}
