/*
 * String ids stored as static ints, so other code can look up text by id.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$string {
	public static int debug_panel_option_title = 0x7f130113;
	public static int profile_downloaded_btn_video = 0x7f13042d;
	public static int profile_downloaded_title = 0x7f13042e;
	public static int subscribe_label_text = 0x7f13056f;
}
