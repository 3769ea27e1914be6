/*
 * Holds the app's fixed settings as compile-time constants. Most are content-list addresses on one
 * server, told apart by their catid value. There are also a site home address, a phone dial URI, a
 * preferences file name, a table and a database name, integer codes, and sharing app ids. Some
 * addresses are templates: braces mark a value to be substituted, and EVENTS ends with a time
 * parameter that has no value. Nothing here is computed.
 */
package com.bradevio.ee.zhiwuyuan.config;

public class AppConfig {
	/**
	 * Name of the SharedPreferences file that every PreUtil method opens.
	 */
	public final static String PRE_NAME = "zwy";
	public static final String Place = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=64";
	/**
	 * Identical to Place, so both constants point at the same list.
	 */
	public static final String YUYIN = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=64";
	public static final String HCDASHI = "";
	/**
	 * Shares catid 166 with EVENTS, which adds a time parameter.
	 */
	public static final String EXERCISETIMER ="http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=166";
	public static final String TEL = "tel:02700000000";//植物园
	public static final String LOADING = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=183";
	public static final String BACKGROUND = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=182";
	public static final String NEWS = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=232";
	public static final String ANIMAL_REDAI = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=89";
	public static final String PLACES_ERDAI = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=79";
	public static final String PLACES_JIDI = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=78";
	public static final String ABOUT_WS = "http://ee.vendor.example/c/post/view/id/562/appid/2";	
	public static final String KEPU_BAODAO = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=168";	

	/**
	 * Ends with time= and no value, so a time string has to be appended before use.
	 */
	public static final String EVENTS = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=166&time=";
	public static final String Gardens = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=162";	
	public static final String HOMEURL = "http://www.garden.example/";
	public static final String HOMEJIANJIE ="http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=161" ;//首页简介
	public static final String PHOTOGRAPHY ="http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=165";
	public static final String FLORALDYNAMIC = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=164" ;
	   
	public static final String TABLE_NEWS = "NewsList";

	/**
	 * ERWEI_SC through BAODAO are the consecutive values 101 to 106, and CAP_RETURN and
	 * MESSAGE_SERVER are 1001 and 1002. The groups do not overlap, so a new code must not reuse
	 * any of these values.
	 */
	public static final int ERWEI_SC = 101;
	
	public static final int CLOCK_SC = 102;
	public static final int VOICE_SC = 103;
	public static final int HOME_SC = 104;
	public static final int NOICE = 105;
	public static final int BAODAO = 106;
	public static final int CAP_RETURN = 1001;
	public static final int MESSAGE_SERVER = 1002;
	/**
	 * 0, 1 and 2 form their own set, independent of the codes above.
	 */
	public static final int ITEM5_KEPU =0;
	public static final int   ITEM5_YUGAO=1;
	public static final int ITEM5_NEW =2;
	/**
	 * {newver} must be replaced with a version before the address is requested.
	 */
	public static final String DOWNLOAD_APK = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=152&sys=android&ver={newver}/";
	/**
	 * {currver} takes the current version; like DOWNLOAD_APK, it ends with a slash after the
	 * query.
	 */
	public static final String APP_VERSION_URL = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=153&act=chk&ver={currver}&sys=android/";// 获取版本号
	/**
	 * {last} must be substituted before use; the braces are not valid in a query as they stand.
	 */
	public static final String APP_SERVERMESSAGE_URL = "http://wcm.vendor.example/index.php?m=content&c=index&a=lists&catid=154&last={last}";
	public static final String BOOKING = "http://wcm.vendor.example/index.php?m=api&c=tickets&a=add&catid=175";
	
	public static final String DB_NAME="haichang";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
