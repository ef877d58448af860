/*
 * String ids for the tv package, stored as static ints for lookup.
 */
package ru.renritec.uikit.tv;

/** @noinspection all*/
public final class R$string {
	public static int appversion = 0x7f13003b;
	public static int auth_methods_user_agreement = 0x7f130040;
	public static int will_auth_later = 0x7f130603;
}
