/*
 * Sends a game role's ID, name, server, level, VIP level, party and balance to the server in one
 * blocking request. The outcome is only logged, so callers get no signal of success or failure.
 */
package com.torrora.android.sdk.product;

import android.content.Context;
import android.util.Log;

import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.net.OrderApi;
import com.torrora.android.sdk.net.RequestBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class RoleSubmitter {
    /**
     * Runs on the caller's thread. Any exception, such as a null role object or a response missing
     * the result key, is caught and only logged.
     */
    public static void submitRoleInfo(final Context context, final String uid, final QGRoleInfo qgRoleInfo) {
        try {
            Log.d("QGUserToken", "setGameRoleInfo");
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", uid); //	用户ID
            params.put("gameRoleId", qgRoleInfo.getRoleId());
            params.put("gameRoleName", qgRoleInfo.getRoleName());
            params.put("serverName", qgRoleInfo.getServerName());
            Log.d("QGUserToken", "uid、gameRoleId、gameRoleName、serverName为必传参数！");
            params.put("gameRoleLevel", qgRoleInfo.getRoleLevel());
            params.put("vipLevel", qgRoleInfo.getVipLevel());
            params.put("partyName", qgRoleInfo.getRolePartyName()); //角色所属帮派名称
            params.put("gameRoleBalance", qgRoleInfo.getRoleBalance()); //	角色金币数量,游戏内部货币数量
            JSONObject result = OrderApi.submitRole(RequestBuilder.build(context, params));
            boolean success = result.getBoolean("result");
            if (success) {
                Log.d("QGUserToken", "submit success!");
            } else {
                // A failure response without an error key throws here and falls to the catch
                // block's log line.
                Log.d("QGUserToken", "submit fail :" + result.getString("error"));
            }
        } catch (Exception e) {
            Log.d("QGUserToken", "submit exception!");
        }
    }
}
