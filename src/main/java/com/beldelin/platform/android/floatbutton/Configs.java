/*
 * Holds the floating button's settings as mutable statics: sizes, poll interval, menu colours, and
 * the URLs and texts that depend on the region. init fills the region fields for the keys "tw" and
 * "cn" and returns true. Any other key leaves them unchanged and returns false. Until a known key
 * is given, the URL and tab fields stay empty and the two text fields stay null.
 */
package com.beldelin.platform.android.floatbutton;

import com.beldelin.platform.android.floatbutton.common.Utility;

public class Configs {
	// 悬浮按钮大小
	public static float floatButtonViewWidth = 40;
	public static float floatButtonViewHeight =40;
	// PopWindow大小
	public static float popWindowWidth = 40;
	public static float popWindowHeight =40;
	
	
	public static float  popWindowItemWidth =50;
	// 初始显示的数据
	public static String defaultTabs = "";
	public static String AssetsDirName = "";
	// 调用远程服务的地址
	public static String GetNewMsgUrl = "";
	public static String InstallActUrl = "";
	// 查询时间
	public static int GetNewMsgTime = 30000;
	public static String newMessageDImg = "newmessages.png";
	public static String messageDImg = "messages.png";
	public static String CookieDomain = "";
	/**
	 * "#rrggbb" strings passed to Color.parseColor each time the menu opens.
	 */
	public static final class DefaultColor{
		public  static final String layoutDefaultColor = "#18a4d8"; 
		public  static final String layoutMenuDefaultColor = "#18a4d8";
		public  static final String layoutMenuPressedColor = "#106998";
	}
	public static String FLOAT_BUTTON_LANG_1;
	public static String FLOAT_BUTTON_LANG_2;
	public static boolean init(String key){
		// Calling equals on the literal keeps a null key from throwing. Both branches set the same
		// fields, so switching region overwrites every region value.
		if ("tw".equals(key)) {
			defaultTabs = "[{\"name\":\"粉絲頁\",\"imgUrl\":\"kunlunFloatButtonView/pointsFree.png\",\"locationUrl\":\"http://api.gamehub-tw.example/?act=Convert.getGameWall\"},{\"name\":\"好友圈\",\"imgUrl\":\"kunlunFloatButtonView/forum.png\",\"locationUrl\":\"http://api.gamehub-tw.example/?act=Notice.forum\"},{\"name\":\"消息中心\",\"imgUrl\":\"kunlunFloatButtonView/customerService.png\",\"locationUrl\":\"http://api.gamehub-tw.example/?act=Notice.cs\"},{\"name\":\"任務中心\",\"imgUrl\":\"kunlunFloatButtonView/pointsMall.png\",\"locationUrl\":\"http://api.gamehub-tw.example/?act=Convert.main\"}]";
	    	Utility.AssetsDirName = "beldelinFloatButtonViewTw";
	    	Utility.AssetsDefaultDirName = "beldelinFloatButtonView";
	    	GetNewMsgUrl = "https://api.gamehub-tw.example/?act=Notice.getNewMessage";
	    	InstallActUrl = "https://api.gamehub-tw.example/?act=Convert.install";
	    	CookieDomain = ".gamehub-tw.example";
	    	FLOAT_BUTTON_LANG_1 ="網絡連接失敗，請檢查您的網絡。";
	    	FLOAT_BUTTON_LANG_2 ="回到遊戲";
			return true;
		}
		if ("cn".equals(key)) {
			defaultTabs = "[{\"name\":\"赚积分\",\"imgUrl\":\"kunlunFloatButtonView/pointsFree.png\",\"locationUrl\":\"http://api.gamehub-cn.example/?act=Convert.getGameWall\"},{\"name\":\"论坛\",\"imgUrl\":\"kunlunFloatButtonView/forum.png\",\"locationUrl\":\"http://api.gamehub-cn.example/?act=Notice.forum\"},{\"name\":\"客服\",\"imgUrl\":\"kunlunFloatButtonView/customerService.png\",\"locationUrl\":\"http://api.gamehub-cn.example/?act=Notice.cs\"},{\"name\":\"积分商城\",\"imgUrl\":\"kunlunFloatButtonView/pointsMall.png\",\"locationUrl\":\"http://api.gamehub-cn.example/?act=Convert.main\"}]";
	    	Utility.AssetsDirName = "beldelinFloatButtonViewCn";
	    	Utility.AssetsDefaultDirName = "beldelinFloatButtonView";
	    	GetNewMsgUrl = "https://api.gamehub-cn.example/?act=Notice.getNewMessage";
	    	InstallActUrl = "https://api.gamehub-cn.example/?act=Convert.install";
	    	CookieDomain = ".gamehub-cn.example";
	    	FLOAT_BUTTON_LANG_1 ="网络连接失败，请检查您的网络。";
	    	FLOAT_BUTTON_LANG_2 ="回到游戏";
			return true;
		}
		return false;
	}
}
