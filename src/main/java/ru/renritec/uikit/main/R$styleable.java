/*
 * Attribute arrays paired with index constants for reading styled attributes. Each int[] lists
 * attribute ids in ascending order, and each Name_attr int gives a position in the array called
 * Name. For example, ProgressIndicatorComposeView_color = 1 selects 0x7f04016a from {0x7f04003e,
 * 0x7f04016a, 0x7f040364, 0x7f040618}.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$styleable {
	/**
	 * Index 0 is the only valid index here, because CustomTextInputLayout holds the single id
	 * 0x7f04020d.
	 */
	public static int CustomTextInputLayout_defaultBoxStrokeColor = 0x00000000;
	/**
	 * Indices 0 to 3 cover all four entries of ProgressIndicatorComposeView in order.
	 */
	public static int ProgressIndicatorComposeView_animationDurationMillis = 0x00000000;
	public static int ProgressIndicatorComposeView_color = 0x00000001;
	public static int ProgressIndicatorComposeView_indicatorSizeDp = 0x00000002;
	public static int ProgressIndicatorComposeView_strokeWidthDp = 0x00000003;
	/**
	 * AppAttrs, CellProfile, RenritecLoaderView, RenritecStubView and UserProfile have no index
	 * constants in this class, so their positions must be counted from the array; for
	 * RenritecStubView the stub package holds them.
	 */
	public static int[] AppAttrs = {0x7f04002d, 0x7f040050, 0x7f040051, 0x7f040052, 0x7f040083, 0x7f040092, 0x7f04009a, 0x7f0400c6, 0x7f04010d, 0x7f04010f, 0x7f040113, 0x7f040116, 0x7f04015b, 0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f04016e, 0x7f04016f, 0x7f040170, 0x7f040171, 0x7f040172, 0x7f040173, 0x7f040175, 0x7f04017e, 0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f0401a7, 0x7f0401b7, 0x7f0401b8, 0x7f0401bb, 0x7f040200, 0x7f0402d7, 0x7f040322, 0x7f040342, 0x7f04036a, 0x7f0403f5, 0x7f040422, 0x7f040423, 0x7f0404ce, 0x7f04052f, 0x7f040541, 0x7f04058a, 0x7f04058b, 0x7f04058c, 0x7f04058d, 0x7f04058e, 0x7f0405b8, 0x7f0405bb, 0x7f0405bd, 0x7f0405ec, 0x7f04061f, 0x7f040632, 0x7f040644, 0x7f04065a, 0x7f0406c3, 0x7f0406c4, 0x7f0406ca, 0x7f040704, 0x7f040705, 0x7f040708, 0x7f040722, 0x7f040725, 0x7f040726, 0x7f040727, 0x7f040728, 0x7f04072b, 0x7f04072c, 0x7f04072e, 0x7f04072f, 0x7f040731};
	public static int[] CellProfile = {0x7f040110, 0x7f040111, 0x7f040112, 0x7f040572, 0x7f040573, 0x7f04071f, 0x7f040720, 0x7f040721, 0x7f040723, 0x7f040724, 0x7f040729, 0x7f04072a, 0x7f04072d};
	public static int[] CustomTextInputLayout = {0x7f04020d};
	public static int[] ProgressIndicatorComposeView = {0x7f04003e, 0x7f04016a, 0x7f040364, 0x7f040618};
	public static int[] RenritecLoaderView = {0x7f040405};
	public static int[] RenritecStubView = {0x7f04057f, 0x7f040580, 0x7f040581, 0x7f040582, 0x7f040583, 0x7f040584, 0x7f040585, 0x7f040586, 0x7f040587, 0x7f040588, 0x7f040589};
	public static int[] SubscriptionLabelView = {0x7f040098, 0x7f0406e7};
	public static int[] UserProfile = {0x7f040712, 0x7f040713, 0x7f040714, 0x7f040715, 0x7f040716, 0x7f040717, 0x7f040718, 0x7f040719, 0x7f04071a};
	/**
	 * Index 0 picks 0x7f040098 and index 1 picks 0x7f0406e7 from SubscriptionLabelView.
	 */
	public static int SubscriptionLabelView_bottomEndCornerRadius = 0x00000000;
	public static int SubscriptionLabelView_topStartCornerRadius = 0x00000001;
}
