/*
 * Two string ids for this package, stored as static ints.
 */
package ru.renritec.videouploader.categoryselector;

/** @noinspection all*/
public final class R$string {
	public static int stream_something_wrong_description = 0x7f13055b;
	public static int stream_something_wrong_title = 0x7f13055c;
}
