/*
 * Shared constants for the app: numeric result and action codes, string keys for cached login,
 * test-type and tips values, directory and photo file names built from one app folder, and request
 * URLs that all resolve to one root. The path constants are relative and get a storage root
 * prepended by callers such as Util.initApp.
 */
package com.dorvinia.moodoo.tools;

public class Config {

	/**
	 * The result codes sit at 1000 and 1001, outside the range of the action codes below.
	 */
	public static final int FAILURE = 1001;
	public static final int SUCCESS = 1000;

	/**
	 * 启动页面阻断 记录
	 */
	public static final int ACTION_LOADING = 1;
	/**
	 * The action codes here are pairwise distinct (1 to 10, plus 55), so a new code should avoid
	 * these values to stay distinguishable.
	 */
	public static final int ACTION_EDIT_USERINFO = 8;
	public static final int ACTION_REPORT = 9;
	public static final int ACTION_tips = 10;
	
	/**
	 * 注册 记录
	 */
	public static final int ACTION_REG = 2;
	public static final int ACTION_LOADING_ED = 3;
	public static final int ACTION_LOGIN = 4;
	
	/**
	 * 头像上传 记录
	 */
	public static final int ACTION_UPLOAD_HEAD = 5;
	public static final int ACTION_UPLOAD_HEAD_CLOSE = 55;
	public static final int ACTION_LIST = 6;
	/**
	 * 测试相片上传 记录
	 */
	public static final int ACTION_UPLOAD_TESTPHOTO = 7;
	

	/**
	 * 本地XML文件配置
	 */
	public static String SP_XML = "JLG";

	/**
	 * 缓存登陆信息KEY值
	 */
	public static String USERNAME = "username";
	/**
	 * Stored values are looked up by these exact strings, so changing one (for example the
	 * "birthday" behind BRITHDAY) leaves values written under the old key unreachable.
	 */
	public static String BRITHDAY = "birthday";
	public static String PWD = "password";
	public static String MAIL = "mail";
	public static String UID = "UID";
	public static String USERID = "userid";
	
	/**
	 * 缓存TESTTYPE
	 */
	public static String TESTTYPE = "testType";
	/**
	 * 缓存TIPS
	 */
	public static String TIPS_TITLE = "tips_title";
	public static String TIPS_CONTENT = "tips_content";

	/**
	 * 文件目录
	 */
	public static final String DIR_APP = "/moodoo";
	/**
	 * Each directory begins with "/" and is appended to a root, for example "/mnt/sdcard" +
	 * "/moodoo/pic"; the PHOTO_ names also start with "/" so they append straight onto one of
	 * these directories.
	 */
	public static final String DIR_PIC = DIR_APP + "/pic";
	public static final String DIR_PIC_EDIT = DIR_APP + "/cut";
	public static final String DIR_XML = DIR_APP + "/data";
	public static final String PHOTO_HEAD_O = "/myhead_original.jpg";
	public static final String PHOTO_HEAD_120x160 = "/myhead_120x160.jpg";
	public static final String PHOTO_TEST_120x160 = "/testPhoto_120x160.jpg";
	public static final String PHOTO_TEST_O = "/testPhoto_original.jpg";

	/**
	 * 本地文件
	 */
	public static final int Get_userid = 1;

	/**
	 * This resolves to "/moodoo/data/getUserId.xml", inside DIR_XML, which Util.initApp creates.
	 */
	public static final String File_get_userid = DIR_XML + "/getUserId.xml";

	public static final String File_GET_REPORT = DIR_XML + "/report.xml";

	/**
	 * URL
	 */
	// the system property moodoo.url points the app at another server, such as the stub in stubs/
	public static final String URL_ROOT = System.getProperty("moodoo.url", "https://www.service-host.example/api/phone.php");
	/**
	 * URL_ROOT is read once when Config is loaded, so setting the property later has no effect,
	 * and all nine URL constants are that same string.
	 */
	public static final String URL_REG = URL_ROOT;
	public static final String URL_LOGIN = URL_ROOT;
	public static final String URL_UPLOAD_PIC = URL_ROOT;
	public static final String URL_GET_ID = URL_ROOT;
	public static final String URL_UPLOAD_INFO = URL_ROOT;
	public static final String URL_EIDT_ICON = URL_ROOT;
	public static final String URL_GET_REPORT = URL_ROOT;
	public static final String URL_GET_REPORT_LIST = URL_ROOT;
	public static final String URL_PASSWORD_BACK = URL_ROOT;
}
