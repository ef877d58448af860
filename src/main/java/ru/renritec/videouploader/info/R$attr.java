/*
 * One attribute id, equal to color300to500 in the uikit main package.
 */
package ru.renritec.videouploader.info;

/** @noinspection all*/
public final class R$attr {
	public static int color300to500 = 0x7f04016e;
}
