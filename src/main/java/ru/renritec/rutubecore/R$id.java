package ru.renritec.rutubecore;

public final class R$id {
    public static int accountOptionsRv = 2131427386;
    public static int addBtn = 2131427424;
    /**
     * Short generic ids such as age, author, image and title can be given to views in many
     * layouts; findViewById searches depth-first and returns the first match, so a hierarchy
     * holding two views with the same id yields only one of them.
     */
    public static int age = 2131427434;
    public static int arDialogFragmentContainer = 2131427451;
    public static int atFragmentCont = 2131427455;
    public static int atNeterrButton = 2131427456;
    public static int atNetworkError = 2131427457;
    public static int authStub = 2131427460;
    public static int author = 2131427461;
    /**
     * Names mix camelCase and snake_case, as background against background_container; the id
     * written in a layout and this field name are the same identifier, so spelling must match
     * exactly.
     */
    public static int background = 2131427471;
    public static int backgroundCover = 2131427472;
    public static int background_container = 2131427474;
    public static int bellButton = 2131427488;
    public static int bottomNav = 2131427499;
    public static int buttonActivatePermission = 2131427525;
    public static int buttonOpenAppSettingsScreen = 2131427527;
    /**
     * The cc-prefixed ids run from ccAge to ccTitle; ccflImage after them is a separate id with
     * its own value, so a lookup with ccImage never returns the view tagged ccflImage.
     */
    public static int ccAge = 2131427561;
    public static int ccDisclaimer = 2131427562;
    public static int ccImage = 2131427565;
    public static int ccMore = 2131427567;
    public static int ccRecycler = 2131427569;
    public static int ccTitle = 2131427571;
    public static int ccflImage = 2131427574;
    public static int centralGuideline = 2131427580;
    public static int chTitle = 2131427582;
    public static int chanBackground = 2131427586;
    public static int chanDescription = 2131427587;
    public static int chanPurchaseViewPager = 2131427589;
    public static int chanShowParams = 2131427590;
    public static int chanTitle = 2131427591;
    public static int channelName = 2131427594;
    public static int channelSearchBtn = 2131427595;
    public static int chmMore = 2131427602;
    public static int chmTitle = 2131427603;
    public static int chromeCastBtn = 2131427604;
    /**
     * container shares its name with R$layout.container, but the two values differ (2131427634
     * here, 2131624052 there), so passing the layout id to findViewById finds no view.
     */
    public static int container = 2131427634;
    /**
     * The cpc ids include two pairs, cpcStart with cpcTimeStart and cpcFinish with cpcTimeFinish,
     * each a distinct value; binding the wrong one of a pair fills the other view.
     */
    public static int cpcAge = 2131427666;
    public static int cpcFinish = 2131427667;
    public static int cpcImage = 2131427668;
    public static int cpcSeparator = 2131427669;
    public static int cpcStart = 2131427670;
    public static int cpcTimeFinish = 2131427671;
    public static int cpcTimeStart = 2131427672;
    public static int cpcTitle = 2131427673;
    /**
     * The csc ids run from cscDescription to cscTitleImage; cscTitle and cscTitleImage are
     * separate ids, as are cscImage and cscTitleImage.
     */
    public static int cscDescription = 2131427698;
    public static int cscFinishTime = 2131427699;
    public static int cscImage = 2131427700;
    public static int cscInnerContainer = 2131427701;
    public static int cscRoot = 2131427702;
    public static int cscStatusSubscription = 2131427703;
    public static int cscSubscriptionDesc = 2131427704;
    public static int cscTitle = 2131427705;
    public static int cscTitleImage = 2131427706;
    public static int csmButton = 2131427708;
    public static int ctpAge = 2131427709;
    public static int ctpDescription = 2131427710;
    public static int ctpImage = 2131427711;
    public static int ctpInfo = 2131427712;
    public static int ctpTitle = 2131427713;
    public static int cvImage = 2131427723;
    /**
     * The seventeen cvf ids run from cvfAge to cvfTitle; code that binds them all gets null for
     * any one that the inflated layout does not declare.
     */
    public static int cvfAge = 2131427732;
    public static int cvfAuthor = 2131427733;
    public static int cvfAuthorAvatar = 2131427734;
    public static int cvfChannel = 2131427736;
    public static int cvfContainer = 2131427737;
    public static int cvfDescription = 2131427738;
    public static int cvfDetails = 2131427739;
    public static int cvfDuration = 2131427740;
    public static int cvfImage = 2131427741;
    public static int cvfLiveMark = 2131427742;
    public static int cvfLock = 2131427743;
    public static int cvfMore = 2131427744;
    public static int cvfPaidMark = 2131427745;
    public static int cvfProgress = 2131427747;
    public static int cvfPublication = 2131427748;
    public static int cvfTime = 2131427749;
    public static int cvfTitle = 2131427750;
    /**
     * delete_notification and mute_channel use snake_case among mostly camelCase ids; code refers
     * to them by exactly this spelling.
     */
    public static int delete_notification = 2131427758;
    public static int dialogLeftButton = 2131427780;
    public static int dialogRightButton = 2131427782;
    public static int dialogTitle = 2131427784;
    public static int disabledLayoutBody = 2131427794;
    public static int disabledLayoutClose = 2131427795;
    public static int disabledLayoutTitle = 2131427796;
    public static int dots_indicator = 2131427818;
    public static int duration_tv = 2131427830;
    public static int enterButton = 2131427850;
    public static int errorContainer = 2131427852;
    /**
     * ffErrorTitle and ffErrorTitle2 are two distinct ids; each lookup returns only the view
     * tagged with that exact value.
     */
    public static int favRefresher = 2131427915;
    public static int ffCloseBtn = 2131427927;
    public static int ffError = 2131427928;
    public static int ffErrorTitle = 2131427929;
    public static int ffErrorTitle2 = 2131427930;
    public static int ffProgress = 2131427931;
    public static int ffRecycler = 2131427932;
    public static int ffSwipeRefresh = 2131427935;
    public static int foreground_container = 2131427956;
    public static int fpProgressBar = 2131427974;
    public static int fpProgressBg = 2131427975;
    public static int fpcRoot = 2131427986;
    public static int fptFragmentContainer = 2131427990;
    public static int fragmentContainer = 2131427993;
    /**
     * The ft ids cover toolbar, header, error, progress and subscribe views by name; several pair
     * an outer and an inner id, as ftSubscribe with ftSubscribeInner and ftMarketHeader with
     * ftMarketHeaderContainer, and each lookup returns only its own view.
     */
    public static int ftAvatarImage = 2131428020;
    public static int ftAvatarImageCardView = 2131428021;
    public static int ftBack = 2131428022;
    public static int ftChanHeader = 2131428023;
    public static int ftChannelHeaderToolbar = 2131428024;
    public static int ftError = 2131428025;
    public static int ftErrorDescription = 2131428026;
    public static int ftErrorTitle = 2131428027;
    public static int ftHeaderCont = 2131428028;
    public static int ftHeaderImage = 2131428030;
    public static int ftInnerContainerToolbar = 2131428031;
    public static int ftMainToolbar = 2131428032;
    public static int ftMarketHeader = 2131428033;
    public static int ftMarketHeaderContainer = 2131428034;
    public static int ftMoreButton = 2131428035;
    public static int ftProgress = 2131428036;
    public static int ftSubscribe = 2131428037;
    public static int ftSubscribeInner = 2131428038;
    public static int ftSubscriptionsCount = 2131428039;
    public static int ftTabsViewStub = 2131428041;
    public static int ftTitle = 2131428042;
    public static int ftViewPager = 2131428043;
    /**
     * The history ids include historyEmptyStub and historyEmptyStubButton as separate values, so a
     * view holder that handles both the list and its empty stub needs each id looked up on its
     * own.
     */
    public static int historyEmptyStub = 2131428091;
    public static int historyEmptyStubButton = 2131428092;
    public static int historyLayout = 2131428093;
    public static int historyLink = 2131428094;
    public static int historyLinkArrow = 2131428095;
    public static int historyRecycler = 2131428096;
    public static int hitsIcon = 2131428097;
    public static int hitsText = 2131428098;
    public static int hitsView = 2131428099;
    public static int iconTenThousandSubsRkn = 2131428107;
    public static int image = 2131428117;
    public static int imageClose = 2131428119;
    public static int imageContainer = 2131428120;
    public static int imageTitle = 2131428122;
    public static int innerContainer = 2131428133;
    public static int isAdultLayer = 2131428142;
    public static int itImage = 2131428146;
    public static int itTitle = 2131428147;
    /**
     * lbButton, lbProgress and lbTitle share the lb prefix; like every id here they only resolve
     * inside a hierarchy whose layout declares them.
     */
    public static int lbButton = 2131428171;
    public static int lbProgress = 2131428172;
    public static int lbTitle = 2131428173;
    public static int ldDivider = 2131428206;
    public static int ldLiveInfo = 2131428207;
    public static int ldTextDescription = 2131428208;
    public static int mainLogo = 2131428246;
    public static int mainTitle = 2131428248;
    public static int mute_channel = 2131428393;
    public static int nestedContainerFeed = 2131428425;
    public static int networkErrorBanner = 2131428426;
    public static int noAuthStubRoot = 2131428430;
    public static int notificationBtn = 2131428436;
    /**
     * The five notification_ ids use snake_case while notificationBtn and notificationsBadge use
     * camelCase; they are separate resources, so a search by one spelling misses the other.
     */
    public static int notification_date = 2131428438;
    public static int notification_preview = 2131428441;
    public static int notification_status = 2131428442;
    public static int notification_subtitle = 2131428443;
    public static int notification_title = 2131428444;
    public static int notificationsBadge = 2131428445;
    public static int optionsMenu = 2131428468;
    public static int pager = 2131428478;
    public static int pcEmptyStateView = 2131428488;
    /**
     * pcProgress and pcSubscribe, like sbProgress with sbSubscribe and ftProgress with
     * ftSubscribe, form a pair under one prefix; each prefix carries its own values, so code
     * shared between screens must use the ids of the layout it inflated.
     */
    public static int pcProgress = 2131428489;
    public static int pcSubscribe = 2131428490;
    public static int profileBtn = 2131428516;
    public static int progressBar = 2131428517;
    public static int promoDescription = 2131428529;
    public static int promoImage = 2131428530;
    public static int promoTitle = 2131428533;
    public static int pubDate = 2131428537;
    public static int pushDisablesLayout = 2131428546;
    public static int sbProgress = 2131428582;
    public static int sbSubscribe = 2131428583;
    public static int searchBtn = 2131428594;
    public static int separator = 2131428619;
    public static int splashAnimationView = 2131428646;
    public static int stubContainer = 2131428708;
    public static int stubTitle = 2131428712;
    public static int stubView = 2131428713;
    public static int subscriptionImage = 2131428720;
    public static int subscriptionTitle = 2131428722;
    public static int subscriptionsView = 2131428723;
    public static int textBody = 2131428759;
    public static int textTitle = 2131428765;
    public static int title = 2131428784;
    /**
     * Twelve ids share the uploadVideoUploadingCell prefix and the four after them share
     * uploadVideoUploadingFull; the sets have distinct values, so a Cell id never finds a Full
     * view.
     */
    public static int uploadVideoUploadingCellAccessTypeIcon = 2131428857;
    public static int uploadVideoUploadingCellDenied = 2131428858;
    public static int uploadVideoUploadingCellDeniedReason = 2131428859;
    public static int uploadVideoUploadingCellDuration = 2131428860;
    public static int uploadVideoUploadingCellFade = 2131428861;
    public static int uploadVideoUploadingCellMore = 2131428862;
    public static int uploadVideoUploadingCellPreviewLayout = 2131428863;
    public static int uploadVideoUploadingCellProgressBar = 2131428864;
    public static int uploadVideoUploadingCellTitle = 2131428865;
    public static int uploadVideoUploadingCellUploadTime = 2131428866;
    public static int uploadVideoUploadingCellVideoDenied = 2131428867;
    public static int uploadVideoUploadingCellViewsCount = 2131428868;
    public static int uploadVideoUploadingFullPercentText = 2131428869;
    public static int uploadVideoUploadingFullStateContainer = 2131428870;
    public static int uploadVideoUploadingFullStateImage = 2131428871;
    public static int uploadVideoUploadingFullStateText = 2131428872;
    /**
     * verifyIcon and verifyIconChannel are distinct values (2131428884 and 2131428885); a lookup
     * with one never returns the view tagged with the other.
     */
    public static int verifyIcon = 2131428884;
    public static int verifyIconChannel = 2131428885;
    public static int vpnBanner = 2131428949;
}
