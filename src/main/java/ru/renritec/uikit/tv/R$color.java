/*
 * Color ids for the tv package stored as static ints. white matches white in the main package at
 * 0x7f060469, and the grey entries run consecutively from 0x7f0600f1 to 0x7f0600f8 in field order.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$color {
	public static int blue = 0x7f060039;
	public static int grey = 0x7f0600f1;
	public static int grey_20 = 0x7f0600f2;
	public static int grey_30 = 0x7f0600f3;
	public static int grey_40 = 0x7f0600f4;
	public static int grey_50 = 0x7f0600f5;
	public static int grey_60 = 0x7f0600f6;
	public static int grey_80 = 0x7f0600f7;
	public static int grey_90 = 0x7f0600f8;
	public static int main_black = 0x7f0602ed;
	public static int text_focused = 0x7f060455;
	public static int transparent = 0x7f06045b;
	public static int white = 0x7f060469;
	public static int white_20_opacity = 0x7f06046b;
}
