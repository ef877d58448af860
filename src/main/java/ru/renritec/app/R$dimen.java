/*
 * Holds one dimension resource id in a static int field that is not final.
 */
package ru.renritec.app;

public final class R$dimen {
    public static int player_timeline_chapter_delta = 0x7f07055e;
}
