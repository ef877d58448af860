/*
 * Integer resource identifier for the video text editing layout.
 */
package ru.renritec.videouploader.videoinfoeditor;

public final class R$layout {
  public static int upload_video_text_edit_layout = 2131624345;
}
