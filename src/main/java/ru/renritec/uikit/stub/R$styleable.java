package ru.renritec.uikit.stub;

/** @noinspection all*/
public final class R$styleable {
	/**
	 * These are indices into RenritecStubView, which holds 11 ids, so valid indices are 0 to 10;
	 * rsv_title = 9 picks 0x7f040588.
	 */
	public static int RenritecStubView_rsv_actionButtonEnabled = 0x00000000;
	public static int RenritecStubView_rsv_actionButtonText = 0x00000001;
	public static int RenritecStubView_rsv_icon = 0x00000003;
	public static int RenritecStubView_rsv_logoEnabled = 0x00000004;
	public static int RenritecStubView_rsv_secondaryActionButtonEnabled = 0x00000005;
	public static int RenritecStubView_rsv_secondaryActionButtonText = 0x00000006;
	public static int RenritecStubView_rsv_subtitle = 0x00000008;
	public static int RenritecStubView_rsv_title = 0x00000009;
	public static int RenritecStubView_rsv_withBackground = 0x0000000a;
	public static int[] RenritecStubAttrs = {0x7f04058f, 0x7f040590, 0x7f040591, 0x7f040592, 0x7f040593};
	/**
	 * Its contents match RenritecStubView in the main package, so these indices work with either
	 * array.
	 */
	public static int[] RenritecStubView = {0x7f04057f, 0x7f040580, 0x7f040581, 0x7f040582, 0x7f040583, 0x7f040584, 0x7f040585, 0x7f040586, 0x7f040587, 0x7f040588, 0x7f040589};
}
