/*
 * Builds endpoint URLs by appending fixed paths to a static base address that setBase and
 * setPlatform overwrite, so the getters reflect whichever setter was called last.
 */
package com.lanlatec.gamejar.net;

public class DmwSdkApi {
	private static String BASE = "https://h5.gamehub.example";

	public static void setBase(boolean isDebug){
		if(isDebug){
			BASE = "https://h5.gamehub.example";
		}else{
			BASE = "https://h5.gamehub.example";
		}
	}
	/**
	 * Platform values other than these two leave the base as it was.
	 */
	public static void setPlatform(String platform){
		if("1912".equals(platform)){
			BASE = "https://h5.gamehub.example";
		}else if("43u".equals(platform)){
			BASE = "https://h5.playsite.example";
		}
	}

	public static String RESPONSE_SUCCESS = "100";

	public static String getGetLastedSdkVersion() {
		return BASE+"/Api/getVersion"; //获取最新SDK版本
	}

	public static String getGameData() {
		return BASE+"/cpserver/gameData.shtml"; //获取游戏数据
	}
}
