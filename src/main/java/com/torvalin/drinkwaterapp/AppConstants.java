/*
 * Holds the app's shared string keys and settings as constants. These include the ad unit id,
 * "YES"/"NO" feature switches, web service URLs, data-source keys, analytics and loading-indicator
 * settings, and OAuth client values. Two long lists of session keys follow. Every field of an
 * interface is implicitly public static final, so the String fields are compile-time constants
 * copied into the classes that read them. Changing a value therefore takes effect only after those
 * classes are recompiled.
 */
package com.torvalin.drinkwaterapp;

import com.configureit.apicall.utils.IApiConstants;

/*
 * This interface is used to declare all the Constant variable.
 */

public interface AppConstants {
    /**
     * The ad unit id used when requesting banner ads.
     */
    public static final String ADMOB_API_KEY = "ca-app-pub-3940256099942544/6300978111";
    /**
     * These switches are strings, not booleans, so any check must compare against the exact text.
     * "YES" and "NO" match, but "yes" or "true" would not.
     */
    public static final String TOKEN_AUTHENTICATION = "YES";
    public static final String CHECKSUM_AUTHENTICATION = "YES";
    public static final String DATA_ENCRIPTION = "NO";
    /**
     * Relative paths such as WS_CREATE_TOKEN are appended to this base. For example, BASE_URL +
     * WS_CREATE_TOKEN gives ".../balancecheck/WS/create_token". This works because the base ends
     * with "/" and the path does not start with one.
     */
    public static final String BASE_URL = "https://api.service.example/balancecheck/";
    public static final String WS_CREATE_TOKEN = "WS/create_token";
    /**
     * These three URLs spell out the full base instead of building on BASE_URL, so changing
     * BASE_URL does not change them.
     */
    public static final String URL_GET_CITY_LIST = "https://api.service.example/balancecheck/WS/get_city_list";
    public static final String URL_GET_BRANCH_LIST = "https://api.service.example/balancecheck/WS/get_branch_list";
    public static final String URL_GET_BRANCH_DETAILS = "https://api.service.example/balancecheck/WS/get_branch_details";
    /**
     * The DS_KEY_ values are keys into data-source records. Lookups by string are case-sensitive,
     * so each value must match the stored key exactly.
     */
    public static final String DS_KEY_LANGUAGE = "Language";
    public static final String DS_KEY_SET = "set";
    public static final String DS_KEY_QUESTION_NO = "question_no";
    public static final String DS_KEY_A = "a";
    public static final String DS_KEY_P = "p";
    public static final String DS_KEY_T = "t";
    public static final String DS_KEY_R = "r";
    public static final String DS_KEY_DATE = "Date";
    /**
     * "language" and "date" differ from DS_KEY_LANGUAGE's "Language" and DS_KEY_DATE's "Date" only
     * in case, so they name different keys.
     */
    public static final String DS_KEY_LANGUAGE_1 = "language";
    public static final String DS_KEY_DATE_1 = "date";
    public static final String DS_KEY_STATE = "state";
    public static final String DS_KEY_CITY = "city";
    public static final String DS_KEY_BANK = "bank";
    public static final String DS_KEY_BRANCH = "branch";
    public static final String DS_KEY_BANK_NAME = "Bank_Name";
    /**
     * The lowercase "v" prefix and the mixed case are part of the key and must be kept as written.
     */
    public static final String DS_KEY_VLANGUAGE = "vLanguage";
    public static final String DS_KEY_VAMC = "vAMC";
    public static final String DS_KEY_TARGET = "Target";
    public static final String DS_KEY_SIZE = "Size";
    public static final String DS_KEY_UNIT = "Unit";
    public static final String DS_KEY_IMAGE = "Image";
    public static final String DS_KEY_TIME = "Time";

