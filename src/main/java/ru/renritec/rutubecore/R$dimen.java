package ru.renritec.rutubecore;

public final class R$dimen {
    /**
     * The adult_stub entries form a grid of four measures (corner radius, horizontal padding,
     * vertical padding, text size), each in sizes s, m and xl, so adding a size means adding all
     * four entries.
     */
    public static int adult_stub_corner_radius_m = 2131165265;
    public static int adult_stub_corner_radius_s = 2131165266;
    public static int adult_stub_corner_radius_xl = 2131165267;
    public static int adult_stub_padding_horizontal_m = 2131165268;
    public static int adult_stub_padding_horizontal_s = 2131165269;
    public static int adult_stub_padding_horizontal_xl = 2131165270;
    public static int adult_stub_padding_vertical_m = 2131165271;
    public static int adult_stub_padding_vertical_s = 2131165272;
    public static int adult_stub_padding_vertical_xl = 2131165273;
    public static int adult_stub_text_size_m = 2131165274;
    public static int adult_stub_text_size_s = 2131165275;
    public static int adult_stub_text_size_xl = 2131165276;
    public static int network_error_height = 2131166529;
    public static int text_size_body1 = 2131166576;
}
