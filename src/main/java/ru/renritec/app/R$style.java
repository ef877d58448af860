/*
 * Holds one style resource id, TabStyle, as a static int that is not final.
 */
package ru.renritec.app;

public final class R$style {
    public static int TabStyle = 0x7f140230;
}
