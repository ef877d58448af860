/*
 * Holds two static int drawable identifiers: password verified and not verified.
 */
package ru.renritec.rupassauth.screen.password.creator.tv;

public final class R$drawable {
    public static int ic_password_not_verified = 2131231528;
    public static int ic_password_verified = 2131231530;
}
