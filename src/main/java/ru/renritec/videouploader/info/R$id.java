/*
 * View ids stored as static ints, used to find views in an inflated layout. The uploadVideo ids
 * rise in field order from 0x7f0b05dd, and within each group the label, type, arrow and container
 * ids sit next to each other. uploadVideoWarningSign lies far above the rest, at 0x7f0b0609.
 */
package ru.renritec.videouploader.info;

/** @noinspection all*/
public final class R$id {
	public static int accessStar = 0x7f0b0018;
	public static int categoryStar = 0x7f0b00e8;
	/**
	 * The fpc ids skip 0x7f0b0292, which no field here names, so these ids can't be produced by
	 * counting up from fpcBack.
	 */
	public static int fpcBack = 0x7f0b0291;
	public static int fpcScrollView = 0x7f0b0293;
	public static int fpcTitle = 0x7f0b0294;
	public static int fpcToolbar = 0x7f0b0295;
	public static int progressBar = 0x7f0b04a5;
	public static int progressBarBackground = 0x7f0b04a6;
	public static int uploadVideoAccessLabel = 0x7f0b05dd;
	public static int uploadVideoAccessType = 0x7f0b05de;
	public static int uploadVideoAccessTypeArrow = 0x7f0b05df;
	public static int uploadVideoAccessTypeContainer = 0x7f0b05e0;
	public static int uploadVideoAdultContainer = 0x7f0b05e1;
	public static int uploadVideoAdultLabel = 0x7f0b05e2;
	public static int uploadVideoAdultType = 0x7f0b05e3;
	public static int uploadVideoCategoryLabel = 0x7f0b05e4;
	public static int uploadVideoCategoryType = 0x7f0b05e5;
	public static int uploadVideoCategoryTypeArrow = 0x7f0b05e6;
	public static int uploadVideoCategoryTypeContainer = 0x7f0b05e7;
	/**
	 * After this id the values jump from 0x7f0b05e8 to 0x7f0b05f1, and again past 0x7f0b05f3, so
	 * the uploadVideo ids are not one contiguous range.
	 */
	public static int uploadVideoCompleteButton = 0x7f0b05e8;
	public static int uploadVideoDescription = 0x7f0b05f1;
	public static int uploadVideoDescriptionText = 0x7f0b05f2;
	public static int uploadVideoInformationCardView = 0x7f0b05f4;
	public static int uploadVideoName = 0x7f0b05f5;
	public static int uploadVideoNameContainer = 0x7f0b05f6;
	public static int uploadVideoNameText = 0x7f0b05f7;
	public static int uploadVideoWarningSign = 0x7f0b0609;
}