    /**
     * Follows the same "YES"/"NO" string convention as the authentication switches above.
     */
    public static final String GOOGLE_ANALYTICS_ENABLE = "YES";
    public static final String GOOGLE_ANALYTICS_TRACKINGID = "UA-XXXXXXXXX-X";
    public static final String GOOGLE_ANALYTICS_TRACKING_NAME = "Bank Balance";
    /*App color*/
    public static final String MY_LOADING_TEXT = "Please wait...";
    /**
     * This is an enum value rather than a String, so it is not inlined into callers the way the
     * string constants are.
     */
    public static final IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.PROGRESS_HUD;
    /**
     * Both colors are six hex digits with no leading "#". They are separate constants, so changing
     * one does not change the other.
     */
    public static final String LOADING_TEXT_COLOR = "3498db";
    public static final String ACTIVITY_COLOR = "3498db";

    //Google plus
    public static final String GOOGLE_PLUS_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    /**
     * The redirect scheme is the client id's domain parts in reverse order. For example,
     * "X.apps.googleusercontent.com" becomes "com.googleusercontent.apps.X", so editing the client
     * id means editing this value to match.
     */
    public static final String GOOGLE_PLUS_REDIRECT_URL = "com.googleusercontent.apps.YOUR_GOOGLE_CLIENT_ID:/oauthredirect";

