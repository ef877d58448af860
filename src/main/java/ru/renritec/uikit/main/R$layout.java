/*
 * Layout ids stored as static ints; the vh_settings entries run consecutively from 0x7f0e019c to
 * 0x7f0e01a2 in field order, and dialog_two_choice sits apart from them.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$layout {
	public static int dialog_two_choice = 0x7f0e0093;
	public static int vh_settings_check = 0x7f0e019c;
	public static int vh_settings_data = 0x7f0e019d;
	public static int vh_settings_device_id = 0x7f0e019e;
	public static int vh_settings_downloaded = 0x7f0e019f;
	public static int vh_settings_header = 0x7f0e01a0;
	public static int vh_settings_simple = 0x7f0e01a1;
	public static int vh_settings_toggle = 0x7f0e01a2;
}
