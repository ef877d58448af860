/*
 * Color ids stored as static ints; white has the same value as white in the tv package.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$color {
	public static int additional_error_color = 0x7f06001e;
	public static int colorAccent = 0x7f06006a;
	public static int white = 0x7f060469;
}
