/*
 * A single layout id, kept as a static int for inflation.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$layout {
	public static int tv_subscription_card_label = 0x7f0e0196;
}
