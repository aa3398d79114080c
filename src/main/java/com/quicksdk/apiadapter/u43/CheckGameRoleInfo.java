/*
 * Copies the server and role fields from the host's GameRoleInfo into a RoleInfoBean, one by one,
 * and submits it.
 */
package com.quicksdk.apiadapter.u43;

import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.bean.RoleInfoBean;
import com.quicksdk.entity.GameRoleInfo;

/**
 * 把游戏的角色信息上报给sdk
 */
public class CheckGameRoleInfo {

	/**
	 * A null gameRoleInfo throws at the first getter, before anything is submitted.
	 */
	public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
		RoleInfoBean roleInfoBean = new RoleInfoBean();
		roleInfoBean.serverId = gameRoleInfo.getServerID();
		roleInfoBean.serverName = gameRoleInfo.getServerName();
		roleInfoBean.roleId = gameRoleInfo.getGameRoleID();
		roleInfoBean.roleName = gameRoleInfo.getGameRoleName();
		roleInfoBean.roleLevel = gameRoleInfo.getGameRoleLevel();
		// Passing null as the listener means no submit result comes back to this caller.
		PubuPay.submitGameRoleData(roleInfoBean, null);
	}
}
