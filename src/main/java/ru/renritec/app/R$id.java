/*
 * Maps view ids to the integers that Android's findViewById and layout attributes use. Every value
 * shares the upper half 0x7f0b. The values climb with the names in ASCII order, which puts
 * upper-case letters before lower-case ones: cpVideoCount is 0x7f0b0150 and cpiDescription is
 * 0x7f0b015a. The fields are static ints without final, so they are read at run time and cannot
 * appear as switch case labels. Code that branches on a view id has to use == or if chains
 * instead.
 */
package ru.renritec.app;

/**
 * A view id only identifies a view inside whichever tree is searched. The same id can be set in
 * several layouts, and findViewById returns the first match it finds, or null when none is
 * present.
 */
public final class R$id {
    /**
     * adultLayer, cpvAdultLayer and cvAdultLayer are three distinct ids (0x7f0b0068, 0x7f0b015d,
     * 0x7f0b0187). A lookup with one does not find a view tagged with another.
     */
    public static int adultLayer = 0x7f0b0068;
    public static int advertDisableButton = 0x7f0b0069;
    public static int ageLabel = 0x7f0b006b;
    /**
     * alertIcon (0x7f0b006d) and alertImg (0x7f0b006e) differ by one but name separate views;
     * neither is an alias of the other.
     */
    public static int alertIcon = 0x7f0b006d;
    public static int alertImg = 0x7f0b006e;
    public static int alertSubtitle = 0x7f0b006f;
    public static int alertText = 0x7f0b0070;
    public static int alertTitle = 0x7f0b0071;
    public static int avatarImg = 0x7f0b008b;
    public static int backButton = 0x7f0b008e;
    public static int backgroundImg = 0x7f0b0091;
    public static int barrier1 = 0x7f0b009b;
    public static int btnContainer = 0x7f0b00c0;
    public static int ccImage = 0x7f0b00ed;
    public static int ccName = 0x7f0b00f0;
    public static int ccTime = 0x7f0b00f2;
    public static int ccdDescription = 0x7f0b00f4;
    /**
     * ccdReadAllBtn (0x7f0b00f5) and readAllBtn (0x7f0b04cb) are unrelated values. A layout tagged
     * with one is not found through the other.
     */
    public static int ccdReadAllBtn = 0x7f0b00f5;
    public static int chTitle = 0x7f0b00fe;
    public static int channelAvatarHint = 0x7f0b0108;
    public static int channelDescription = 0x7f0b0109;
    public static int channelName = 0x7f0b010a;
    public static int chhClearHistoryBtn = 0x7f0b010f;
    public static int chhTitle = 0x7f0b0110;
    public static int childContainer = 0x7f0b0111;
    public static int cmImage = 0x7f0b011d;
    public static int cmTitle = 0x7f0b011e;
    public static int cmWrapper = 0x7f0b011f;
    public static int cnmArrowImg = 0x7f0b0120;
    public static int cnmAvatar = 0x7f0b0121;
    public static int cnmItemIcon = 0x7f0b0123;
    public static int cnmItemTitle = 0x7f0b0124;
    public static int collapsibleNavMenu = 0x7f0b0128;
    /**
     * complainBtn (0x7f0b012b) and fpComplainBtn (0x7f0b027b) are separate ids, as are
     * complainTitle and fpComplainTitle.
     */
    public static int complainBtn = 0x7f0b012b;
    public static int complainTitle = 0x7f0b012c;
    /**
     * container (0x7f0b0132), containerPlayer (0x7f0b0133) and playerContainer (0x7f0b0495) are
     * three separate ids despite their similar names. Picking the wrong one makes a lookup return
     * another view or null.
     */
    public static int container = 0x7f0b0132;
    public static int containerPlayer = 0x7f0b0133;
    public static int cpChannel = 0x7f0b0149;
    public static int cpDate = 0x7f0b014a;
    public static int cpImage = 0x7f0b014b;
    public static int cpImageContainer = 0x7f0b014c;
    public static int cpTextCont = 0x7f0b014e;
    public static int cpTitle = 0x7f0b014f;
    public static int cpVideoCount = 0x7f0b0150;
    public static int cpWrapper = 0x7f0b0151;
    public static int cpiDescription = 0x7f0b015a;
    public static int cpiSubscribersCount = 0x7f0b015b;
    public static int cpiTitle = 0x7f0b015c;
    public static int cpvAdultLayer = 0x7f0b015d;
    /**
     * cpvAgeLabel (0x7f0b015e) and cpvAgeLabelAdult (0x7f0b015f) are separate ids, so each must be
     * set on its own view.
     */
    public static int cpvAgeLabel = 0x7f0b015e;
    public static int cpvAgeLabelAdult = 0x7f0b015f;
    public static int cpvHitsDate = 0x7f0b0160;
    public static int cpvLive = 0x7f0b0161;
    public static int cpvPreviewImage = 0x7f0b0162;
    public static int cpvPreviewImageContainer = 0x7f0b0163;
    /**
     * cpvTime and cpvTimeAdult follow the same pattern as the age labels: two ids, 0x7f0b0165 and
     * 0x7f0b0166.
     */
    public static int cpvTime = 0x7f0b0165;
    public static int cpvTimeAdult = 0x7f0b0166;
    public static int cpvTitle = 0x7f0b0167;
    public static int cpvVideoProgress = 0x7f0b0168;
    public static int cpvViewedLabel = 0x7f0b0169;
    public static int cpvWrapper = 0x7f0b016a;
    public static int csImage = 0x7f0b016c;
    public static int csNewVideoMarker = 0x7f0b016d;
    public static int csTitle = 0x7f0b016e;
    /**
     * csTitleStartMargin sorts right after csTitle because a name that extends another comes after
     * it, giving 0x7f0b016f against 0x7f0b016e.
     */
    public static int csTitleStartMargin = 0x7f0b016f;
    public static int csVerifiedImg = 0x7f0b0170;
    public static int csWrapper = 0x7f0b0171;
    public static int cscImage = 0x7f0b0174;
    public static int cscWrapper = 0x7f0b017b;
    public static int cvAdultLayer = 0x7f0b0187;
    public static int cvAgeLabel = 0x7f0b0188;
    public static int cvChannel = 0x7f0b0189;
    public static int cvHitsDate = 0x7f0b018a;
    public static int cvImage = 0x7f0b018b;
    public static int cvImageContainer = 0x7f0b018c;
    public static int cvLive = 0x7f0b018d;
    public static int cvRoot = 0x7f0b018e;
    public static int cvTextCont = 0x7f0b018f;
    public static int cvTime = 0x7f0b0190;
    public static int cvTitle = 0x7f0b0191;
    public static int cvVideoProgress = 0x7f0b0192;
    public static int cvWrapper = 0x7f0b0193;
    public static int dimImage = 0x7f0b01ca;
    public static int duration = 0x7f0b01f5;
    public static int episodesRecycler = 0x7f0b020b;
    public static int exitBtn = 0x7f0b020f;
    public static int feedArrowLeft = 0x7f0b024d;
    public static int feedBannerView = 0x7f0b024f;
    public static int feedIndicators = 0x7f0b0250;
    public static int feedPlayButton = 0x7f0b0252;
    public static int feedTitle = 0x7f0b0253;
    public static int feedView = 0x7f0b0254;
    public static int firstAutocompleteItem = 0x7f0b0267;
    /**
     * firstBtn (0x7f0b0268) and secondBtn (0x7f0b0501) are far apart in value because ids follow
     * name order, not the order of buttons on screen.
     */
    public static int firstBtn = 0x7f0b0268;
    public static int fpAvatarImg = 0x7f0b0276;
    public static int fpBanner = 0x7f0b0277;
    public static int fpBannerContainer = 0x7f0b0278;
    public static int fpChannelDivider = 0x7f0b0279;
    public static int fpChannelTitle = 0x7f0b027a;
    public static int fpComplainBtn = 0x7f0b027b;
    public static int fpComplainTitle = 0x7f0b027c;
    public static int fpContinue = 0x7f0b027d;
    public static int fpEndScreenBackgroundImage = 0x7f0b027e;
    public static int fpError = 0x7f0b027f;
    public static int fpFeedViewPlaceholder = 0x7f0b0280;
    public static int fpNextVideo = 0x7f0b0281;
    /**
     * Differs from fpPlayback on the next line only in the case of one letter. The ids are
     * 0x7f0b0282 and 0x7f0b0283, so a slip here silently targets the other view.
     */
    public static int fpPLayButton = 0x7f0b0282;
    public static int fpPlayback = 0x7f0b0283;
    public static int fpPlayerControlsBgTint = 0x7f0b0284;
    public static int fpProgress = 0x7f0b0285;
    public static int fpRecommendation = 0x7f0b0288;
    public static int fpSaveBtn = 0x7f0b0289;
    public static int fpSaveBtnTitle = 0x7f0b028a;
    /**
     * fpSubscribeBtn (0x7f0b028b), sbSubscribe (0x7f0b04e7) and subscribeBtn (0x7f0b056f) are
     * three distinct ids.
     */
    public static int fpSubscribeBtn = 0x7f0b028b;
    public static int fpSubscribersCount = 0x7f0b028c;
    public static int fpSurfaceLayout = 0x7f0b028d;
    public static int fpTitle = 0x7f0b028e;
    public static int fpVideoCounter = 0x7f0b028f;
    public static int fpVideoCounterText = 0x7f0b0290;
    public static int fsAutocompleteCont = 0x7f0b029d;
    public static int fsChannelsFeed = 0x7f0b029e;
    public static int fsClearSuggestionsButton = 0x7f0b029f;
    public static int fsCursor = 0x7f0b02a0;
    public static int fsDivider = 0x7f0b02a1;
    public static int fsFeedTitle = 0x7f0b02a2;
    public static int fsFeedView = 0x7f0b02a3;
    public static int fsKeyboard = 0x7f0b02a4;
    public static int fsNewVideosFeed = 0x7f0b02a5;
    public static int fsSearchImage = 0x7f0b02a7;
    /**
     * fsSearchText (0x7f0b02a8) and fsrSearchText (0x7f0b02b2) differ by one letter of prefix and
     * are separate ids, as are fsSearchUnderline and fsrSearchUnderline.
     */
    public static int fsSearchText = 0x7f0b02a8;
    public static int fsSearchTextHint = 0x7f0b02a9;
    public static int fsSearchUnderline = 0x7f0b02aa;
    public static int fsSuggestionsContainer = 0x7f0b02ab;
    public static int fsSuggestionsTitle = 0x7f0b02ac;
    public static int fsrFeed = 0x7f0b02b0;
    public static int fsrProgress = 0x7f0b02b1;
    public static int fsrSearchText = 0x7f0b02b2;
    public static int fsrSearchUnderline = 0x7f0b02b3;
    public static int fullScreenContainer = 0x7f0b02cc;
    public static int guideline1 = 0x7f0b02f0;
    public static int isWatchingGradient = 0x7f0b032f;
    public static int isWatchingLabel = 0x7f0b0330;
    /**
     * The four lettersRowLayout ids are consecutive, 0x7f0b0375 to 0x7f0b0378, but they are
     * separate non-final fields. Refer to each row by its own field rather than by adding an
     * offset to the first.
     */
    public static int lettersRowLayout1 = 0x7f0b0375;
    public static int lettersRowLayout2 = 0x7f0b0376;
    public static int lettersRowLayout3 = 0x7f0b0377;
    public static int lettersRowLayout4 = 0x7f0b0378;
    public static int liveLabel = 0x7f0b0381;
    public static int loaderView = 0x7f0b0386;
    public static int maBackground = 0x7f0b038f;
    public static int maFeed = 0x7f0b0390;
    public static int maProgress = 0x7f0b0391;
    public static int mainContainerProgress = 0x7f0b0395;
    public static int menuContainer = 0x7f0b03c3;
    public static int microphoneRationale = 0x7f0b03c7;
    public static int moreButtonHint = 0x7f0b03d0;
    /**
     * The navMenu ids from here through navMenuViewLaterId run without a gap from 0x7f0b042c to
     * 0x7f0b043e: nineteen values, one per field, none shared.
     */
    public static int navMenuCategoryId = 0x7f0b042c;
    public static int navMenuDebugPanelId = 0x7f0b042d;
    public static int navMenuDivider = 0x7f0b042e;
    public static int navMenuHeaderCollapsed = 0x7f0b042f;
    public static int navMenuHeaderExpanded = 0x7f0b0430;
    public static int navMenuHomeId = 0x7f0b0431;
    public static int navMenuKidsId = 0x7f0b0432;
    public static int navMenuMyId = 0x7f0b0433;
    /**
     * navMenuOptionsContainer (0x7f0b0434), navMenuSubOptionsContainer (0x7f0b043a) and the plain
     * optionsContainer (0x7f0b0473) are three different ids.
     */
    public static int navMenuOptionsContainer = 0x7f0b0434;
    public static int navMenuPaidSubscriptionsId = 0x7f0b0435;
    public static int navMenuPlaylistsId = 0x7f0b0436;
    public static int navMenuProfileId = 0x7f0b0437;
    public static int navMenuSearchId = 0x7f0b0438;
    public static int navMenuSportId = 0x7f0b0439;
    public static int navMenuSubOptionsContainer = 0x7f0b043a;
    public static int navMenuSubscriptionsId = 0x7f0b043b;
    public static int navMenuTvId = 0x7f0b043c;
    public static int navMenuViewHistoryId = 0x7f0b043d;
    public static int navMenuViewLaterId = 0x7f0b043e;
    public static int optionsContainer = 0x7f0b0473;
    public static int pabAvatar = 0x7f0b0479;
    public static int pabBg = 0x7f0b047a;
    public static int playerContainer = 0x7f0b0495;
    public static int playerContainerBackground = 0x7f0b0496;
    public static int progressInfoContainer = 0x7f0b04a7;
    /**
     * progressInfoImage, progressInfoImage1 and progressInfoImage2 are three separate ids
     * (0x7f0b04a8 to 0x7f0b04aa). The unnumbered one is not an alias of the first numbered one.
     */
    public static int progressInfoImage = 0x7f0b04a8;
    public static int progressInfoImage1 = 0x7f0b04a9;
    public static int progressInfoImage2 = 0x7f0b04aa;
    public static int progressInfoText = 0x7f0b04ab;
    public static int progressInfoTimeText = 0x7f0b04ac;
    public static int ptbBackground = 0x7f0b04b6;
    public static int ptbImage = 0x7f0b04b7;
    public static int ptbText = 0x7f0b04b8;
    /**
     * qualityButtonHint (0x7f0b04c5) is distinct from vpQualityButton (0x7f0b0645), just as
     * speedButtonHint and subtitleButtonHint are distinct from their vp buttons.
     */
    public static int qualityButtonHint = 0x7f0b04c5;
    public static int readAllBtn = 0x7f0b04cb;
    public static int rightSideMenu = 0x7f0b04d7;
    public static int sbProgress = 0x7f0b04e6;
    public static int sbSubscribe = 0x7f0b04e7;
    public static int scrollContainer = 0x7f0b04ed;
    public static int searchStubText = 0x7f0b04f3;
    public static int seasonTitle = 0x7f0b04ff;
    public static int seasonsRecycler = 0x7f0b0500;
    public static int secondBtn = 0x7f0b0501;
    public static int selectTuneList = 0x7f0b0506;
    public static int serialContent = 0x7f0b050c;
    public static int seriesTitle = 0x7f0b050d;
    public static int shadowing = 0x7f0b050f;
    public static int speechRecognitionButton = 0x7f0b0523;
    public static int speedButtonHint = 0x7f0b0524;
    public static int stayBtn = 0x7f0b0545;
    public static int stubTitle = 0x7f0b0568;
    public static int stubView = 0x7f0b0569;
    public static int stvhSelectedIcon = 0x7f0b056a;
    public static int stvhTitle = 0x7f0b056b;
    public static int subscribeBtn = 0x7f0b056f;
    public static int subscriptionLabel = 0x7f0b0571;
    public static int subtitleButtonHint = 0x7f0b0575;
    public static int subtitleView = 0x7f0b0576;
    public static int suggestBackToPlayback = 0x7f0b0578;
    /**
     * title is a generic id at 0x7f0b05b0. Since the same id can be reused across layouts, a
     * lookup for it must start from the right parent view.
     */
    public static int title = 0x7f0b05b0;
    public static int titleContainer = 0x7f0b05b2;
    public static int topGuideLine = 0x7f0b05c3;
    public static int vcHint = 0x7f0b060e;
    public static int vcRv = 0x7f0b060f;
    public static int vfgpIcon = 0x7f0b0618;
    public static int vfgpTitle = 0x7f0b0619;
    public static int videoFeed = 0x7f0b061a;
    public static int videoPreview = 0x7f0b061b;
    public static int videoProgress = 0x7f0b061c;
    public static int videoTitle = 0x7f0b061d;
    /**
     * vnvRepeat, vnvRepeatImage and vnvRepeatText are consecutive but separate ids (0x7f0b062f to
     * 0x7f0b0631), next to vnvNextPreview and vnvTimer.
     */
    public static int vnvNextPreview = 0x7f0b062e;
    public static int vnvRepeat = 0x7f0b062f;
    public static int vnvRepeatImage = 0x7f0b0630;
    public static int vnvRepeatText = 0x7f0b0631;
    public static int vnvTimer = 0x7f0b0632;
    public static int vpAuthor = 0x7f0b0634;
    public static int vpChannelAvatar = 0x7f0b0635;
    public static int vpChapters = 0x7f0b0636;
    public static int vpControlBtns = 0x7f0b0637;
    public static int vpCurrentChapter = 0x7f0b0638;
    /**
     * Each vp reaction button has its own hint id: vpDislikeButton is 0x7f0b0639 and
     * vpDislikeButtonHint is 0x7f0b063a, and the like pair is 0x7f0b063e and 0x7f0b063f.
     */
    public static int vpDislikeButton = 0x7f0b0639;
    public static int vpDislikeButtonHint = 0x7f0b063a;
    public static int vpDuration = 0x7f0b063b;
    public static int vpHitsCount = 0x7f0b063c;
    public static int vpHitsPointDivider = 0x7f0b063d;
    public static int vpLikeButton = 0x7f0b063e;
    public static int vpLikeButtonHint = 0x7f0b063f;
    public static int vpLiveLabel = 0x7f0b0640;
    public static int vpLiveVideoFocusHolder = 0x7f0b0641;
    /**
     * vpMoreButton (0x7f0b0642) and moreButtonHint (0x7f0b03d0) are not adjacent, because the
     * hint's name sorts under m.
     */
    public static int vpMoreButton = 0x7f0b0642;
    public static int vpPlay = 0x7f0b0643;
    public static int vpPosition = 0x7f0b0644;
    public static int vpQualityButton = 0x7f0b0645;
    public static int vpSeek = 0x7f0b0646;
    public static int vpSpeedButton = 0x7f0b0647;
    public static int vpSubtitleButton = 0x7f0b0648;
    public static int vpTimeAgo = 0x7f0b0649;
    public static int vpTimeAgoPointDivider = 0x7f0b064a;
    public static int vpTitle = 0x7f0b064b;
    public static int vpeBackground = 0x7f0b064c;
    public static int vpeButtonsContainer = 0x7f0b064d;
    public static int vpeInfoSubtitle = 0x7f0b064e;
    public static int vpeInfoTitle = 0x7f0b064f;
    public static int vpeLogo = 0x7f0b0650;
    /**
     * vpeNegativeButton (0x7f0b0651) and vpePositiveButton (0x7f0b0652) differ by one. Swapping
     * them swaps which button a handler is attached to.
     */
    public static int vpeNegativeButton = 0x7f0b0651;
    public static int vpePositiveButton = 0x7f0b0652;
    public static int vpeSubtitle = 0x7f0b0653;
    public static int vpeTitle = 0x7f0b0654;
    public static int vppBackground = 0x7f0b0656;
    public static int vppContinueBtn = 0x7f0b0657;
    public static int vppRestartBtn = 0x7f0b0658;
    public static int vppTitle = 0x7f0b0659;
    public static int vpprPlaylist = 0x7f0b065a;
    /**
     * vpprRecommendation (0x7f0b065b), fpRecommendation (0x7f0b0288) and vpprPlaylist (0x7f0b065a)
     * are all distinct ids.
     */
    public static int vpprRecommendation = 0x7f0b065b;
    public static int vrRecycler = 0x7f0b065d;
    public static int vrTitle = 0x7f0b065e;
    /**
     * wrapper holds the highest value in this class, 0x7f0b066c, as the last name in ASCII order.
     * It is distinct from every prefixed wrapper id, such as cvWrapper (0x7f0b0193).
     */
    public static int wrapper = 0x7f0b066c;
}
