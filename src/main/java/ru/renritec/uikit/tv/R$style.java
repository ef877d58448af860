/*
 * Style ids stored as static ints, with values rising in field order.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$style {
	public static int Body = 0x7f14012c;
	public static int Headline = 0x7f14017f;
	public static int Headline3 = 0x7f140181;
	public static int Title2 = 0x7f1403ea;
}
