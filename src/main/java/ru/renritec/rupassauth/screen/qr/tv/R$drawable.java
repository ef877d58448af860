/*
 * Holds one static int drawable identifier for the QR screen background.
 */
package ru.renritec.rupassauth.screen.qr.tv;

public final class R$drawable {
    public static int bg_qr_screen = 2131230910;
}
