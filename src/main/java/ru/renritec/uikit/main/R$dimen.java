/*
 * Dimension ids stored as plain static int fields for lookup by id.
 */
package ru.renritec.uikit.main;

/** @noinspection all*/
public final class R$dimen {
	public static int text_size_body2 = 0x7f070571;
	public static int text_size_caption = 0x7f070572;
}