    /**
     * Each SES_ constant's value is the lowercase form of the text after "SES_". For example,
     * SES_ADVIEW holds "adview". Whatever writes an entry and whatever reads it must use the same
     * string, so renaming a constant is harmless but changing its value breaks earlier stored
     * entries. The list is mostly alphabetical by name, and the order has no effect on the values.
     */
    public static final String SES_ADVIEW = "adview";
    public static final String SES_ALLFUNDAMC = "allfundamc";
    public static final String SES_ANOTHER_QUIZ = "another_quiz";
    public static final String SES_APPRATING = "apprating";
    public static final String SES_BALANCEHOVER = "balancehover";
    public static final String SES_BALANCERESULT = "balanceresult";
    public static final String SES_BANKATMNUM = "bankatmnum";
    public static final String SES_BANKBALANCENUM = "bankbalancenum";
    public static final String SES_BANKBRANCHHOVER = "bankbranchhover";
    public static final String SES_BANKCARENUM = "bankcarenum";
    public static final String SES_BANKDETAILSADCLICK = "bankdetailsadclick";
    public static final String SES_BANKHOLIDAYDATE = "bankholidaydate";
    public static final String SES_BANKHOLIDAYLANGUAGE = "bankholidaylanguage";
    public static final String SES_BANKHOLIDAYLANGUAGE1 = "bankholidaylanguage1";
    public static final String SES_BANKLOGO = "banklogo";
    public static final String SES_BANKNAME = "bankname";
    public static final String SES_BANKSELECTION = "bankselection";
    public static final String SES_BANKSELECTIONAD2 = "bankselectionad2";
    public static final String SES_BANKSELECTIONAD3 = "bankselectionad3";
    public static final String SES_BANKSELECTIONADCLICK = "bankselectionadclick";
    public static final String SES_BANKSELECTIONAD = "bankselectionad";
    public static final String SES_BANKSELECTIONEXIT = "bankselectionexit";
    public static final String SES_BANKSHARE = "bankshare";
    public static final String SES_BANKSHARE1 = "bankshare1";
    public static final String SES_BANKSHARE2 = "bankshare2";
    public static final String SES_BANKSHARE3 = "bankshare3";
    public static final String SES_BANKSHARE4 = "bankshare4";
    public static final String SES_BANKSHARE5 = "bankshare5";
    public static final String SES_BANKSTATEMENTNUM = "bankstatementnum";
    public static final String SES_BANKURL = "bankurl";
    /**
     * The mixed-case name still follows the lowercase-value rule, holding "bankdetailsad".
     */
    public static final String SES_BankDetailsAd = "bankdetailsad";
    public static final String SES_BDAYSHARE = "bdayshare";
    /**
     * "branch" is also the value of DS_KEY_BRANCH. Changing one constant does not change the
     * other.
     */
    public static final String SES_BRANCH = "branch";
    public static final String SES_BRANCHADDRESS = "branchaddress";
    public static final String SES_BRANCHBANK = "branchbank";
    public static final String SES_BRANCHBRANCH = "branchbranch";
    public static final String SES_BRANCHCITY = "branchcity";
    public static final String SES_BRANCHCOMMA = "branchcomma";
    public static final String SES_BRANCHHOVER = "branchhover";
    public static final String SES_BRANCHIFSC = "branchifsc";
    public static final String SES_BRANCHINPUT = "branchinput";
    public static final String SES_BRANCHLOGO = "branchlogo";
    public static final String SES_BRANCHSAVEDSTATE = "branchsavedstate";
    public static final String SES_BRANCHSTATE = "branchstate";
    public static final String SES_BRANCHURL = "branchurl";
    public static final String SES_CITYHOVER = "cityhover";
    /**
     * SES_CUP_IMAGE2 is a separate key, so the two cup image entries are stored independently.
     */
    public static final String SES_CUP_IMAGE = "cup_image";
    public static final String SES_CUP_IMAGE2 = "cup_image2";
    public static final String SES_CUP_SIZE = "cup_size";
    public static final String SES_CUP_SIZE_POPUP = "cup_size_popup";
    public static final String SES_DAY = "day";
    public static final String SES_EXPAND = "expand";
    public static final String SES_FIRSTRUN = "firstrun";
    public static final String SES_FORMAMC = "formamc";
    public static final String SES_FORMFUND = "formfund";
    public static final String SES_FORMSCODE = "formscode";
    public static final String SES_FORMTYPE = "formtype";
    public static final String SES_FORMURL = "formurl";
    public static final String SES_FRIENDNAME = "friendname";
    public static final String SES_FUND = "fund";
    public static final String SES_FUNDFORM = "fundform";
    public static final String SES_FUNDFORM1 = "fundform1";
    public static final String SES_FUNDFORM1PERCENT = "fundform1percent";
    public static final String SES_FUNDFORM2 = "fundform2";
    public static final String SES_FUNDFORM2PERCENT = "fundform2percent";
    public static final String SES_FUNDFORM3 = "fundform3";
    public static final String SES_FUNDFORM3PERCENT = "fundform3percent";
    public static final String SES_GRIDICON = "gridicon";
    public static final String SES_HOLIDAYSTATE = "holidaystate";
    public static final String SES_HOMETILE = "hometile";
    public static final String SES_IFSCHOVER = "ifschover";
    public static final String SES_INTERSTITIAL = "interstitial";
    /**
     * Holds the same text as DS_KEY_LANGUAGE_1 ("language") but not DS_KEY_LANGUAGE ("Language"),
     * because of case.
     */
    public static final String SES_LANGUAGE = "language";
    public static final String SES_LASTBANKNAME = "lastbankname";
    public static final String SES_LASTBANKLOGO = "lastbanklogo";
    public static final String SES_LOGINPARAM = "loginparam";
    public static final String SES_MARKS = "marks";
    public static final String SES_MISSEDBALANCE = "missedbalance";
    public static final String SES_MISSEDBALANCEHOVER = "missedbalancehover";
    public static final String SES_MISSEDCALLNEWUSER = "missedcallnewuser";
    public static final String SES_MISSEDCALLPOPUP = "missedcallpopup";
    public static final String SES_MISSEDHOLIDAYHOVER = "missedholidayhover";
    public static final String SES_MISSEDSTATEMENTHOVER = "missedstatementhover";
    public static final String SES_MONTH = "month";
    public static final String SES_NATIVESHOWN = "nativeshown";
    public static final String SES_NEWUSER = "newuser";
    public static final String SES_NEWUSERAD = "newuserad";
    public static final String SES_NOCAMS = "nocams";
    public static final String SES_PERMISSION = "permission";
    public static final String SES_PREVIOUSSCREEN = "previousscreen";
    /**
     * Same value as DS_KEY_QUESTION_NO. The two constants are edited independently.
     */
    public static final String SES_QUESTION_NO = "question_no";
    public static final String SES_RATINGDUMMY = "ratingdummy";
    public static final String SES_RDMONTH = "rdmonth";
    public static final String SES_RDTENURE = "rdtenure";
    public static final String SES_RDYEAR = "rdyear";
    public static final String SES_RECENTSEARCH = "recentsearch";
    public static final String SES_REGISTERPARAM = "registerparam";
    public static final String SES_RESULTACCOUNT = "resultaccount";
    public static final String SES_RESULTBALANCE = "resultbalance";
    public static final String SES_RESULTBANK = "resultbank";
    public static final String SES_RESULTFEEDBACK = "resultfeedback";
    public static final String SES_RESULTLASTCHECKED = "resultlastchecked";
    public static final String SES_RESULTLOGO = "resultlogo";
    public static final String SES_RTO = "rto";
    public static final String SES_RTO1 = "rto1";
    public static final String SES_RTO2 = "rto2";
    public static final String SES_SBIAC = "sbiac";
    public static final String SES_SBIREG = "sbireg";
    public static final String SES_SBISMS = "sbisms";
    public static final String SES_SCTYPE = "sctype";
    public static final String SES_SELECTEDDATE = "selecteddate";
    /**
     * Same value as DS_KEY_SET.
     */
    public static final String SES_SET = "set";
    public static final String SES_SHARINGDONE = "sharingdone";
    public static final String SES_STATEHOVER = "statehover";
    public static final String SES_STATSHARE = "statshare";
    public static final String SES_SUCCESS = "success";
    /**
     * "target" differs from DS_KEY_TARGET's "Target" only in case, so it is a different key
     * wherever lookups are case-sensitive. SES_UNIT and DS_KEY_UNIT differ the same way.
     */
    public static final String SES_TARGET = "target";
    public static final String SES_TIMESGROWTH1 = "timesgrowth1";
    public static final String SES_TIMESGROWTH2 = "timesgrowth2";
    public static final String SES_TWELVE = "twelve";
    public static final String SES_UNIT = "unit";
    /**
     * A separate key from SES_UNIT, so a value stored here does not overwrite the one under
     * "unit".
     */
    public static final String SES_UNIT_TEMP = "unit_temp";
    public static final String SES_USERDESIGNATION = "userdesignation";
    public static final String SES_USERNAME = "username";
    public static final String SES_USSDSETUP = "ussdsetup";
    public static final String SES_VIEWWILLDISAPPEAR = "viewwilldisappear";
    public static final String SES_WEBVIEW = "webview";
    public static final String SES_WEBVIEWCATEGORY = "webviewcategory";
    public static final String SES_WEIGHT = "weight";
    public static final String SES_YEAR = "year";
    public static final String SES_YOURNAME = "yourname";

