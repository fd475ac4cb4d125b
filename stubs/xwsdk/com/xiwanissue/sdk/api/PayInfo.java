// Stand-in for the channel's SDK.
package com.xiwanissue.sdk.api;

public class PayInfo {

    String orderId, serverId, serverName, roleId, roleName, roleLevel, ext, productName, productId, roleLevelExt, rolePower;
    int money, buyNum;

    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setMoney(int money) { this.money = money; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setExt(String ext) { this.ext = ext; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setRoleLevelExt(String roleLevelExt) { this.roleLevelExt = roleLevelExt; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }

    @Override
    public String toString() {
        return "order_id=" + orderId + ", money=" + money + ", product_id=" + productId + ", role_level=" + roleLevel;
    }
}
