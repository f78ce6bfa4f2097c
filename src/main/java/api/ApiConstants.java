/*
 * Holds the server's base address, the script paths that follow it, and a few fixed limits and
 * mode codes. Only the two address fields can change; every other member is a compile-time
 * constant. Each path starts with "/appapi/", and the default address has no trailing slash, so
 * base and path join with no extra separator.
 */
package api;

/**
 * The server's address and the paths of its scripts. The address is a setting: the system
 * property "drarelin.server" (for example http://127.0.0.1:8765), read once when this class loads.
 */
public class ApiConstants {

    /**
     * Not final, so code may assign a new address at run time. When the system property is unset,
     * the default given here is used.
     */
    public static String miniProgramBaseUrl = System.getProperty("drarelin.server", "http://127.0.0.1:8765");
    /**
     * Must stay declared after miniProgramBaseUrl, because static initialisers run in text order
     * and above it that field would still be null. The value is copied once during class loading,
     * so a later assignment to miniProgramBaseUrl leaves this field at the old address.
     */
    public static String webBaseUrl = miniProgramBaseUrl;

    /** 查看联系方式的次数上限 */
    public static final int maxCount = 5;
    /** emoticon click modes: a text emoticon, a big-image emoticon */
    public static final int emoticonModeText = 1;
    /**
     * A click mode is one of these two ints, and they must stay distinct so that a comparison
     * against either one picks out a single mode.
     */
    public static final int emoticonModeBig = 2;

    // app
    public static final String versionPath = "/appapi/version_ajax.php";
    /**
     * The static final String paths are inlined by the compiler into every class that uses them,
     * so changing one needs those classes rebuilt. The two non-final address fields are not
     * inlined and are read at run time.
     */
    public static final String appVersionPath = "/appapi/appversion_ajax.php";
    public static final String swiperListPath = "/appapi/swiperlist_ajax.php";

    // account
    public static final String loginMdoPath = "/appapi/login_mdo.php";
    public static final String logoutPath = "/appapi/loginout_do.php";
    public static final String registerPath = "/appapi/reg_ajax.php";
    public static final String userInfoPath = "/appapi/getuserinfo.php";
    public static final String editUserPath = "/appapi/edituser_ajax.php";
    public static final String editFacePath = "/appapi/edit_face.php";
    public static final String imageUploadPath = "/appapi/sdimg_ajax.php";
    public static final String myMsgPath = "/appapi/mymsg_ajax.php";
    public static final String myFavoritesPath = "/appapi/mystow_ajax.php";
    public static final String archivesPath = "/appapi/archives_do.php";
    public static final String feedbackPath = "/appapi/feedback_ajax.php";
    public static final String fileUploadPath = "/appapi/sdfile_ajax.php";
    public static final String isRegisteredPath = "/appapi/isreg_ajax.php";
    public static final String smsEditPasswordPath = "/appapi/smseditpwd_ajax.php";
    public static final String smsLoginPath = "/appapi/smslogin_ajax.php";

    // jobs
    public static final String jobsListPath = "/appapi/jobslist_ajax.php";
    public static final String jobsCatPath = "/appapi/jobscat_ajax.php";
    public static final String jobViewPath = "/appapi/zhaopinview_ajax.php";
    public static final String jobViewDetailPath = "/appapi/zhaopinviewdetail_ajax.php";
    public static final String jobPublishPath = "/appapi/zhaopinpublish_ajax.php";
    public static final String jobEditPath = "/appapi/zhaopinedit_ajax.php";
    public static final String jobLookPath = "/appapi/zhaopinlook_ajax.php";
    public static final String myJobListPath = "/appapi/myzhaopin_ajax.php";
    public static final String createShareImgPath = "/appapi/createshareimg_ajax.php";
    public static final String feedbackMsgPath = "/appapi/feedback_msg.php";

    // resumes
    public static final String findPaperListPath = "/appapi/findpaperlist_ajax.php";
    public static final String addPaperPath = "/appapi/addpaper_ajax.php";
    public static final String editPaperPath = "/appapi/editpaper_ajax.php";
    public static final String delPaperPath = "/appapi/delpaper_ajax.php";
    public static final String applyPath = "/appapi/apply_ajax.php";
    public static final String findApplyListPath = "/appapi/findapplylist_ajax.php";

    // courses, VIP and orders
    public static final String vodListPath = "/appapi/vodlist_ajax.php";
    public static final String vodCatPath = "/appapi/vodcat_ajax.php";
    public static final String vodViewPath = "/appapi/vodview_ajax.php";
    public static final String buyPath = "/appapi/buy_ajax.php";
    public static final String payOrderPath = "/appapi/payorder_ajax.php";
    public static final String userOrderListPath = "/appapi/userorderlist_ajax.php";
    public static final String vipListPath = "/appapi/viplist_ajax.php";

    // news and inn
    public static final String indexListPath = "/appapi/indexlist_ajax.php";
    public static final String newsViewPath = "/appapi/newsview_ajax.php";
    public static final String newsViewClicksPath = "/appapi/newsviewclicks_ajax.php";
    public static final String feedbackZxMsgPath = "/appapi/feedback_zxmsg.php";
    public static final String kzListPath = "/appapi/kzlist_ajax.php";
    public static final String kzViewPath = "/appapi/kzview_ajax.php";
}
