/*
 * Drawable ids for the stub package, held as static ints and read by field name.
 */
package ru.renritec.uikit.stub;

/** @noinspection all*/
public final class R$drawable {
	public static int bg_renritec_stub = 0x7f0800c2;
	public static int ic_bird_stub = 0x7f0801d1;
	public static int ic_placeholder_empty = 0x7f08032e;
	public static int ic_placeholder_profile_no_auth = 0x7f080335;
}
