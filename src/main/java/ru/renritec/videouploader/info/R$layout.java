/*
 * One layout id, stored as a static int for inflation.
 */
package ru.renritec.videouploader.info;

/** @noinspection all*/
public final class R$layout {
	public static int upload_video_fragment = 0x7f0e0198;
}
