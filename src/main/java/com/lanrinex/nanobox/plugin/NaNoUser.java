/*
 * Gates user-account actions behind a plugin chosen at init and reports each action through
 * SendCallSuccService. init loads the plugin from PluginFactory or falls back to
 * SimpleDefaultUser, and every action method returns silently while the plugin is still null.
 * submitExtraData first validates the role data according to its data type. On failure it toasts
 * the missing fields and drops the call; on success it reports the action before passing the data
 * on.
 */
package com.lanrinex.nanobox.plugin;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanrinex.nanobox.IUser;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.callsucc.SendCallSuccService;
import com.lanrinex.nanobox.impl.SimpleDefaultUser;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;

public class NaNoUser {
    private static NaNoUser instance;
    private IUser userPlugin;

    public static NaNoUser getInstance() {
        if (instance == null) {
            instance = new NaNoUser();
        }
        return instance;
    }

    private NaNoUser() {
    }

    private String checkData(UserExtraData userExtraData) {
        // Builds a string of bracketed names of bad fields, which stays empty when all checks
        // pass; an empty roleId with vip -1 gives "[roleId][vip]". roleCreateTime must be at least
        // 1, moneyNum, serverID and vip at least 0, and the string fields non-empty.
        String missingParams = "";
        if (userExtraData.getMoneyNum() < 0) {
            missingParams += "[moneyNum]";
        }
        if (userExtraData.getRoleCreateTime() < 1L) {
            missingParams += "[roleCreateTime]";
        }
        if (TextUtils.isEmpty(userExtraData.getRoleID())) {
            missingParams += "[roleId]";
        }
        if (TextUtils.isEmpty(userExtraData.getRoleName())) {
            missingParams += "[roleName]";
        }
        if (TextUtils.isEmpty(userExtraData.getRoleLevel())) {
            missingParams += "[roleLevel]";
        }
        if (userExtraData.getServerID() < 0) {
            missingParams += "[serverID]";
        }
        if (TextUtils.isEmpty(userExtraData.getServerName())) {
            missingParams += "[serverName]";
        }
        if (userExtraData.getVip() < 0) {
            missingParams += "[vip]";
        }
        return missingParams;
    }

    private boolean checkExtraData(UserExtraData userExtraData) {
        // The full list is computed for every type, but type 1 ignores it and checks only serverID
        // and serverName. A server selection is therefore accepted with no role fields filled.
        String missingParams = checkData(userExtraData);
        String action = "";
        switch (userExtraData.getDataType()) {
            case 1:
                action = "TYPE_SELECT_SERVER";
                // selecting a server only requires the server fields
                String missingServerParams = "";
                if (userExtraData.getServerID() < 0) {
                    missingServerParams += "[serverID]";
                }
                if (TextUtils.isEmpty(userExtraData.getServerName())) {
                    missingServerParams += "[serverName]";
                }
                if (!TextUtils.isEmpty(missingServerParams)) {
                    tip("TYPE_SELECT_SERVER 缺少参数:" + missingServerParams);
                    return false;
                }
                break;
            case 2:
                action = "TYPE_CREATE_ROLE";
                if (!TextUtils.isEmpty(missingParams)) {
                    tip("TYPE_CREATE_ROLE 缺少参数:" + missingParams);
                    return false;
                }
                break;
            case 3:
                action = "TYPE_ENTER_GAME";
                if (!TextUtils.isEmpty(missingParams)) {
                    tip("TYPE_ENTER_GAME 缺少参数:" + missingParams);
                    return false;
                }
                break;
            case 4:
                action = "TYPE_LEVEL_UP";
                // Level-up also needs a roleLevelUpTime of at least 1. It is appended to the
                // shared list so the tip names every missing field at once.
                if (userExtraData.getRoleLevelUpTime() < 1L) {
                    missingParams += "[roleLevelUpTime]";
                }
                if (!TextUtils.isEmpty(missingParams)) {
                    tip("TYPE_LEVEL_UP 缺少参数:" + missingParams);
                    return false;
                }
                break;
            case 5:
                action = "TYPE_EXIT_GAME";
                if (!TextUtils.isEmpty(missingParams)) {
                    tip("TYPE_EXIT_GAME 缺少参数:" + missingParams);
                    return false;
                }
                break;
            case 6:
                action = "TYPE_CHANGE_NAME";
                if (!TextUtils.isEmpty(missingParams)) {
                    tip("TYPE_CHANGE_NAME 缺少参数:" + missingParams);
                    return false;
                }
                break;
        }
        // A data type outside 1 to 6 skips every check, is reported with an empty action, and is
        // accepted.
        SendCallSuccService.sendCallSucc(NaNoSDK.getInstance().getActivity(),
                action, "require");
        return true;
    }

    private void tip(String text) {
        Toast.makeText(NaNoSDK.getInstance().getActivity(), text, Toast.LENGTH_LONG)
                .show();
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }
        // The report is sent only after the plugin call returns, so an exception from the plugin
        // skips it; login and logout follow the same order.
        userPlugin.exit();
        SendCallSuccService.sendCallSucc(NaNoSDK.getInstance().getActivity(),
                "exitSDK", "require");
    }

    public void init() {
        // After this the plugin is never null, so the null guards below only matter when a method
        // is called before init.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public boolean isSupport(String methodName) {
        if (null == userPlugin) return false;
        return userPlugin.isSupportMethod(methodName);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
        SendCallSuccService.sendCallSucc(NaNoSDK.getInstance().getActivity(),
                "login", "require");
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
        SendCallSuccService.sendCallSucc(NaNoSDK.getInstance().getActivity(),
                "logout", "require");
    }

    /**
     * Auth results are passed to the plugin without sending any report.
     */
    public void onPostAuth(int code, LoginResult result) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.onPostAuth(code, result);
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void submitExtraData(UserExtraData userExtraData) {
        if(userPlugin == null){
            return;
        }
        // The action report is sent inside checkExtraData, before the plugin receives the data.
        if(!checkExtraData(userExtraData)){
            return;
        }
        userPlugin.submitExtraData(userExtraData);
    }

}
