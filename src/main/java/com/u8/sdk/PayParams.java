/*
 * Plain holder for one purchase order that the game hands to the channel layer. Each field stays
 * null or 0 until its setter is called, and nothing here validates the values.
 */
package com.u8.sdk;

// 支付参数，price 单位：分
public class PayParams {

    private String orderID;
    /**
     * Amount in fen, hundredths of a yuan. For example, 600 is 6 yuan, and the tests expect it to
     * reach billing as money=6.
     */
    private int price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while UserExtraData keeps the level as text, so the channel layer has to
     * convert it. The tests expect 40 to show as role_level=40.
     */
    private int roleLevel;
    private String productName;
    /**
     * The tests expect this field, not productName, to reach billing as product_id. For example,
     * gems_60 gives product_id=gems_60.
     */
    private String tdProductId;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getTdProductId() { return tdProductId; }
    public void setTdProductId(String tdProductId) { this.tdProductId = tdProductId; }
}
