package ru.renritec.rutubecore;

/**
 * Holds an ID, not a Typeface; resolve it before applying it to text.
 */
public final class R$font {
    public static int rubik_font_family = 2131296287;
}
