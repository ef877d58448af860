/*
 * Two drawable ids for this package, held as static ints.
 */
package ru.renritec.videouploader.info;

/** @noinspection all*/
public final class R$drawable {
	public static int ic_chain = 0x7f0801e3;
	public static int ic_earth = 0x7f08020d;
}
