/*
 * Attribute ids stored as static ints; all four also appear as entries in this package's AppAttrs
 * array.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$attr {
	public static int color100to700 = 0x7f04016b;
	public static int color300to500 = 0x7f04016e;
	public static int color900to1 = 0x7f040173;
	public static int colorWhiteToPrimary = 0x7f0401b8;
}
