/*
 * Attribute arrays for two button types, with index constants into them. TvImageButton is TvButton
 * without its first entry, so each TvImageButton index is one less than the TvButton index of the
 * same attribute. For example, cornerRadius is 3 in TvButton and 2 in TvImageButton, and both pick
 * 0x7f0401df.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$styleable {
	public static int TvButton_alignLeftDrawableToText = 0x00000000;
	public static int TvButton_backgroundColor = 0x00000001;
	public static int TvButton_borderWidth = 0x00000002;
	public static int TvButton_cornerRadius = 0x00000003;
	public static int TvImageButton_backgroundColor = 0x00000000;
	public static int TvImageButton_borderWidth = 0x00000001;
	public static int TvImageButton_cornerRadius = 0x00000002;
	public static int[] TvButton = {0x7f040035, 0x7f040060, 0x7f040095, 0x7f0401df};
	public static int[] TvImageButton = {0x7f040060, 0x7f040095, 0x7f0401df};
}
