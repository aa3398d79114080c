/*
 * Serializable public role fields filled from the game's role; the level is kept as a string.
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

/**
 * 上报的角色信息
 */
public class RoleInfoBean implements Serializable {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
}
