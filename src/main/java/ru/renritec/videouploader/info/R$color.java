/*
 * A single color id, 0x7f06002d, held as a static int.
 */
package ru.renritec.videouploader.info;

/** @noinspection all*/
public final class R$color {
	public static int bittersweet = 0x7f06002d;
}
