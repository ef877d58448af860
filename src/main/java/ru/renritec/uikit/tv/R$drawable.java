/*
 * Drawable ids for the tv package; ic_ten_thousand_subs_32 is 0x7f080391, one above the _16 id in
 * the main package, so the two sizes are distinct entries.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$drawable {
	public static int ic_backspace = 0x7f0801ce;
	public static int ic_capslock = 0x7f0801df;
	public static int ic_capslock_pressed = 0x7f0801e0;
	public static int ic_error = 0x7f080217;
	public static int ic_profile = 0x7f08035b;
	public static int ic_spacebar = 0x7f080384;
	public static int ic_ten_thousand_subs_32 = 0x7f080391;
	public static int qr_code_border = 0x7f080513;
}
