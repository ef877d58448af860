/*
 * Two font ids, 0x7f090000 and 0x7f090001, held as static ints.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$font {
	public static int inter_regular = 0x7f090000;
	public static int inter_semibold = 0x7f090001;
}
