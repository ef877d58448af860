/*
 * Holds one color resource id in a plain static int field that is not final.
 */
package ru.renritec.app;

public final class R$color {
    public static int black_90_percent = 0x7f060033;
}
