/*
 * Holds five static int string identifiers for legal and informational titles plus a QR text.
 */
package ru.renritec.rupassauth.screen.terms.tv;

public final class R$string {
    public static int about_us = 2131951644;
    public static int confidentiality = 2131951879;
    public static int legal_information = 2131952218;
    public static int qr_text = 2131952755;
    public static int terms_of_use = 2131953037;
}
