/*
 * Holds 1,387 named int constants whose values run without gaps from 2131230720 up to 2131232106,
 * so no two names share a value. Each line's value is one more than the line before it. A
 * constant's number is therefore fixed by where it sits in the list, not by how it is spelled.
 * Because every field is static final with a literal initializer, each is a compile-time constant.
 * javac copies the number itself into any class that reads it, and it can serve as a switch case
 * label.
 */
package pch.apps.pchslots;

/**
 * The class is final and declares only constants, no methods. An instance would carry no state, so
 * code reads the values through the class name. Javac still supplies a default constructor,
 * because none is declared.
 */
public final class R$id {
    /**
     * The nineteen upper-case names come first, with values 2131230720 through 2131230738, because
     * upper-case letters precede lower-case ones in character order. Digits inside a name, as in
     * MPU_300x250 (2131230728) or SMALL_BANNER_320x50 (2131230734), are only part of the spelling
     * and play no part in the value.
     */
    public static final int ALT = 2131230720;
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int CTRL = 2131230723;
    public static final int FUNCTION = 2131230724;
    public static final int LEADERBOARD = 2131230725;
    public static final int MEDIUM = 2131230726;
    public static final int META = 2131230727;
    public static final int MPU_300x250 = 2131230728;
    public static final int NO_DEBUG = 2131230729;
    public static final int SHIFT = 2131230730;
    public static final int SHOW_ALL = 2131230731;
    public static final int SHOW_PATH = 2131230732;
    public static final int SHOW_PROGRESS = 2131230733;
    public static final int SMALL_BANNER_320x50 = 2131230734;
    public static final int STANDARD = 2131230735;
    public static final int SYM = 2131230736;
    public static final int TOP_END = 2131230737;
    public static final int TOP_START = 2131230738;
    /**
     * accelerate is the first lower-case name. Its value, 2131230739, is the base 2131230720 plus
     * the nineteen upper-case entries before it.
     */
    public static final int accelerate = 2131230739;
    public static final int accept_button = 2131230740;
    public static final int accessibility_action_clickable_span = 2131230741;
    /**
     * These thirty-two suffixed names take values 2131230742 through 2131230773, ordered by the
     * suffix as text rather than as a number. _1 (2131230743) is followed directly by _10
     * (2131230744), and _9 ends the run at 2131230773. Subtracting 2131230742 from a value does
     * not give the suffix.
     */
    public static final int accessibility_custom_action_0 = 2131230742;
    public static final int accessibility_custom_action_1 = 2131230743;
    public static final int accessibility_custom_action_10 = 2131230744;
    public static final int accessibility_custom_action_11 = 2131230745;
    public static final int accessibility_custom_action_12 = 2131230746;
    public static final int accessibility_custom_action_13 = 2131230747;
    public static final int accessibility_custom_action_14 = 2131230748;
    public static final int accessibility_custom_action_15 = 2131230749;
    public static final int accessibility_custom_action_16 = 2131230750;
    public static final int accessibility_custom_action_17 = 2131230751;
    public static final int accessibility_custom_action_18 = 2131230752;
    public static final int accessibility_custom_action_19 = 2131230753;
    /**
     * _2 lands at 2131230754, twelve above _0, because the ten names _10 to _19 sort between _1
     * and _2.
     */
    public static final int accessibility_custom_action_2 = 2131230754;
    public static final int accessibility_custom_action_20 = 2131230755;
    public static final int accessibility_custom_action_21 = 2131230756;
    public static final int accessibility_custom_action_22 = 2131230757;
    public static final int accessibility_custom_action_23 = 2131230758;
    public static final int accessibility_custom_action_24 = 2131230759;
    public static final int accessibility_custom_action_25 = 2131230760;
    public static final int accessibility_custom_action_26 = 2131230761;
    public static final int accessibility_custom_action_27 = 2131230762;
    public static final int accessibility_custom_action_28 = 2131230763;
    public static final int accessibility_custom_action_29 = 2131230764;
    /**
     * _3 (2131230765) is followed by _30 and _31 before _4 (2131230768), which is why _4 through
     * _9 take the last six values of the run.
     */
    public static final int accessibility_custom_action_3 = 2131230765;
    public static final int accessibility_custom_action_30 = 2131230766;
    public static final int accessibility_custom_action_31 = 2131230767;
    public static final int accessibility_custom_action_4 = 2131230768;
    public static final int accessibility_custom_action_5 = 2131230769;
    public static final int accessibility_custom_action_6 = 2131230770;
    public static final int accessibility_custom_action_7 = 2131230771;
    public static final int accessibility_custom_action_8 = 2131230772;
    public static final int accessibility_custom_action_9 = 2131230773;
    /**
     * action0 (2131230774) comes before action_bar (2131230775) because the digit 0 precedes the
     * underscore in character order. That puts every action_ name after it.
     */
    public static final int action0 = 2131230774;
    public static final int action_bar = 2131230775;
    public static final int action_bar_activity_content = 2131230776;
    public static final int action_bar_container = 2131230777;
    public static final int action_bar_root = 2131230778;
    public static final int action_bar_spinner = 2131230779;
    public static final int action_bar_subtitle = 2131230780;
    public static final int action_bar_title = 2131230781;
    public static final int action_container = 2131230782;
    public static final int action_context_bar = 2131230783;
    public static final int action_divider = 2131230784;
    public static final int action_image = 2131230785;
    public static final int action_menu_divider = 2131230786;
    public static final int action_menu_presenter = 2131230787;
    public static final int action_mode_bar = 2131230788;
    public static final int action_mode_bar_stub = 2131230789;
    public static final int action_mode_close_button = 2131230790;
    public static final int action_share = 2131230791;
    public static final int action_text = 2131230792;
    public static final int actions = 2131230793;
    public static final int activity_chooser_view_content = 2131230794;
    public static final int activity_processing_animation = 2131230795;
    public static final int activity_slot_machines = 2131230796;
    public static final int ad_control_button = 2131230797;
    public static final int ad_controls_view = 2131230798;
    public static final int ad_presenter_view = 2131230799;
    public static final int add = 2131230800;
    public static final int adjust_height = 2131230801;
    public static final int adjust_width = 2131230802;
    public static final int alertTitle = 2131230803;
    public static final int aligned = 2131230804;
    public static final int all = 2131230805;
    public static final int allScoreContainer = 2131230806;
    public static final int allTimeTokensTxt = 2131230807;
    public static final int alphabet = 2131230808;
    public static final int always = 2131230809;
    public static final int amountsLbl = 2131230810;
    public static final int animateToEnd = 2131230811;
    public static final int animateToStart = 2131230812;
    /**
     * The three animated_dot names are adjacent at 2131230813, 2131230814 and 2131230815. So dot n
     * equals 2131230812 plus n, but only while no new name is placed among them.
     */
    public static final int animated_dot1 = 2131230813;
    public static final int animated_dot2 = 2131230814;
    public static final int animated_dot3 = 2131230815;
    public static final int animated_score = 2131230816;
    public static final int animationLayout = 2131230817;
    public static final int any = 2131230818;
    public static final int appBarHeader = 2131230819;
    public static final int app_icon = 2131230820;
    public static final int app_nexus_skip = 2131230821;
    public static final int appbar = 2131230822;
    public static final int arc = 2131230823;
    public static final int arrowImg = 2131230824;
    public static final int arrowSet1 = 2131230825;
    public static final int arrowSet2 = 2131230826;
    public static final int arrowSet3 = 2131230827;
    public static final int asConfigured = 2131230828;
    public static final int async = 2131230829;
    public static final int authenticationWrapperView = 2131230830;
    public static final int auto = 2131230831;
    public static final int autoComplete = 2131230832;
    public static final int autoCompleteToEnd = 2131230833;
    public static final int autoCompleteToStart = 2131230834;
    public static final int automatic = 2131230835;
    public static final int average = 2131230836;
    public static final int background = 2131230837;
    public static final int backgroundRL = 2131230838;
    public static final int badgeContainer = 2131230839;
    /**
     * The ten balloon names follow text order: balloon1 is 2131230840, balloon10 is 2131230841 and
     * balloon2 is 2131230842. balloon9 closes the set at 2131230849.
     */
    public static final int balloon1 = 2131230840;
    public static final int balloon10 = 2131230841;
    public static final int balloon2 = 2131230842;
    public static final int balloon3 = 2131230843;
    public static final int balloon4 = 2131230844;
    public static final int balloon5 = 2131230845;
    public static final int balloon6 = 2131230846;
    public static final int balloon7 = 2131230847;
    public static final int balloon8 = 2131230848;
    public static final int balloon9 = 2131230849;
    /**
     * balloons (2131230850) and balloons_ll (2131230851) sort after balloon9 because the letter s
     * follows every digit.
     */
    public static final int balloons = 2131230850;
    public static final int balloons_ll = 2131230851;
    public static final int banner = 2131230852;
    public static final int banner_ad_view_container = 2131230853;
    public static final int banner_control_button = 2131230854;
    public static final int banner_control_view = 2131230855;
    public static final int banner_label = 2131230856;
    public static final int bar = 2131230857;
    public static final int barFirstBg = 2131230858;
    public static final int barSecondBg = 2131230859;
    public static final int barWrapper = 2131230860;
    public static final int barrier = 2131230861;
    public static final int baseline = 2131230862;
    public static final int beginOnFirstDraw = 2131230863;
    public static final int beginning = 2131230864;
    public static final int bg_image = 2131230865;
    public static final int big = 2131230866;
    public static final int blocking = 2131230867;
    public static final int blurredCircle = 2131230868;
    public static final int boardView = 2131230869;
    public static final int bold = 2131230870;
    public static final int bold_italic = 2131230871;
    public static final int bonus_entries_complete_ll = 2131230872;
    public static final int border = 2131230873;
    public static final int bottom = 2131230874;
    public static final int bottomBlock = 2131230875;
    public static final int bottomLine = 2131230876;
    public static final int bottom_background = 2131230877;
    public static final int bottom_scorer = 2131230878;
    public static final int bottom_winner = 2131230879;
    public static final int bounce = 2131230880;
    public static final int boxesContainer = 2131230881;
    public static final int browser_actions_header_text = 2131230882;
    public static final int browser_actions_menu_item_icon = 2131230883;
    public static final int browser_actions_menu_item_text = 2131230884;
    public static final int browser_actions_menu_items = 2131230885;
    public static final int browser_actions_menu_view = 2131230886;
    public static final int browser_back = 2131230887;
    public static final int browser_forward = 2131230888;
    public static final int browser_refresh = 2131230889;
    /**
     * The forty-six names from btn1 (2131230890) to btn_staging (2131230935) sort digits first,
     * then upper-case continuations such as btnAction, then underscore forms such as btn_action.
     */
    public static final int btn1 = 2131230890;
    public static final int btn2 = 2131230891;
    public static final int btn3 = 2131230892;
    public static final int btnAction = 2131230893;
    public static final int btnAdToggle = 2131230894;
    public static final int btnAppLovinMAXDebugger = 2131230895;
    public static final int btnBackward = 2131230896;
    public static final int btnBegin = 2131230897;
    public static final int btnBenefits = 2131230898;
    /**
     * btnClose here is 2131230899. btn_close is 2131230925, closeBtn 2131230974 and close_button
     * 2131230976. Each is a separate number, so picking the wrong look-alike still compiles but
     * reads a different id.
     */
    public static final int btnClose = 2131230899;
    public static final int btnCloseSlot = 2131230900;
    public static final int btnCloseSlotGray = 2131230901;
    public static final int btnForward = 2131230902;
    public static final int btnLayoutBottom = 2131230903;
    public static final int btnLayoutTop = 2131230904;
    public static final int btnLeanplumToggle = 2131230905;
    public static final int btnNext = 2131230906;
    public static final int btnNextBg = 2131230907;
    public static final int btnNextIv = 2131230908;
    public static final int btnOpenExternal = 2131230909;
    public static final int btnPlatform = 2131230910;
    public static final int btnPlay = 2131230911;
    public static final int btnPrevious = 2131230912;
    public static final int btnPreviousBg = 2131230913;
    public static final int btnPreviousIv = 2131230914;
    public static final int btnRefresh = 2131230915;
    public static final int btnSign = 2131230916;
    public static final int btnSignIn = 2131230917;
    public static final int btnSignUp = 2131230918;
    public static final int btnSubmit = 2131230919;
    public static final int btnWinIt = 2131230920;
    /**
     * btn_action (2131230921) comes right after btnWinIt (2131230920): the underscore sorts after
     * every upper-case letter.
     */
    public static final int btn_action = 2131230921;
    public static final int btn_app_load_refresh = 2131230922;
    public static final int btn_break_mid_tier = 2131230923;
    public static final int btn_clear_exit = 2131230924;
    /**
     * btn_close is 2131230925, twenty-six above btnClose (2131230899), though the two differ only
     * by an underscore and letter case.
     */
    public static final int btn_close = 2131230925;
    public static final int btn_continue = 2131230926;
    public static final int btn_email_transaction_log = 2131230927;
    public static final int btn_icon = 2131230928;
    public static final int btn_maintenance_dialog = 2131230929;
    public static final int btn_next = 2131230930;
    public static final int btn_prod = 2131230931;
    public static final int btn_qa = 2131230932;
    public static final int btn_reset_count_down = 2131230933;
    public static final int btn_screen_info = 2131230934;
    public static final int btn_staging = 2131230935;
    public static final int burst = 2131230936;
    public static final int buttonPanel = 2131230937;
    public static final int cache_measures = 2131230938;
    public static final int cancel_action = 2131230939;
    public static final int cancel_button = 2131230940;
    public static final int cbAutoRestart = 2131230941;
    public static final int center = 2131230942;
    public static final int centerAnchor = 2131230943;
    public static final int centerPattern = 2131230944;
    public static final int center_horizontal = 2131230945;
    public static final int center_vertical = 2131230946;
    public static final int chain = 2131230947;
    public static final int chains = 2131230948;
    public static final int check = 2131230949;
    public static final int checkBoxLeftGuideline = 2131230950;
    public static final int checkBoxPCH = 2131230951;
    public static final int checkBoxSearch = 2131230952;
    public static final int checkCircle = 2131230953;
    public static final int checkContainer = 2131230954;
    public static final int checkbox = 2131230955;
    public static final int checked = 2131230956;
    /**
     * chip (2131230957) precedes chip1, chip2 and chip3 (2131230958 to 2131230960), and chip_group
     * follows at 2131230961. A name that is a prefix of others sorts before them.
     */
    public static final int chip = 2131230957;
    public static final int chip1 = 2131230958;
    public static final int chip2 = 2131230959;
    public static final int chip3 = 2131230960;
    public static final int chip_group = 2131230961;
    public static final int chronometer = 2131230962;
    public static final int circle = 2131230963;
    public static final int circle_center = 2131230964;
    public static final int clContainer = 2131230965;
    public static final int clSweepScreen = 2131230966;
    public static final int clear_text = 2131230967;
    public static final int clip_horizontal = 2131230968;
    public static final int clip_vertical = 2131230969;
    public static final int clockContainer = 2131230970;
    public static final int clockCountdown = 2131230971;
    public static final int clockwise = 2131230972;
    /**
     * close (2131230973), closeBtn (2131230974) and closeCrossBtn (2131230975) are adjacent.
     * close_button (2131230976) comes next because the underscore sorts after the upper-case B and
     * C.
     */
    public static final int close = 2131230973;
    public static final int closeBtn = 2131230974;
    public static final int closeCrossBtn = 2131230975;
    public static final int close_button = 2131230976;
    public static final int collapseActionView = 2131230977;
    /**
     * The ten configLauncher names cover 2131230978 through 2131230987 as one unbroken run, since
     * no other name falls between them in text order.
     */
    public static final int configLauncherLaunchBtn = 2131230978;
    public static final int configLauncherMainFL = 2131230979;
    public static final int configLauncherMainMenuAppLoadBtn = 2131230980;
    public static final int configLauncherMainMenuErrorLogBtn = 2131230981;
    public static final int configLauncherMainMenuInfoTV = 2131230982;
    public static final int configLauncherMainMenuProdBtn = 2131230983;
    public static final int configLauncherMainMenuQABtn = 2131230984;
    public static final int configLauncherMainMenuSaveResponsesCB = 2131230985;
    public static final int configLauncherMainMenuStagingBtn = 2131230986;
    public static final int configLauncherScenarioDetailRV = 2131230987;
    /**
     * The five confirmEmailDialog names follow at 2131230988 through 2131230992, continuing
     * straight on from the configLauncher run.
     */
    public static final int confirmEmailDialogBtn = 2131230988;
    public static final int confirmEmailDialogEmailTV = 2131230989;
    public static final int confirmEmailDialogImg = 2131230990;
    public static final int confirmEmailDialogTextTV = 2131230991;
    public static final int confirmEmailDialogTitleTV = 2131230992;
    public static final int confirm_button = 2131230993;
    public static final int container = 2131230994;
    public static final int container_view = 2131230995;
    public static final int content = 2131230996;
    public static final int contentLL = 2131230997;
    public static final int contentPanel = 2131230998;
    public static final int contiguous = 2131230999;
    public static final int coordinator = 2131231000;
    public static final int cos = 2131231001;
    public static final int counter = 2131231002;
    public static final int counterBackground = 2131231003;
    public static final int counterCover = 2131231004;
    public static final int counterText = 2131231005;
    public static final int counterclockwise = 2131231006;
    public static final int currentContainer = 2131231007;
    public static final int currentScoreValue = 2131231008;
    public static final int currentTokensValue = 2131231009;
    public static final int custom = 2131231010;
    public static final int customPanel = 2131231011;
    public static final int customerProgressView = 2131231012;
    public static final int cut = 2131231013;
    public static final int dailyEventsView = 2131231014;
    public static final int dailyHighScore = 2131231015;
    public static final int dark = 2131231016;
    public static final int date_picker_actions = 2131231017;
    public static final int debugTxt = 2131231018;
    public static final int debugWindow = 2131231019;
    public static final int decelerate = 2131231020;
    public static final int decelerateAndComplete = 2131231021;
    public static final int decor_content_parent = 2131231022;
    public static final int defaultContainer = 2131231023;
    public static final int default_activity_button = 2131231024;
    public static final int deltaRelative = 2131231025;
    public static final int dependency_ordering = 2131231026;
    public static final int descriptionLbl = 2131231027;
    public static final int descriptionTitleTxt = 2131231028;
    public static final int descriptionTxt = 2131231029;
    public static final int design_bottom_sheet = 2131231030;
    public static final int design_menu_item_action_area = 2131231031;
    public static final int design_menu_item_action_area_stub = 2131231032;
    public static final int design_menu_item_text = 2131231033;
    public static final int design_navigation_view = 2131231034;
    public static final int detailImageView = 2131231035;
    public static final int dialog_button = 2131231036;
    public static final int dimensions = 2131231037;
    public static final int direct = 2131231038;
    public static final int disableHome = 2131231039;
    public static final int disablePostScroll = 2131231040;
    public static final int disableScroll = 2131231041;
    public static final int disclaimer = 2131231042;
    public static final int disjoint = 2131231043;
    public static final int down = 2131231044;
    public static final int dragDown = 2131231045;
    public static final int dragEnd = 2131231046;
    public static final int dragLeft = 2131231047;
    public static final int dragRight = 2131231048;
    public static final int dragStart = 2131231049;
    public static final int dragUp = 2131231050;
    public static final int drawingLabelTxt = 2131231051;
    public static final int dropDownFL = 2131231052;
    public static final int dropDownScrollView = 2131231053;
    public static final int drop_down_fake_bottom_view = 2131231054;
    public static final int dropdown_menu = 2131231055;
    public static final int dynamic = 2131231056;
    public static final int easeIn = 2131231057;
    public static final int easeInOut = 2131231058;
    public static final int easeOut = 2131231059;
    /**
     * The ten editText names take 2131231060 through 2131231069. Their order (Address, Apt, City,
     * ConfirmEmail, DOB, Email, ...) is alphabetical, not the order of any form.
     */
    public static final int editTextAddress = 2131231060;
    public static final int editTextApt = 2131231061;
    public static final int editTextCity = 2131231062;
    public static final int editTextConfirmEmail = 2131231063;
    public static final int editTextDOB = 2131231064;
    public static final int editTextEmail = 2131231065;
    public static final int editTextFirstname = 2131231066;
    public static final int editTextLastname = 2131231067;
    public static final int editTextPassword = 2131231068;
    public static final int editTextZipCode = 2131231069;
    public static final int edit_query = 2131231070;
    public static final int elastic = 2131231071;
    public static final int emailLbl = 2131231072;
    public static final int end = 2131231073;
    public static final int endToStart = 2131231074;
    public static final int end_padder = 2131231075;
    public static final int enterAlways = 2131231076;
    public static final int enterAlwaysCollapsed = 2131231077;
    public static final int entryLayout1 = 2131231078;
    public static final int entryLayout2 = 2131231079;
    public static final int exceptionDialogTV = 2131231080;
    public static final int exitUntilCollapsed = 2131231081;
    public static final int expand_activities_button = 2131231082;
    public static final int expanded_menu = 2131231083;
    public static final int explosion = 2131231084;
    public static final int factor2X = 2131231085;
    public static final int fade = 2131231086;
    public static final int fading = 2131231087;
    public static final int fakeIndicator = 2131231088;
    public static final int fakeProgress = 2131231089;
    public static final int fill = 2131231090;
    public static final int fill_horizontal = 2131231091;
    public static final int fill_vertical = 2131231092;
    public static final int filled = 2131231093;
    /**
     * The five firework names take 2131231094 through 2131231098. The plural fireworks follows at
     * 2131231099, after fireworkTopRight, since s sorts after T.
     */
    public static final int fireworkBottomLeft = 2131231094;
    public static final int fireworkBottomRight = 2131231095;
    public static final int fireworkCenter = 2131231096;
    public static final int fireworkTopLeft = 2131231097;
    public static final int fireworkTopRight = 2131231098;
    public static final int fireworks = 2131231099;
    public static final int first_footer = 2131231100;
    public static final int first_header = 2131231101;
    public static final int first_score = 2131231102;
    public static final int fitToContents = 2131231103;
    public static final int fixed = 2131231104;
    public static final int flPanel = 2131231105;
    public static final int fl_main_container = 2131231106;
    public static final int flash = 2131231107;
    public static final int flip = 2131231108;
    public static final int floating = 2131231109;
    public static final int forever = 2131231110;
    public static final int forgotPasswordView = 2131231111;
    public static final int fragment_container_view_tag = 2131231112;
    public static final int frame_container = 2131231113;
    public static final int fullScreenVideoContainer = 2131231114;
    public static final int gameTracker = 2131231115;
    public static final int gameTrackerContainer = 2131231116;
    public static final int gemSparkSprite = 2131231117;
    public static final int ghost_view = 2131231118;
    public static final int ghost_view_holder = 2131231119;
    public static final int gl = 2131231120;
    public static final int glHorLock = 2131231121;
    public static final int glMiddle = 2131231122;
    public static final int glVerLock = 2131231123;
    public static final int glitchLbl1 = 2131231124;
    public static final int glitchLbl2 = 2131231125;
    public static final int glitchScore = 2131231126;
    public static final int glitchTitle = 2131231127;
    public static final int glowingCircle = 2131231128;
    public static final int goLeft = 2131231129;
    public static final int goRight = 2131231130;
    public static final int gone = 2131231131;
    public static final int graph = 2131231132;
    public static final int graph_wrap = 2131231133;
    public static final int greatJob = 2131231134;
    public static final int group_divider = 2131231135;
    public static final int grouping = 2131231136;
    public static final int groups = 2131231137;
    public static final int guideline = 2131231138;
    public static final int guideline2 = 2131231139;
    public static final int guidelineEnd = 2131231140;
    public static final int guidelineRightIcon = 2131231141;
    public static final int guidelineStart = 2131231142;
    public static final int haloGray = 2131231143;
    public static final int haloOrange = 2131231144;
    public static final int hamburgerMenu = 2131231145;
    public static final int hamburgerMenuDrawer = 2131231146;
    public static final int hamburgerMenuMainContainer = 2131231147;
    public static final int hardware = 2131231148;
    public static final int harveyBallNotSelected = 2131231149;
    public static final int harveyBallSelected = 2131231150;
    public static final int harveyBalls = 2131231151;
    public static final int header = 2131231152;
    public static final int headerImg = 2131231153;
    public static final int headerLabelTxt = 2131231154;
    public static final int headerView = 2131231155;
    public static final int header_container = 2131231156;
    public static final int header_fragment = 2131231157;
    public static final int header_icon = 2131231158;
    public static final int header_title = 2131231159;
    public static final int height = 2131231160;
    public static final int hero = 2131231161;
    public static final int hideable = 2131231162;
    public static final int high = 2131231163;
    public static final int home = 2131231164;
    public static final int homeAsUp = 2131231165;
    public static final int homeContainer = 2131231166;
    public static final int honorRequest = 2131231167;
    public static final int howToPlay = 2131231168;
    public static final int hrsColonContainer = 2131231169;
    public static final int hsLifeFeedView = 2131231170;
    /**
     * These fifty-three draratix_ names form one unbroken block from 2131231171 to 2131231223. The
     * block is placed after hsLifeFeedView (2131231170) and before ia_ad_content (2131231224).
     * Their values come from that position in the list, as the class overview describes.
     */
    public static final int draratix_border = 2131231171;
    public static final int draratix_close_button = 2131231172;
    public static final int draratix_countdown = 2131231173;
    public static final int draratix_editText = 2131231174;
    public static final int draratix_errorView = 2131231175;
    public static final int draratix_finish = 2131231176;
    public static final int draratix_finish_chevron = 2131231177;
    public static final int draratix_finish_container = 2131231178;
    public static final int draratix_footer = 2131231179;
    public static final int draratix_footer_fragment = 2131231180;
    public static final int draratix_footer_text = 2131231181;
    public static final int draratix_form_container = 2131231182;
    public static final int draratix_full_screen_video_container = 2131231183;
    public static final int draratix_header = 2131231184;
    public static final int draratix_image_icon_1 = 2131231185;
    public static final int draratix_image_icon_2 = 2131231186;
    public static final int draratix_info_background = 2131231187;
    public static final int draratix_info_container = 2131231188;
    public static final int draratix_learn_more_button = 2131231189;
    public static final int draratix_nav = 2131231190;
    public static final int draratix_navigate_back = 2131231191;
    public static final int draratix_navigate_forward = 2131231192;
    public static final int draratix_navigation_view = 2131231193;
    public static final int draratix_next = 2131231194;
    public static final int draratix_next_chevron = 2131231195;
    public static final int draratix_next_container = 2131231196;
    public static final int draratix_no_ad_title = 2131231197;
    public static final int draratix_offer_container = 2131231198;
    public static final int draratix_page_count = 2131231199;
    public static final int draratix_primary_web_view = 2131231200;
    public static final int draratix_progress = 2131231201;
    public static final int draratix_progress_spinner = 2131231202;
    public static final int draratix_root_layout = 2131231203;
    public static final int draratix_scroller = 2131231204;
    public static final int draratix_skip_controller = 2131231205;
    public static final int draratix_submit_button = 2131231206;
    public static final int draratix_title = 2131231207;
    public static final int draratix_titleView = 2131231208;
    public static final int draratix_title_background = 2131231209;
    public static final int draratix_title_textview = 2131231210;
    public static final int draratix_title_transition = 2131231211;
    public static final int draratix_video_controller_close_button = 2131231212;
    public static final int draratix_video_controller_countdown_view = 2131231213;
    public static final int draratix_video_controller_logo_imageview = 2131231214;
    public static final int draratix_video_controller_root_view = 2131231215;
    public static final int draratix_video_player_fragment = 2131231216;
    public static final int draratix_video_player_fragment_view = 2131231217;
    public static final int draratix_video_player_parent = 2131231218;
    public static final int draratix_video_view = 2131231219;
    public static final int draratix_seltanex = 2131231220;
    public static final int draratix_webview = 2131231221;
    public static final int draratix_webview_container = 2131231222;
    public static final int draratix_webview_with_nav_bar = 2131231223;
    /**
     * The twenty-one ia_ names take 2131231224 through 2131231244. They sort by the text after the
     * prefix, so ia_iv_ names precede ia_ll_ and ia_tv_ ones.
     */
    public static final int ia_ad_content = 2131231224;
    public static final int ia_b_end_card_call_to_action = 2131231225;
    public static final int ia_buffering_overlay = 2131231226;
    public static final int ia_close_button_background_item = 2131231227;
    public static final int ia_close_button_item = 2131231228;
    public static final int ia_default_endcard_video_overlay = 2131231229;
    public static final int ia_endcard_video_overlay = 2131231230;
    public static final int ia_iv_additional_close_button = 2131231231;
    public static final int ia_iv_close_button = 2131231232;
    public static final int ia_iv_expand_collapse_button = 2131231233;
    public static final int ia_iv_last_frame = 2131231234;
    public static final int ia_iv_mute_button = 2131231235;
    public static final int ia_iv_play_button = 2131231236;
    public static final int ia_ll_close_button = 2131231237;
    public static final int ia_paused_video_overlay = 2131231238;
    public static final int ia_texture_view_host = 2131231239;
    public static final int ia_tv_call_to_action = 2131231240;
    public static final int ia_tv_close_button = 2131231241;
    public static final int ia_tv_remaining_time = 2131231242;
    public static final int ia_tv_skip = 2131231243;
    public static final int ia_video_progressbar = 2131231244;
    public static final int icon = 2131231245;
    public static final int iconAddress = 2131231246;
    public static final int iconDOB = 2131231247;
    public static final int iconEmail = 2131231248;
    public static final int iconPassword = 2131231249;
    public static final int iconRightGuideline = 2131231250;
    public static final int iconUser = 2131231251;
    public static final int icon_group = 2131231252;
    public static final int icon_only = 2131231253;
    public static final int ifRoom = 2131231254;
    public static final int ignore = 2131231255;
    public static final int ignoreRequest = 2131231256;
    public static final int image = 2131231257;
    public static final int image1 = 2131231258;
    public static final int image2 = 2131231259;
    public static final int image3 = 2131231260;
    public static final int imageView = 2131231261;
    public static final int imageView2 = 2131231262;
    public static final int imgBtnPCHIcon = 2131231263;
    public static final int imgFactor = 2131231264;
    public static final int indicator = 2131231265;
    public static final int indicatorTail = 2131231266;
    public static final int info = 2131231267;
    public static final int infoButton = 2131231268;
    public static final int inn_texture_view = 2131231269;
    public static final int innerContainer = 2131231270;
    public static final int innerContentView = 2131231271;
    public static final int innerFormView = 2131231272;
    public static final int inner_parent_layout = 2131231273;
    /**
     * The eight inneractive_ names take 2131231274 through 2131231281 and are followed directly by
     * the inputLayout run.
     */
    public static final int inneractive_vast_endcard_gif = 2131231274;
    public static final int inneractive_vast_endcard_html = 2131231275;
    public static final int inneractive_vast_endcard_iframe = 2131231276;
    public static final int inneractive_vast_endcard_static = 2131231277;
    public static final int inneractive_webview_internal_browser = 2131231278;
    public static final int inneractive_webview_mraid = 2131231279;
    public static final int inneractive_webview_vast_endcard = 2131231280;
    public static final int inneractive_webview_vast_vpaid = 2131231281;
    /**
     * The eleven inputLayout names take 2131231282 through 2131231292. inputLayoutPassword
     * (2131231290) and inputLayoutPassword2 (2131231291) are distinct constants one apart.
     */
    public static final int inputLayoutAddress = 2131231282;
    public static final int inputLayoutApt = 2131231283;
    public static final int inputLayoutCity = 2131231284;
    public static final int inputLayoutConfirmEmail = 2131231285;
    public static final int inputLayoutDOB = 2131231286;
    public static final int inputLayoutEmail = 2131231287;
    public static final int inputLayoutFirstName = 2131231288;
    public static final int inputLayoutLastName = 2131231289;
    public static final int inputLayoutPassword = 2131231290;
    public static final int inputLayoutPassword2 = 2131231291;
    public static final int inputLayoutZipCode = 2131231292;
    public static final int inputSpinner = 2131231293;
    public static final int instaWinAmount = 2131231294;
    public static final int instaWinBody = 2131231295;
    public static final int instaWinFooter1 = 2131231296;
    public static final int instaWinFooter2 = 2131231297;
    public static final int instaWinTitle = 2131231298;
    public static final int interstitial_control_button = 2131231299;
    public static final int interstitial_control_view = 2131231300;
    public static final int invisible = 2131231301;
    public static final int inward = 2131231302;
    public static final int italic = 2131231303;
    public static final int itemImg = 2131231304;
    public static final int itemText = 2131231305;
    public static final int item_container = 2131231306;
    public static final int item_touch_helper_previous_elevation = 2131231307;
    public static final int ivBackground = 2131231308;
    public static final int ivBadge = 2131231309;
    public static final int ivBottom = 2131231310;
    public static final int ivBottomCutBackground = 2131231311;
    public static final int ivCheck = 2131231312;
    public static final int ivClose = 2131231313;
    public static final int ivDailyEvent = 2131231314;
    public static final int ivFormBg = 2131231315;
    public static final int ivIcon = 2131231316;
    public static final int ivLabel = 2131231317;
    public static final int ivLeft = 2131231318;
    public static final int ivLifeFeedItemIcon1 = 2131231319;
    public static final int ivLifeFeedItemIcon1_mask = 2131231320;
    public static final int ivLifeFeedItemIcon2 = 2131231321;
    public static final int ivLifeFeedItemIcon2_mask = 2131231322;
    public static final int ivLock = 2131231323;
    public static final int ivMachineBg = 2131231324;
    public static final int ivMachineFrame = 2131231325;
    public static final int ivPchSplashMask = 2131231326;
    public static final int ivRadiation = 2131231327;
    public static final int ivRectangleImage = 2131231328;
    public static final int ivRegularComplete = 2131231329;
    public static final int ivRegularIncomplete = 2131231330;
    public static final int ivSeparator0 = 2131231331;
    public static final int ivSlotHeader = 2131231332;
    public static final int ivSplashIcon = 2131231333;
    public static final int ivSweep = 2131231334;
    public static final int ivSweeptake = 2131231335;
    public static final int ivWhiteHalo = 2131231336;
    public static final int iv_icon = 2131231337;
    public static final int iv_title = 2131231338;
    public static final int iv_wild_icon = 2131231339;
    public static final int jumpToEnd = 2131231340;
    public static final int jumpToStart = 2131231341;
    public static final int label = 2131231342;
    public static final int label1 = 2131231343;
    public static final int label2 = 2131231344;
    public static final int labelBackground = 2131231345;
    public static final int labeled = 2131231346;
    public static final int landscape = 2131231347;
    public static final int layout = 2131231348;
    public static final int lblAdPreferences = 2131231349;
    public static final int lblComeback = 2131231350;
    public static final int lblCompleted = 2131231351;
    public static final int lblDescription = 2131231352;
    public static final int lblDoNotSell = 2131231353;
    public static final int lblForgotClickHere = 2131231354;
    public static final int lblForgotPasswordDescription = 2131231355;
    public static final int lblNoThanks = 2131231356;
    public static final int lblPrivacyPolicy = 2131231357;
    public static final int lblQuestion = 2131231358;
    public static final int lblReturn = 2131231359;
    public static final int lblSignIn = 2131231360;
    public static final int lblTermsOfUse = 2131231361;
    public static final int lblTitle = 2131231362;
    public static final int lblWayToGo = 2131231363;
    public static final int lblWelcomeDescription = 2131231364;
    public static final int leaderName = 2131231365;
    public static final int leaderScoreValue = 2131231366;
    public static final int leanplum_dialog_accept_icon = 2131231367;
    public static final int leanplum_dialog_close_icon = 2131231368;
    public static final int leanplum_dialog_container = 2131231369;
    public static final int leanplum_dialog_title = 2131231370;
    public static final int learnMoreBtn = 2131231371;
    public static final int left = 2131231372;
    public static final int leftBottom = 2131231373;
    public static final int leftGuideline = 2131231374;
    public static final int leftPanel = 2131231375;
    public static final int leftSprite = 2131231376;
    public static final int leftSwipeView = 2131231377;
    public static final int leftThumbs = 2131231378;
    public static final int leftToRight = 2131231379;
    public static final int leftTop = 2131231380;
    /**
     * The thirteen letter_ names take 2131231381 through 2131231393. letter_c (2131231382)
     * precedes letter_c_1 and letter_c_2 because a name that is a prefix of another sorts first.
     */
    public static final int letter_b = 2131231381;
    public static final int letter_c = 2131231382;
    public static final int letter_c_1 = 2131231383;
    public static final int letter_c_2 = 2131231384;
    public static final int letter_e = 2131231385;
    public static final int letter_e_1 = 2131231386;
    public static final int letter_e_2 = 2131231387;
    public static final int letter_g = 2131231388;
    public static final int letter_i = 2131231389;
    public static final int letter_o = 2131231390;
    public static final int letter_p = 2131231391;
    public static final int letter_r = 2131231392;
    public static final int letter_s = 2131231393;
    public static final int levelImg = 2131231394;
    /**
     * The three lifeFeedScoreItem names are adjacent at 2131231395 to 2131231397. The two
     * llLifeFeedItem names further on (2131231412, 2131231413) are unrelated numbers despite the
     * shared wording.
     */
    public static final int lifeFeedScoreItem1 = 2131231395;
    public static final int lifeFeedScoreItem2 = 2131231396;
    public static final int lifeFeedScoreItem3 = 2131231397;
    public static final int light = 2131231398;
    public static final int line1 = 2131231399;
    public static final int line3 = 2131231400;
    public static final int lineBlack = 2131231401;
    public static final int lineRef = 2131231402;
    public static final int lineView = 2131231403;
    public static final int linear = 2131231404;
    public static final int listMode = 2131231405;
    public static final int listView = 2131231406;
    public static final int list_item = 2131231407;
    public static final int ll = 2131231408;
    public static final int llClock = 2131231409;
    public static final int llEvent = 2131231410;
    /**
     * llHours (2131231411), llMinutes (2131231417) and llSeconds (2131231421) are not adjacent,
     * because other ll names sort between them. A loop that adds a fixed step from one to reach
     * the next would not land on them.
     */
    public static final int llHours = 2131231411;
    public static final int llLifeFeedItem1 = 2131231412;
    public static final int llLifeFeedItem2 = 2131231413;
    public static final int llLifeFeedItems = 2131231414;
    public static final int llLoading = 2131231415;
    public static final int llLoadingText = 2131231416;
    public static final int llMinutes = 2131231417;
    public static final int llProgressBox = 2131231418;
    public static final int llProgressBoxOverlay = 2131231419;
    public static final int llProgressContainer = 2131231420;
    public static final int llSeconds = 2131231421;
    public static final int ll_double = 2131231422;
    public static final int ll_single = 2131231423;
    public static final int loading_text = 2131231424;
    public static final int lottie_layer_name = 2131231425;
    public static final int low = 2131231426;
    /**
     * mainContainer is 2131231427 and main_container is 2131231429, two separate ids, with
     * mainContentCL (2131231428) between them.
     */
    public static final int mainContainer = 2131231427;
    public static final int mainContentCL = 2131231428;
    public static final int main_container = 2131231429;
    public static final int masked = 2131231430;
    /**
     * The nineteen material_ names take 2131231431 through 2131231449 and sort by their full text
     * after the prefix.
     */
    public static final int material_clock_display = 2131231431;
    public static final int material_clock_face = 2131231432;
    public static final int material_clock_hand = 2131231433;
    public static final int material_clock_period_am_button = 2131231434;
    public static final int material_clock_period_pm_button = 2131231435;
    public static final int material_clock_period_toggle = 2131231436;
    public static final int material_hour_text_input = 2131231437;
    public static final int material_hour_tv = 2131231438;
    public static final int material_label = 2131231439;
    public static final int material_minute_text_input = 2131231440;
    public static final int material_minute_tv = 2131231441;
    public static final int material_textinput_timepicker = 2131231442;
    public static final int material_timepicker_cancel_button = 2131231443;
    public static final int material_timepicker_container = 2131231444;
    public static final int material_timepicker_edit_text = 2131231445;
    public static final int material_timepicker_mode_button = 2131231446;
    public static final int material_timepicker_ok_button = 2131231447;
    public static final int material_timepicker_view = 2131231448;
    public static final int material_value_index = 2131231449;
    /**
     * The eighty mbridge_ names form the largest prefixed run, 2131231450 through 2131231529. A
     * new mbridge_ name placed in the middle of the run and numbered in sequence would shift every
     * later constant in the file.
     */
    public static final int mbridge_bottom_finger_bg = 2131231450;
    public static final int mbridge_bottom_icon_iv = 2131231451;
    public static final int mbridge_bottom_item_rl = 2131231452;
    public static final int mbridge_bottom_iv = 2131231453;
    public static final int mbridge_bottom_play_bg = 2131231454;
    public static final int mbridge_bottom_title_tv = 2131231455;
    public static final int mbridge_bt_container = 2131231456;
    public static final int mbridge_bt_container_root = 2131231457;
    public static final int mbridge_center_view = 2131231458;
    public static final int mbridge_choice_frl = 2131231459;
    public static final int mbridge_choice_one_countdown_tv = 2131231460;
    public static final int mbridge_close = 2131231461;
    public static final int mbridge_close_imageview = 2131231462;
    public static final int mbridge_cta_layout = 2131231463;
    public static final int mbridge_interstitial_iv_close = 2131231464;
    public static final int mbridge_interstitial_pb = 2131231465;
    public static final int mbridge_interstitial_wv = 2131231466;
    public static final int mbridge_iv_adbanner = 2131231467;
    public static final int mbridge_iv_adbanner_bg = 2131231468;
    public static final int mbridge_iv_appicon = 2131231469;
    public static final int mbridge_iv_close = 2131231470;
    public static final int mbridge_iv_flag = 2131231471;
    public static final int mbridge_iv_icon = 2131231472;
    public static final int mbridge_iv_iconbg = 2131231473;
    public static final int mbridge_iv_link = 2131231474;
    public static final int mbridge_iv_logo = 2131231475;
    public static final int mbridge_iv_vastclose = 2131231476;
    public static final int mbridge_iv_vastok = 2131231477;
    public static final int mbridge_left = 2131231478;
    public static final int mbridge_middle = 2131231479;
    public static final int mbridge_native_ec_controller = 2131231480;
    public static final int mbridge_native_ec_layout = 2131231481;
    public static final int mbridge_playercommon_ll_loading = 2131231482;
    public static final int mbridge_playercommon_ll_sur_container = 2131231483;
    public static final int mbridge_playercommon_rl_root = 2131231484;
    public static final int mbridge_reward_choice_one_like_iv = 2131231485;
    public static final int mbridge_reward_end_card_item_iv = 2131231486;
    public static final int mbridge_reward_end_card_item_title_tv = 2131231487;
    public static final int mbridge_reward_end_card_like_tv = 2131231488;
    public static final int mbridge_reward_end_card_list_rlv = 2131231489;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131231490;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131231491;
    public static final int mbridge_right = 2131231492;
    public static final int mbridge_rl_content = 2131231493;
    public static final int mbridge_rl_playing_close = 2131231494;
    public static final int mbridge_sound_switch = 2131231495;
    public static final int mbridge_sv_starlevel = 2131231496;
    public static final int mbridge_temp_container = 2131231497;
    public static final int mbridge_title_layout = 2131231498;
    public static final int mbridge_top_control = 2131231499;
    public static final int mbridge_top_finger_bg = 2131231500;
    public static final int mbridge_top_icon_iv = 2131231501;
    public static final int mbridge_top_item_rl = 2131231502;
    public static final int mbridge_top_iv = 2131231503;
    public static final int mbridge_top_play_bg = 2131231504;
    public static final int mbridge_top_title_tv = 2131231505;
    public static final int mbridge_tv_appdesc = 2131231506;
    public static final int mbridge_tv_apptitle = 2131231507;
    public static final int mbridge_tv_count = 2131231508;
    public static final int mbridge_tv_cta = 2131231509;
    public static final int mbridge_tv_desc = 2131231510;
    public static final int mbridge_tv_install = 2131231511;
    public static final int mbridge_tv_number = 2131231512;
    public static final int mbridge_tv_number_layout = 2131231513;
    public static final int mbridge_tv_title = 2131231514;
    public static final int mbridge_tv_vasttag = 2131231515;
    public static final int mbridge_tv_vasttitle = 2131231516;
    public static final int mbridge_vfpv = 2131231517;
    public static final int mbridge_vfpv_fl = 2131231518;
    public static final int mbridge_video_common_alertview_cancel_button = 2131231519;
    public static final int mbridge_video_common_alertview_confirm_button = 2131231520;
    public static final int mbridge_video_common_alertview_contentview = 2131231521;
    public static final int mbridge_video_common_alertview_titleview = 2131231522;
    public static final int mbridge_video_templete_container = 2131231523;
    public static final int mbridge_video_templete_progressbar = 2131231524;
    public static final int mbridge_video_templete_videoview = 2131231525;
    public static final int mbridge_video_templete_webview_parent = 2131231526;
    public static final int mbridge_viewgroup_ctaroot = 2131231527;
    public static final int mbridge_windwv_close = 2131231528;
    public static final int mbridge_windwv_content_rl = 2131231529;
    public static final int media_actions = 2131231530;
    public static final int message = 2131231531;
    public static final int messageText = 2131231532;
    public static final int messageTitle = 2131231533;
    public static final int message_text = 2131231534;
    public static final int message_title = 2131231535;
    public static final int middle = 2131231536;
    public static final int mini = 2131231537;
    public static final int minsColonContainer = 2131231538;
    public static final int month_grid = 2131231539;
    public static final int month_navigation_bar = 2131231540;
    public static final int month_navigation_fragment_toggle = 2131231541;
    public static final int month_navigation_next = 2131231542;
    public static final int month_navigation_previous = 2131231543;
    public static final int month_title = 2131231544;
    public static final int motion_base = 2131231545;
    public static final int movein = 2131231546;
    public static final int mraid_video_view = 2131231547;
    public static final int mrec_ad_view_container = 2131231548;
    public static final int mrec_control_button = 2131231549;
    public static final int mrec_control_view = 2131231550;
    /**
     * The twenty-three mtrl_ names take 2131231551 through 2131231573.
     */
    public static final int mtrl_anchor_parent = 2131231551;
    public static final int mtrl_calendar_day_selector_frame = 2131231552;
    public static final int mtrl_calendar_days_of_week = 2131231553;
    public static final int mtrl_calendar_frame = 2131231554;
    public static final int mtrl_calendar_main_pane = 2131231555;
    public static final int mtrl_calendar_months = 2131231556;
    public static final int mtrl_calendar_selection_frame = 2131231557;
    public static final int mtrl_calendar_text_input_frame = 2131231558;
    public static final int mtrl_calendar_year_selector_frame = 2131231559;
    public static final int mtrl_card_checked_layer_id = 2131231560;
    public static final int mtrl_child_content_container = 2131231561;
    public static final int mtrl_internal_children_alpha_tag = 2131231562;
    public static final int mtrl_motion_snapshot_view = 2131231563;
    public static final int mtrl_picker_fullscreen = 2131231564;
    public static final int mtrl_picker_header = 2131231565;
    public static final int mtrl_picker_header_selection_text = 2131231566;
    public static final int mtrl_picker_header_title_and_selection = 2131231567;
    public static final int mtrl_picker_header_toggle = 2131231568;
    public static final int mtrl_picker_text_input_date = 2131231569;
    public static final int mtrl_picker_text_input_range_end = 2131231570;
    public static final int mtrl_picker_text_input_range_start = 2131231571;
    public static final int mtrl_picker_title_text = 2131231572;
    public static final int mtrl_view_tag_bottom_padding = 2131231573;
    public static final int multiplier_seal = 2131231574;
    public static final int multiply = 2131231575;
    public static final int nameLbl = 2131231576;
    public static final int native_ad_content_linear_layout = 2131231577;
    public static final int native_advertiser_text_view = 2131231578;
    public static final int native_body_text_view = 2131231579;
    public static final int native_cta_button = 2131231580;
    public static final int native_icon_and_text_layout = 2131231581;
    public static final int native_icon_image_view = 2131231582;
    public static final int native_icon_view = 2131231583;
    public static final int native_leader_icon_and_text_layout = 2131231584;
    public static final int native_media_content_view = 2131231585;
    public static final int native_title_text_view = 2131231586;
    /**
     * The nine nav_menu_item_container names take 2131231587 through 2131231595 in suffix order 1
     * to 9. With single digits, text order and numeric order agree.
     */
    public static final int nav_menu_item_container_1 = 2131231587;
    public static final int nav_menu_item_container_2 = 2131231588;
    public static final int nav_menu_item_container_3 = 2131231589;
    public static final int nav_menu_item_container_4 = 2131231590;
    public static final int nav_menu_item_container_5 = 2131231591;
    public static final int nav_menu_item_container_6 = 2131231592;
    public static final int nav_menu_item_container_7 = 2131231593;
    public static final int nav_menu_item_container_8 = 2131231594;
    public static final int nav_menu_item_container_9 = 2131231595;
    /**
     * Each nav_menu_item_title value is its matching container value plus nine. For example,
     * container_1 is 2131231587 and title_1 is 2131231596. This holds only as long as both runs
     * stay nine long and adjacent.
     */
    public static final int nav_menu_item_title_1 = 2131231596;
    public static final int nav_menu_item_title_2 = 2131231597;
    public static final int nav_menu_item_title_3 = 2131231598;
    public static final int nav_menu_item_title_4 = 2131231599;
    public static final int nav_menu_item_title_5 = 2131231600;
    public static final int nav_menu_item_title_6 = 2131231601;
    public static final int nav_menu_item_title_7 = 2131231602;
    public static final int nav_menu_item_title_8 = 2131231603;
    public static final int nav_menu_item_title_9 = 2131231604;
    public static final int navigation = 2131231605;
    public static final int navigation_bar_item_icon_view = 2131231606;
    public static final int navigation_bar_item_labels_group = 2131231607;
    public static final int navigation_bar_item_large_label_view = 2131231608;
    public static final int navigation_bar_item_small_label_view = 2131231609;
    public static final int navigation_header_container = 2131231610;
    public static final int never = 2131231611;
    public static final int newBlackMask = 2131231612;
    public static final int noScroll = 2131231613;
    public static final int none = 2131231614;
    public static final int normal = 2131231615;
    public static final int notification_background = 2131231616;
    public static final int notification_main_column = 2131231617;
    public static final int notification_main_column_container = 2131231618;
    public static final int number = 2131231619;
    public static final int off = 2131231620;
    public static final int offer_container = 2131231621;
    public static final int officialRules = 2131231622;
    public static final int oldSplash = 2131231623;
    public static final int on = 2131231624;
    public static final int open_browser = 2131231625;
    public static final int options_view = 2131231626;
    public static final int outerContainer = 2131231627;
    public static final int outline = 2131231628;
    public static final int outward = 2131231629;
    public static final int overlay = 2131231630;
    public static final int overlayTokensLL = 2131231631;
    public static final int packed = 2131231632;
    public static final int paddingView = 2131231633;
    public static final int page_count_line = 2131231634;
    public static final int pager = 2131231635;
    public static final int parallax = 2131231636;
    public static final int parent = 2131231637;
    public static final int parentPanel = 2131231638;
    public static final int parentRelative = 2131231639;
    public static final int parent_matrix = 2131231640;
    public static final int password_toggle = 2131231641;
    public static final int path = 2131231642;
    public static final int pathNameTV = 2131231643;
    public static final int pathRelative = 2131231644;
    public static final int pauseScreen = 2131231645;
    public static final int payLinesContainer = 2131231646;
    public static final int payTable = 2131231647;
    public static final int pchLoadMask = 2131231648;
    public static final int peekHeight = 2131231649;
    public static final int percent = 2131231650;
    public static final int pin = 2131231651;
    public static final int playNowBtn = 2131231652;
    public static final int playerName = 2131231653;
    public static final int playerScore = 2131231654;
    public static final int point = 2131231655;
    public static final int popUp = 2131231656;
    public static final int popUpMessage = 2131231657;
    public static final int pop_up_frame = 2131231658;
    public static final int portrait = 2131231659;
    public static final int position = 2131231660;
    public static final int postLayout = 2131231661;
    public static final int priceLabelTxt = 2131231662;
    public static final int prizeIndicator = 2131231663;
    public static final int progress = 2131231664;
    /**
     * progressBar is 2131231665 and progress_bar is 2131231670. They are separate constants five
     * apart, with progressBar1, progressIndicator, progressRingView and progressView between them.
     */
    public static final int progressBar = 2131231665;
    public static final int progressBar1 = 2131231666;
    public static final int progressIndicator = 2131231667;
    public static final int progressRingView = 2131231668;
    public static final int progressView = 2131231669;
    public static final int progress_bar = 2131231670;
    public static final int progress_circular = 2131231671;
    public static final int progress_horizontal = 2131231672;
    public static final int push = 2131231673;
    public static final int quick = 2131231674;
    public static final int radiation = 2131231675;
    public static final int radio = 2131231676;
    public static final int random = 2131231677;
    public static final int ratio = 2131231678;
    public static final int rays = 2131231679;
    public static final int rectangleProgress = 2131231680;
    public static final int rectangles = 2131231681;
    public static final int recycler = 2131231682;
    public static final int recyclerContainer = 2131231683;
    public static final int redLabelImg = 2131231684;
    public static final int redeemBtn = 2131231685;
    public static final int redeemTokensBtn = 2131231686;
    public static final int regularContainer = 2131231687;
    public static final int resendLinkTV = 2131231688;
    public static final int restart = 2131231689;
    public static final int reveal = 2131231690;
    public static final int reverse = 2131231691;
    public static final int reverseSawtooth = 2131231692;
    public static final int rewardedVideoLottieView = 2131231693;
    public static final int rewarded_control_button = 2131231694;
    public static final int rewarded_control_view = 2131231695;
    public static final int rewarded_interstitial_control_button = 2131231696;
    public static final int rewarded_interstitial_control_view = 2131231697;
    public static final int rewardsImg = 2131231698;
    public static final int rewardsLL = 2131231699;
    public static final int right = 2131231700;
    public static final int rightBottom = 2131231701;
    public static final int rightGuideline = 2131231702;
    public static final int rightPanel = 2131231703;
    public static final int rightSprite = 2131231704;
    public static final int rightThumbs = 2131231705;
    public static final int rightToLeft = 2131231706;
    public static final int rightTop = 2131231707;
    public static final int right_icon = 2131231708;
    public static final int right_side = 2131231709;
    public static final int rlActionBtn = 2131231710;
    public static final int rlBlackMask = 2131231711;
    public static final int rlBtnCloseContainer = 2131231712;
    public static final int rlHorizontalTile = 2131231713;
    public static final int rlHoursBox = 2131231714;
    public static final int rlLoadMask = 2131231715;
    public static final int rlMinutesBox = 2131231716;
    public static final int rlReelsContainer = 2131231717;
    public static final int rlSecondsBox = 2131231718;
    public static final int rl_background = 2131231719;
    public static final int rl_card_background = 2131231720;
    public static final int root = 2131231721;
    public static final int rootClone = 2131231722;
    public static final int rootView = 2131231723;
    public static final int rotation = 2131231724;
    public static final int roundInfo = 2131231725;
    public static final int roundScreen = 2131231726;
    public static final int roundStatus = 2131231727;
    public static final int round_rect = 2131231728;
    public static final int rounded = 2131231729;
    public static final int row_index_key = 2131231730;
    public static final int rvHamburgerMenuOptionsList = 2131231731;
    public static final int rvSweepstakes = 2131231732;
    public static final int rvTopList = 2131231733;
    public static final int rv_paytable = 2131231734;
    public static final int sTournamentInfo = 2131231735;
    public static final int save_non_transition_alpha = 2131231736;
    public static final int save_overlay_view = 2131231737;
    public static final int sawtooth = 2131231738;
    public static final int scale = 2131231739;
    public static final int scenarioDetailBlackMask = 2131231740;
    public static final int scenarioDetailListItemMockCB = 2131231741;
    public static final int scenarioDetailListItemNameTV = 2131231742;
    public static final int scenarioDetailNameCB = 2131231743;
    public static final int score = 2131231744;
    /**
     * scoreBox (2131231745) and score_box (2131231748) are distinct values despite naming the same
     * words.
     */
    public static final int scoreBox = 2131231745;
    public static final int scoreContainer = 2131231746;
    public static final int scorePanelContainer = 2131231747;
    public static final int score_box = 2131231748;
    public static final int screen = 2131231749;
    public static final int scroll = 2131231750;
    public static final int scrollBar = 2131231751;
    public static final int scrollContent = 2131231752;
    public static final int scrollDropDown = 2131231753;
    public static final int scrollDropDownContent = 2131231754;
    public static final int scrollIndicatorDown = 2131231755;
    public static final int scrollIndicatorUp = 2131231756;
    public static final int scrollView = 2131231757;
    public static final int scrollable = 2131231758;
    public static final int search_badge = 2131231759;
    public static final int search_bar = 2131231760;
    public static final int search_button = 2131231761;
    public static final int search_close_btn = 2131231762;
    public static final int search_edit_frame = 2131231763;
    public static final int search_go_btn = 2131231764;
    public static final int search_mag_icon = 2131231765;
    public static final int search_plate = 2131231766;
    public static final int search_src_text = 2131231767;
    public static final int search_voice_btn = 2131231768;
    public static final int second_footer = 2131231769;
    public static final int second_header = 2131231770;
    public static final int second_score = 2131231771;
    public static final int secretSpot = 2131231772;
    public static final int select_dialog_listview = 2131231773;
    public static final int selected = 2131231774;
    public static final int selection_type = 2131231775;
    public static final int semiCircle = 2131231776;
    public static final int separator = 2131231777;
    public static final int setPasswordView = 2131231778;
    public static final int shortcut = 2131231779;
    public static final int showCustom = 2131231780;
    public static final int showHome = 2131231781;
    public static final int showTitle = 2131231782;
    public static final int sign = 2131231783;
    public static final int signInView = 2131231784;
    public static final int silverRegEmailDetectedView = 2131231785;
    public static final int simple = 2131231786;
    public static final int simpleWebView = 2131231787;
    public static final int sin = 2131231788;
    public static final int skipCollapsed = 2131231789;
    public static final int slide = 2131231790;
    public static final int slotMachine = 2131231791;
    public static final int slotMachineCustomView = 2131231792;
    public static final int slot_machine_reel_image_view = 2131231793;
    public static final int slot_machine_reel_txt_view = 2131231794;
    public static final int slotsHomeClockTitle = 2131231795;
    public static final int slotsHomeGameProgressTitle = 2131231796;
    public static final int smContentView = 2131231797;
    public static final int smMenuViewBottom = 2131231798;
    public static final int smMenuViewLeft = 2131231799;
    public static final int smMenuViewRight = 2131231800;
    public static final int smMenuViewTop = 2131231801;
    /**
     * The sixteen smaato_sdk_ names take 2131231802 through 2131231817.
     */
    public static final int smaato_sdk_core_progress_view_id = 2131231802;
    public static final int smaato_sdk_interstitial_close = 2131231803;
    public static final int smaato_sdk_interstitial_content = 2131231804;
    public static final int smaato_sdk_interstitial_loading = 2131231805;
    public static final int smaato_sdk_rewarded_ads_close = 2131231806;
    public static final int smaato_sdk_rewarded_ads_content = 2131231807;
    public static final int smaato_sdk_video_companion_view_id = 2131231808;
    public static final int smaato_sdk_video_icon_view_id = 2131231809;
    public static final int smaato_sdk_video_mute_button = 2131231810;
    public static final int smaato_sdk_video_player_layout = 2131231811;
    public static final int smaato_sdk_video_player_surface_layout = 2131231812;
    public static final int smaato_sdk_video_skip_button = 2131231813;
    public static final int smaato_sdk_video_surface_holder_view_id = 2131231814;
    public static final int smaato_sdk_video_video_player_view_id = 2131231815;
    public static final int smaato_sdk_video_video_progress = 2131231816;
    public static final int smaato_sdk_video_watermark_button_id = 2131231817;
    public static final int sml = 2131231818;
    public static final int snackbar_action = 2131231819;
    public static final int snackbar_text = 2131231820;
    public static final int snap = 2131231821;
    public static final int snapMargins = 2131231822;
    public static final int software = 2131231823;
    public static final int soundButton = 2131231824;
    public static final int sound_indicator = 2131231825;
    public static final int spMiddle = 2131231826;
    public static final int space1 = 2131231827;
    public static final int space2 = 2131231828;
    public static final int spacer = 2131231829;
    public static final int spacerUserLevelLL = 2131231830;
    public static final int special_effects_controller_view_tag = 2131231831;
    public static final int spinButton = 2131231832;
    public static final int spinButtonText = 2131231833;
    public static final int spinCounter = 2131231834;
    public static final int spinCounterHidden = 2131231835;
    public static final int spinnerContainer = 2131231836;
    public static final int spinnerWelcomeLabel = 2131231837;
    public static final int splash_fillup_bar = 2131231838;
    public static final int spline = 2131231839;
    public static final int split_action_bar = 2131231840;
    public static final int spread = 2131231841;
    public static final int spread_inside = 2131231842;
    public static final int square = 2131231843;
    public static final int src_atop = 2131231844;
    public static final int src_in = 2131231845;
    public static final int src_over = 2131231846;
    public static final int standard = 2131231847;
    public static final int star = 2131231848;
    public static final int starBurstCentre = 2131231849;
    public static final int starBurstLeft = 2131231850;
    public static final int starShower = 2131231851;
    public static final int starburstBottomLeft = 2131231852;
    public static final int starburstBottomRight = 2131231853;
    public static final int starburstEntry2 = 2131231854;
    public static final int starburstProcessing = 2131231855;
    public static final int starburstTopLeft = 2131231856;
    public static final int starburstTopRight = 2131231857;
    public static final int starburst_parent = 2131231858;
    public static final int start = 2131231859;
    public static final int startAnchor = 2131231860;
    public static final int startHorizontal = 2131231861;
    public static final int startToEnd = 2131231862;
    public static final int startVertical = 2131231863;
    public static final int stateSpinner = 2131231864;
    public static final int staticLayout = 2131231865;
    public static final int staticPostLayout = 2131231866;
    public static final int stats = 2131231867;
    public static final int status = 2131231868;
    public static final int statusBadgeRL = 2131231869;
    public static final int statusBar = 2131231870;
    public static final int statusBarContainer = 2131231871;
    public static final int status_bar_latest_event_content = 2131231872;
    public static final int status_textview = 2131231873;
    public static final int stop = 2131231874;
    public static final int streak = 2131231875;
    public static final int stretch = 2131231876;
    public static final int submenuarrow = 2131231877;
    public static final int submit_area = 2131231878;
    public static final int sunBurstRays = 2131231879;
    public static final int svContainer = 2131231880;
    public static final int svFactor = 2131231881;
    public static final int svScoreContainer = 2131231882;
    public static final int sweepsContainer = 2131231883;
    public static final int sweepsFacts = 2131231884;
    public static final int sweepsPrivacy = 2131231885;
    public static final int sweepsRules = 2131231886;
    public static final int sweepsWallContainer = 2131231887;
    public static final int sweepsWallDoNotSellInfo = 2131231888;
    public static final int sweepsWallFacts = 2131231889;
    public static final int sweepsWallPrivacy = 2131231890;
    public static final int sweepsWallRules = 2131231891;
    public static final int sweepstakesFacts = 2131231892;
    public static final int swipeBoxesContainer = 2131231893;
    public static final int swipePanel = 2131231894;
    public static final int tabMode = 2131231895;
    /**
     * The thirteen tag_ names take 2131231896 through 2131231908.
     */
    public static final int tag_accessibility_actions = 2131231896;
    public static final int tag_accessibility_clickable_spans = 2131231897;
    public static final int tag_accessibility_heading = 2131231898;
    public static final int tag_accessibility_pane_title = 2131231899;
    public static final int tag_on_apply_window_listener = 2131231900;
    public static final int tag_on_receive_content_listener = 2131231901;
    public static final int tag_on_receive_content_mime_types = 2131231902;
    public static final int tag_screen_reader_focusable = 2131231903;
    public static final int tag_state_description = 2131231904;
    public static final int tag_transition_group = 2131231905;
    public static final int tag_unhandled_key_event_manager = 2131231906;
    public static final int tag_unhandled_key_listeners = 2131231907;
    public static final int tag_window_insets_animation_callback = 2131231908;
    /**
     * The four test_ names take 2131231909 through 2131231912.
     */
    public static final int test_checkbox_android_button_tint = 2131231909;
    public static final int test_checkbox_app_button_tint = 2131231910;
    public static final int test_radiobutton_android_button_tint = 2131231911;
    public static final int test_radiobutton_app_button_tint = 2131231912;
    public static final int text = 2131231913;
    public static final int text2 = 2131231914;
    public static final int textCongratulation = 2131231915;
    public static final int textEnd = 2131231916;
    public static final int textMore = 2131231917;
    public static final int textSpacerNoButtons = 2131231918;
    public static final int textSpacerNoTitle = 2131231919;
    public static final int textStart = 2131231920;
    public static final int textTop = 2131231921;
    public static final int textView = 2131231922;
    public static final int textView3 = 2131231923;
    public static final int textView4 = 2131231924;
    public static final int textView5 = 2131231925;
    public static final int textViewStateError = 2131231926;
    public static final int text_container = 2131231927;
    public static final int text_input_end_icon = 2131231928;
    public static final int text_input_error_icon = 2131231929;
    public static final int text_input_start_icon = 2131231930;
    /**
     * The six textinput_ names take 2131231931 through 2131231936. They come after the text_input_
     * names (2131231928 to 2131231930) because the underscore sorts after the letter i.
     */
    public static final int textinput_counter = 2131231931;
    public static final int textinput_error = 2131231932;
    public static final int textinput_helper_text = 2131231933;
    public static final int textinput_placeholder = 2131231934;
    public static final int textinput_prefix_text = 2131231935;
    public static final int textinput_suffix_text = 2131231936;
    public static final int tile = 2131231937;
    public static final int tilesList = 2131231938;
    public static final int time = 2131231939;
    public static final int timer = 2131231940;
    public static final int title = 2131231941;
    /**
     * titleContainer is 2131231942 and title_container is 2131231947, two separate ids.
     */
    public static final int titleContainer = 2131231942;
    public static final int titleDividerNoCustom = 2131231943;
    public static final int titleLbl = 2131231944;
    public static final int titleRightGuideline = 2131231945;
    public static final int titleSpinner = 2131231946;
    public static final int title_container = 2131231947;
    public static final int title_template = 2131231948;
    public static final int title_view = 2131231949;
    public static final int toggle = 2131231950;
    public static final int tokenAwardedLottieView = 2131231951;
    public static final int tokenBalanceTitleTxt = 2131231952;
    public static final int tokenEarner = 2131231953;
    public static final int tokenEarnerContainer = 2131231954;
    public static final int tokenEarnerIndicator = 2131231955;
    public static final int tokenIcon = 2131231956;
    public static final int tokenMax = 2131231957;
    public static final int tokensBalanceTxt = 2131231958;
    /**
     * tokensBox is 2131231959 and tokens_box is 2131231964. Code that reads one cannot be given
     * the other's number by mistake without a different name at the use site.
     */
    public static final int tokensBox = 2131231959;
    public static final int tokensContainer = 2131231960;
    public static final int tokensContainerImg = 2131231961;
    public static final int tokensLL = 2131231962;
    public static final int tokensTxt = 2131231963;
    public static final int tokens_box = 2131231964;
    public static final int toolbar = 2131231965;
    public static final int toolbarContent = 2131231966;
    public static final int toolbarOverlay = 2131231967;
    public static final int toolbar_hamburger_menu_icon = 2131231968;
    public static final int top = 2131231969;
    public static final int topBlock = 2131231970;
    public static final int topLabel = 2131231971;
    public static final int topOverScrollMask = 2131231972;
    public static final int topPanel = 2131231973;
    public static final int topScorerContainer = 2131231974;
    public static final int topScorersContainer = 2131231975;
    public static final int topScorersList = 2131231976;
    public static final int topScoresList = 2131231977;
    public static final int top_scorer = 2131231978;
    public static final int top_winner = 2131231979;
    public static final int touch_outside = 2131231980;
    public static final int tournamentCompleteLayer = 2131231981;
    public static final int tournamentContainer = 2131231982;
    public static final int tournamentDoNotSell = 2131231983;
    public static final int tournamentEndBody = 2131231984;
    public static final int tournamentEndBody2 = 2131231985;
    public static final int tournamentEndBtn = 2131231986;
    public static final int tournamentEndHeader = 2131231987;
    public static final int tournamentRules = 2131231988;
    public static final int tournamentScreen = 2131231989;
    public static final int tournamentSweepsFacts = 2131231990;
    public static final int tournamentSweepsRules = 2131231991;
    public static final int transitionToEnd = 2131231992;
    public static final int transitionToStart = 2131231993;
    public static final int transition_current_scene = 2131231994;
    public static final int transition_layout_save = 2131231995;
    public static final int transition_position = 2131231996;
    public static final int transition_scene_layoutid_cache = 2131231997;
    public static final int transition_transform = 2131231998;
    public static final int triangle = 2131231999;
    /**
     * The fifty-four tv names take 2131232000 through 2131232053. Upper-case continuations such as
     * tvComplete come before the underscore forms that start at tv_disclaimer.
     */
    public static final int tvComplete = 2131232000;
    public static final int tvCurrentInfo = 2131232001;
    public static final int tvCurrentScore = 2131232002;
    public static final int tvDesc = 2131232003;
    public static final int tvDot1 = 2131232004;
    public static final int tvDot2 = 2131232005;
    public static final int tvDot3 = 2131232006;
    public static final int tvDynLabel = 2131232007;
    public static final int tvEntriesLabel = 2131232008;
    public static final int tvEntriesProcessing = 2131232009;
    public static final int tvEntry = 2131232010;
    public static final int tvEntry1 = 2131232011;
    public static final int tvHint = 2131232012;
    public static final int tvHome = 2131232013;
    public static final int tvHostname = 2131232014;
    /**
     * tvHours (2131232015), tvMinutes (2131232030) and tvSeconds (2131232037) are spread apart by
     * the names that sort between them, so their gaps are 15 and 7, not a fixed step.
     */
    public static final int tvHours = 2131232015;
    public static final int tvHoursLabel = 2131232016;
    public static final int tvHrsColon = 2131232017;
    public static final int tvLifeFeedItemName1 = 2131232018;
    public static final int tvLifeFeedItemName2 = 2131232019;
    public static final int tvLifeFeedItemScore1 = 2131232020;
    public static final int tvLifeFeedItemScore2 = 2131232021;
    public static final int tvLifeFeedItemTitle1 = 2131232022;
    public static final int tvLifeFeedItemTitle2 = 2131232023;
    public static final int tvLine1 = 2131232024;
    public static final int tvLine2 = 2131232025;
    public static final int tvLoading = 2131232026;
    public static final int tvLoadingMessage = 2131232027;
    public static final int tvLoadingMessage2 = 2131232028;
    public static final int tvMinsColon = 2131232029;
    public static final int tvMinutes = 2131232030;
    public static final int tvMinutesLabel = 2131232031;
    public static final int tvMultiplier = 2131232032;
    public static final int tvProgress = 2131232033;
    public static final int tvProgressCurrent = 2131232034;
    public static final int tvProgressTotal = 2131232035;
    public static final int tvRoundInfoTitle = 2131232036;
    public static final int tvSeconds = 2131232037;
    public static final int tvSecondsLabel = 2131232038;
    public static final int tvSignIn = 2131232039;
    public static final int tvSubtitle = 2131232040;
    public static final int tvSweepstakes = 2131232041;
    public static final int tvTitle = 2131232042;
    public static final int tvTokenNote = 2131232043;
    public static final int tvTransactionLog = 2131232044;
    public static final int tvUserEmail = 2131232045;
    public static final int tvUserInitials = 2131232046;
    public static final int tvUserName = 2131232047;
    public static final int tvVersion = 2131232048;
    public static final int tv_disclaimer = 2131232049;
    public static final int tv_value_1 = 2131232050;
    public static final int tv_value_2 = 2131232051;
    public static final int tv_value_3 = 2131232052;
    public static final int tv_wild_label = 2131232053;
    public static final int twoCoinsImg = 2131232054;
    public static final int txt_main = 2131232055;
    public static final int txt_main_sub = 2131232056;
    public static final int txt_main_sub_2 = 2131232057;
    public static final int unchecked = 2131232058;
    public static final int uniform = 2131232059;
    public static final int unlabeled = 2131232060;
    public static final int up = 2131232061;
    public static final int useLogo = 2131232062;
    public static final int userLevelLL = 2131232063;
    public static final int vBlackMask = 2131232064;
    public static final int vHeroMiddle = 2131232065;
    public static final int vLeftLine = 2131232066;
    public static final int vRightLine = 2131232067;
    public static final int vSeparator = 2131232068;
    public static final int vSeparatorBottom = 2131232069;
    public static final int vSeparatorTop = 2131232070;
    public static final int vTopScores = 2131232071;
    public static final int vYourScore = 2131232072;
    public static final int validateEmailDialogView = 2131232073;
    public static final int valueLbl = 2131232074;
    public static final int vas_vast_adchoices_button = 2131232075;
    public static final int vas_vast_video_control_buttons = 2131232076;
    public static final int vas_vast_video_view = 2131232077;
    public static final int view_offset_helper = 2131232078;
    public static final int view_tree_lifecycle_owner = 2131232079;
    public static final int view_tree_saved_state_registry_owner = 2131232080;
    public static final int view_tree_view_model_store_owner = 2131232081;
    public static final int visible = 2131232082;
    public static final int visible_removing_fragment_view_tag = 2131232083;
    /**
     * webView is 2131232084 and web_view is 2131232085, adjacent but distinct values.
     */
    public static final int webView = 2131232084;
    public static final int web_view = 2131232085;
    /**
     * seltanex_container takes 2131232086 from its place between web_view and webview_stub, as the
     * class overview describes.
     */
    public static final int seltanex_container = 2131232086;
    public static final int webview_stub = 2131232087;
    public static final int welcomeLbl = 2131232088;
    public static final int whiteLineLeft = 2131232089;
    public static final int whiteLineRight = 2131232090;
    public static final int wide = 2131232091;
    public static final int width = 2131232092;
    public static final int withText = 2131232093;
    public static final int withinBounds = 2131232094;
    public static final int wrap = 2131232095;
    public static final int wrap_content = 2131232096;
    public static final int yesterdayContainer = 2131232097;
    public static final int yesterdayDrawingContainer = 2131232098;
    public static final int yesterdayDrawingSubtitle = 2131232099;
    public static final int yesterdayDrawingWinners = 2131232100;
    public static final int yesterdaySubtitle = 2131232101;
    public static final int yesterdayWinners = 2131232102;
    public static final int yesterday_drawing_title = 2131232103;
    public static final int yesterday_title = 2131232104;
    public static final int yourScore = 2131232105;
    /**
     * zero_corner_chip ends the list at 2131232106, which is 2131230720 plus 1,386 for the 1,387
     * constants. That leaves 16,251,541 values below Integer.MAX_VALUE before an int would
     * overflow.
     */
    public static final int zero_corner_chip = 2131232106;
}