    /**
     * A second alphabetical group that follows the same lowercase naming rule. Most of its names
     * end in FORM.
     */
    public static final String SES_AADHARFORM = "aadharform";
    public static final String SES_ACCOUNTFORM = "accountform";
    public static final String SES_ADDRESSFORM = "addressform";
    public static final String SES_AGE = "age";
    public static final String SES_AGECALCULATOR = "agecalculator";
    public static final String SES_AGESHARE = "ageshare";
    public static final String SES_AMOUNTFORM = "amountform";
    public static final String SES_COBFORM = "cobform";
    public static final String SES_DOBFORM = "dobform";
    public static final String SES_EMAILFORM = "emailform";
    public static final String SES_FATHERFORM = "fatherform";
    public static final String SES_IFSCFORM = "ifscform";
    public static final String SES_INCOMEFORM = "incomeform";
    public static final String SES_MOBILEFORM = "mobileform";
    public static final String SES_MODEFORM = "modeform";
    public static final String SES_NOMDOBFORM = "nomdobform";
    public static final String SES_NOMNAMEFORM = "nomnameform";
    public static final String SES_NOMRELATIONSHIPFORM = "nomrelationshipform";
    public static final String SES_OCCUPATIONFORM = "occupationform";
    public static final String SES_PANFORM = "panform";
    public static final String SES_PANFORM1 = "panform1";
    public static final String SES_PEPFORM = "pepform";
    public static final String SES_PLANFORM = "planform";

}
