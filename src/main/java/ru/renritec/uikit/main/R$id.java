/*
 * View ids stored as static ints. The svh ids run consecutively from 0x7f0b057b to 0x7f0b0582,
 * while the dialog ids skip 0x7f0b01c7, so neither group can be walked by counting.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$id {
	public static int dialogLeftButton = 0x7f0b01c4;
	public static int dialogMessage = 0x7f0b01c5;
	public static int dialogRightButton = 0x7f0b01c6;
	public static int dialogTitle = 0x7f0b01c8;
	public static int icon = 0x7f0b030a;
	public static int svhArrow = 0x7f0b057b;
	public static int svhCheck = 0x7f0b057c;
	public static int svhContainer = 0x7f0b057d;
	public static int svhData = 0x7f0b057e;
	public static int svhIcon = 0x7f0b057f;
	public static int svhSeparator = 0x7f0b0580;
	public static int svhSwitch = 0x7f0b0581;
	public static int svhTitle = 0x7f0b0582;
}
