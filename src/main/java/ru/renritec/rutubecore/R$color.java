package ru.renritec.rutubecore;

/**
 * Color resource IDs, not ARGB values; resolve them through resources before drawing.
 */
public final class R$color {
    public static int black_80 = 2131099697;
    public static int dodger_blue = 2131099861;
    public static int emerald = 2131099862;
    public static int extra_tnt_premiere_color_bg = 2131099874;
    public static int market_sub_title = 2131100401;
    public static int selective_yellow = 2131100725;
    public static int transparent = 2131100763;
}
