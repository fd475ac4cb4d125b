// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

public class RoleInfo {

    String roleId, roleName, roleLevel, serverId, serverName, rolePower, roleLevelExt;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public void setRoleLevelExt(String roleLevelExt) { this.roleLevelExt = roleLevelExt; }

    @Override
    public String toString() {
        return "role_id=" + roleId + ", role_level=" + roleLevel + ", server_id=" + serverId;
    }
}
