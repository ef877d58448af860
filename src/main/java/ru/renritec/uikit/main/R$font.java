/*
 * Font ids, one static int per font. Values rise in field order but skip some numbers, such as
 * 0x7f090014 and 0x7f090015, so one id can't be worked out by adding an offset to another.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$font {
	public static int roboto_black = 0x7f090010;
	public static int roboto_blackitalic = 0x7f090011;
	public static int roboto_bold = 0x7f090012;
	public static int roboto_bolditalic = 0x7f090013;
	public static int roboto_light = 0x7f090016;
	public static int roboto_lightitalic = 0x7f090017;
	public static int roboto_medium = 0x7f090018;
	public static int roboto_mediumitalic = 0x7f09001b;
	public static int roboto_regular = 0x7f09001c;
	public static int roboto_thin = 0x7f09001d;
	public static int roboto_thinitalic = 0x7f09001e;
}
