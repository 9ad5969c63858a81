/*
 * Carries the player's role and game server with an order to the payment screen inside an Intent,
 * as eight strings. writeToParcel and CREATOR must list the fields in the same order, roleId
 * through serverName. The parcel stores values only, so a field moved in one list but not the
 * other comes back under the wrong name. The payment screen copies five of these fields into its
 * saved order record: roleId, roleName, roleLevel, serverId and serverName.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 角色信息: the game's role and the server it plays on.
 */
public class QGRoleInfo implements Parcelable {
    /**
     * Reads in exactly the order that writeToParcel writes. Any string written as null is read
     * back as null.
     */
    public static final Parcelable.Creator<QGRoleInfo> CREATOR = new Parcelable.Creator<QGRoleInfo>() {
        @Override
        public QGRoleInfo createFromParcel(Parcel in) {
            QGRoleInfo info = new QGRoleInfo();
            info.roleId = in.readString();
            info.roleName = in.readString();
            info.roleLevel = in.readString();
            info.vipLevel = in.readString();
            info.rolePartyName = in.readString();
            info.roleBalance = in.readString();
            info.serverId = in.readString();
            info.serverName = in.readString();
            return info;
        }

        @Override
        public QGRoleInfo[] newArray(int size) {
            return new QGRoleInfo[size];
        }
    };

    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String rolePartyName;
    /**
     * Kept as text, not as a number, and parceled with writeString like every other field here.
     */
    public String roleBalance;
    public String serverId;
    public String serverName;

    /**
     * 0 because the parcel carries only strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(roleId);
        out.writeString(roleName);
        out.writeString(roleLevel);
        out.writeString(vipLevel);
        out.writeString(rolePartyName);
        out.writeString(roleBalance);
        out.writeString(serverId);
        out.writeString(serverName);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRolePartyName() {
        return rolePartyName;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
