/*
 * Connects the game's channel service interface to the SDK singletons (Platform, Sdk, User,
 * Payment, Extend). init registers one notifier per SDK event on Platform and then starts Sdk.
 * Each notifier turns its SDK result into a call on the ChannelServiceCallback held in
 * mChannelCallback, checking for null every time. Requests from the game arrive as JSON strings
 * for pay and role reports and are turned into GameRoleInfo and OrderInfo objects for the SDK. Two
 * fields carry state between calls: switchSdkUserInfo holds an account from a successful switch
 * until the next login returns it, and roleCTime holds the last reported role creation time for
 * pay. Results reach the game only after init has stored the callback and registered the
 * notifiers.
 */
package com.ixralio.bzqy.channel.qk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yhyzuc.Extend;
import com.yhyzuc.Payment;
import com.yhyzuc.Platform;
import com.yhyzuc.Sdk;
import com.yhyzuc.User;
import com.yhyzuc.entity.GameRoleInfo;
import com.yhyzuc.entity.OrderInfo;
import com.yhyzuc.entity.UserInfo;
import com.yhyzuc.notifier.ExitNotifier;
import com.yhyzuc.notifier.InitNotifier;
import com.yhyzuc.notifier.LoginNotifier;
import com.yhyzuc.notifier.LogoutNotifier;
import com.yhyzuc.notifier.PayNotifier;
import com.yhyzuc.notifier.SwitchAccountNotifier;
import com.ixralio.bzqy.common.AppGlobals;
import com.ixralio.bzqy.common.interfaces.BaseChannelService;
import com.ixralio.bzqy.common.interfaces.ChannelServiceCallback;
import com.ixralio.bzqy.common.interfaces.SdkUserInfo;
import com.ixralio.bzqy.common.utils.Logger;
import com.ixralio.bzqy.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * mChannelCallback is not declared here, so it comes from BaseChannelService; every SDK result is
 * routed through it, and none of the notifiers forwards anything while it is null.
 */
public class ChannelServiceImpl extends BaseChannelService {
    /**
     * SDK productCode
     */
    public static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";
    /**
     * SDK productKey
     */
    public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";

    // 切换账号成功后缓存的用户信息，下次登录时直接使用
    private SdkUserInfo switchSdkUserInfo;
    /**
     * Last role creation time taken from a setGameData report. 0 means none is known, and pay then
     * leaves the create time unset. Logout and account switch reset it to 0, so a new account
     * never sends the previous account's value.
     */
    private long roleCTime = 0;

    @Override
    public void init(Activity activity, ChannelServiceCallback callback) {
        Logger.i("init");
        // A null activity returns without storing the callback or registering notifiers, so no
        // init result is ever reported.
        if (activity == null) {
            return;
        }

        // The callback is stored before the notifiers are registered and before Sdk init, so an
        // init result that arrives during init already finds it.
        this.mChannelCallback = callback;

        Platform.getInstance().setIsLandScape(true);// 横屏
        // Notifiers are registered before Sdk init so the init notifier is in place when the SDK
        // reports its result.
        setListener(activity);
        Sdk.getInstance().init(activity, PRODUCT_CODE, PRODUCT_KEY);
    }

    /**
     * Registers all six notifiers in one chained call on Platform. The final activity is captured
     * only for the switch-account fallback, which shows a toast and logs out.
     */
    private void setListener(final Activity activity) {
        Platform.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        Logger.i("init success");
                        if (mChannelCallback != null) {
                            mChannelCallback.onInitSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Logger.i("init fail. " + code + " " + msg);
                        if (mChannelCallback != null) {
                            // Only the error code reaches the game; the message is only logged.
                            mChannelCallback.onInitFail(code);
                        }

                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A success with null userInfo is reported to the game as a login failure,
                        // not a success.
                        if (userInfo != null) {
                            Logger.i("login success" + "\n\r" + "uid:  " + userInfo.getUID() + "\n\r"
                                    + "userName:  " + userInfo.getUserName());

                            SdkUserInfo sdkUserInfo = new SdkUserInfo();
                            sdkUserInfo.userId = userInfo.getUID();
                            sdkUserInfo.userName = userInfo.getUserName();
                            // The timestamp is always the fixed string "0". The channel type is
                            // turned into a string by concatenating it with "".
                            sdkUserInfo.timestamp = "0";
                            sdkUserInfo.token = userInfo.getToken();
                            sdkUserInfo.channelCode = "" + Extend.getInstance().getChannelType();
                            if (mChannelCallback != null) {
                                mChannelCallback.onLoginSuccess(sdkUserInfo);
                            }
                        } else {
                            Logger.e("login success, but userInfo is null");
                            if (mChannelCallback != null) {
                                mChannelCallback.onLoginFail("quick sdk login success, but userInfo is null");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Logger.e("login fail. " + code + " " + msg);
                        if (mChannelCallback != null) {
                            mChannelCallback.onLoginFail(code);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger.i("login cancel");
                        if (mChannelCallback != null) {
                            mChannelCallback.onLoginCancel();
                        }
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        // Clears the cached creation time so the next account's pay does not send
                        // it.
                        roleCTime = 0;
                        Logger.i("logout success");
                        if (mChannelCallback != null) {
                            mChannelCallback.onLogoutSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Logger.e("logout fail. " + code + " " + msg);
                        if (mChannelCallback != null) {
                            mChannelCallback.onLogoutFail(code);
                        }
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Runs before the null check, so even a switch that ends in the null
                        // fallback clears the creation time.
                        roleCTime = 0;
                        Logger.i("switch accout success");
                        if (userInfo != null) {

                            // The new account is cached instead of being reported as a login here;
                            // the next login() call returns it without showing the SDK login.
                            switchSdkUserInfo = new SdkUserInfo();
                            switchSdkUserInfo.userId = userInfo.getUID();
                            switchSdkUserInfo.userName = userInfo.getUserName();
                            switchSdkUserInfo.timestamp = "0";
                            switchSdkUserInfo.token = userInfo.getToken();
                            switchSdkUserInfo.channelCode = "" + Extend.getInstance().getChannelType();
                            if (mChannelCallback != null) {
                                // The game is told the old account logged out. Its next login()
                                // call then receives the cached switched account.
                                mChannelCallback.onLogoutSuccess();
                            }
                        } else {
                            Logger.e("switch accout success, but userInfo is null");
                            ToastUtils.showCenter(activity, "切换账号回调成功，但返回userInfo为空");
                            // With no account to cache, this runs a full logout, and its result
                            // arrives through the LogoutNotifier above.
                            logout(activity);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // A failed or cancelled switch is only logged; the game gets no callback
                        // in either case.
                        Logger.e("switch accout fail. " + code + " " + msg);
                    }

                    @Override
                    public void onCancel() {
                        Logger.i("switch accout cancel");
                    }

                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String rechargeId, String paymentChannel, String orderAmount) {
                        // The recharge ID, payment channel and amount are ignored; the game only
                        // learns that the payment succeeded.
                        Logger.i("pay success");
                        if (mChannelCallback != null) {
                            mChannelCallback.onPaySuccess();
                        }
                    }

                    @Override
                    public void onFailed(String orderId, String code, String msg) {
                        // The orderId passed here is logged as the game's own order ID; only the
                        // code is forwarded.
                        Logger.e("pay fail. cpOrderID=" + orderId + " " + code + " " + msg);
                        if (mChannelCallback != null) {
                            mChannelCallback.onPayFail(code);
                        }
                    }

                    @Override
                    public void onCancel(String rechargeId) {
                        Logger.i("pay cancel");
                        if (mChannelCallback != null) {
                            mChannelCallback.onPayCancel();
                        }
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // Exit results are forwarded from the ExitNotifier; exit() itself reports
                        // nothing.
                        Logger.i("exit success");
                        if (mChannelCallback != null) {
                            mChannelCallback.onExitSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Logger.e("exit fail. " + code + " " + msg);
                        if (mChannelCallback != null) {
                            mChannelCallback.onExitFail(code);
                        }
                    }
                });

    }

    @Override
    public void login(Activity activity) {
        Logger.i("login");
        if (activity == null) {
            return;
        }
        // A cached switch account is used once and then cleared, so the login after that goes
        // through User.login and the SDK login again.
        if (switchSdkUserInfo != null) {
            Logger.i("直接登录校验");
            if (mChannelCallback != null) {
                // This fires synchronously, inside login(), unlike the normal path, where the
                // result comes later through the LoginNotifier.
                mChannelCallback.onLoginSuccess(switchSdkUserInfo);
            }
            switchSdkUserInfo = null;
        } else {
            User.getInstance().login(activity);
        }
    }

    @Override
    public void pay(final Activity activity, String jsonStr) {
        Logger.i("pay");
        if (activity == null) {
            return;
        }
        // Any missing required key, or any parse error, ends in the catch below as a pay failure.
        try {
            // Missing keys make getString or getInt throw. For example, input with price "6.00"
            // and coinNum 60 gives price 6.0 and buyNum 60.
            JSONObject jsonObject = new JSONObject(jsonStr);
			// The price is read as a string and parsed as a double, so a value such as "abc"
			// throws NumberFormatException and ends in the catch.
			double price = Double.parseDouble(jsonObject.getString("price"));
			int buyNum = jsonObject.getInt("coinNum");
            String productId = jsonObject.getString("productId");
            String productName = jsonObject.getString("productName");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLevel = jsonObject.getString("roleLevel");
            String vipLevel = jsonObject.getString("vip");
            // 联运订单号
            String orderId = jsonObject.getString("orderID");
            // optString returns an empty string when productDesc is absent, and the goods
            // description then falls back to productName.
            String productDesc = jsonObject.optString("productDesc");


			GameRoleInfo roleInfo = new GameRoleInfo();
			// 角色所在的服务器ID
			roleInfo.setServerID(serverId);
			// 角色所在的服务器名称
			roleInfo.setServerName(serverName);
			// 角色名
			roleInfo.setGameRoleName(roleName);
			// 角色ID
			roleInfo.setGameRoleID(roleId);
			// 用户等级
			roleInfo.setGameUserLevel(roleLevel);
			// 用户vip等级
			roleInfo.setVipLevel(vipLevel);
			// The balance and party name are sent empty on pay; only reportRoleInfo sends real
			// balance values.
			roleInfo.setGameBalance("");
            // 联盟（如无，可传空）
            roleInfo.setPartyName("");
            // The creation time is only set after a report gave a positive roleCTime. Otherwise
            // the field is left unset rather than sent as "0".
            if(roleCTime > 0) {
                roleInfo.setRoleCreateTime("" + roleCTime);
            }

			OrderInfo orderInfo = new OrderInfo();
			// 订单号
			orderInfo.setCpOrderID(orderId);
			// 商品ID
			orderInfo.setGoodsID(productId);
			// 商品名
			orderInfo.setGoodsName(productName);
			// 商品描述
			orderInfo.setGoodsDesc(TextUtils.isEmpty(productDesc)? productName : productDesc);
			// buyNum comes from coinNum, and price is passed as the total amount, not multiplied
			// by the count.
			orderInfo.setCount(buyNum);
			// 订单总额
			orderInfo.setAmount(price);
            // The order ID is sent twice: as the CP order ID and as the extras parameter.
            orderInfo.setExtrasParams(orderId);

			// The outcome arrives later through the PayNotifier registered in setListener.
			Payment.getInstance().pay(activity, orderInfo, roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("pay exception: "+e.getMessage());
            if (mChannelCallback != null) {
                mChannelCallback.onPayFail(e.getMessage());
            }
        }
    }

    @Override
    public void reportRoleInfo(Activity activity, String jsonStr) {
        if (activity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String name = jsonObject.getString("name");
            // Only reports named setGameData are handled; any other name is ignored without a
            // callback or log.
            if (name.equals("setGameData")) {
                // dataType selects the SDK call further down: 2 or 3 sends a role creation, 4 or 5
                // sends an enter or level-up. Any other value builds roleInfo but sends nothing.
                int dataType = jsonObject.getInt("dataType");
                JSONObject gameData = jsonObject.getJSONObject("gameData");
                String serverId = gameData.getString("serverId");
                String serverName = gameData.getString("serverName");
                String roleName = gameData.getString("roleName");
                String roleId = gameData.getString("roleId");
                // level, vip and gamemoney default to 0 when absent. For example, a report without
                // vip sends VIP level "0".
                int roleLevel = gameData.optInt("level");
                int vipLevel = gameData.optInt("vip");
                int gameMoney = gameData.optInt("gamemoney");

                // optLong gives 0 when roleCTime is missing, so the SDK then receives create time
                // "0".
                long createRoleTime = gameData.optLong("roleCTime");
                long rolePower = gameData.optLong("zhanli");

                GameRoleInfo roleInfo = new GameRoleInfo();
                // 角色所在的服务器ID
                roleInfo.setServerID(serverId);
                // 角色所在的服务器名称
                roleInfo.setServerName(serverName);
                // 角色名
                roleInfo.setGameRoleName(roleName);
                // 角色ID
                roleInfo.setGameRoleID(roleId);
                // 用户等级
                roleInfo.setGameUserLevel("" + roleLevel);
                // 用户vip等级
                roleInfo.setVipLevel("" + vipLevel);
                // 用户游戏币余额
                roleInfo.setGameBalance("" + gameMoney);
                // 角色创建时间
                roleInfo.setRoleCreateTime("" + createRoleTime);
                roleInfo.setGameRolePower("" + rolePower);
                // This caches the same value for pay, where 0 means it is left unset. The party,
                // gender, profession and friend fields below are fixed values and are not read
                // from gameData.
                roleCTime = gameData.optLong("roleCTime");
                // 联盟（如无，可传空）
                roleInfo.setPartyName("-1");
                // 联盟ID(如无，可传空)
                roleInfo.setPartyId("-1");
                // 性别 (如无，可传空)
                roleInfo.setGameRoleGender("男");
                // 联盟角色ID(如无，可传空)
                roleInfo.setPartyRoleId("0");
                // 联盟角色名(如无，可传空)
                roleInfo.setPartyRoleName("无");
                // 职业ID(如无，可传空)
                roleInfo.setProfessionId("0");
                // 职业名称(如无，可传空)
                roleInfo.setProfession("无");
                // 好友关系(如无，可传空)
                roleInfo.setFriendlist("无");

                // Example: dataType 4 with level 12 calls setGameRoleInfo with the flag false and
                // user level "12"; dataType 2 passes true.
                if (dataType == 2 || dataType == 3) {
                    Logger.i("reportRoleInfo 创角");
                    // The SDK call uses AppGlobals.mainActivity; the activity parameter is only
                    // checked for null.
                    User.getInstance().setGameRoleInfo(AppGlobals.mainActivity, roleInfo, true);
                    User.getInstance().getUserInfo().getUID();
                } else if (dataType == 4 || dataType == 5) {
                    Logger.i("reportRoleInfo 进入或升级");
                    User.getInstance().setGameRoleInfo(AppGlobals.mainActivity, roleInfo, false);
                    User.getInstance().getUserInfo().getUID();
                }
            }
        } catch (Exception e) {
            // Failures are only logged; reportRoleInfo has no callback to the game.
            e.printStackTrace();
            Logger.e("reportRoleInfo exception:" + e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity) {
        Logger.i("logout");
        if (activity == null) {
            return;
        }
        // The result arrives through the LogoutNotifier, which also resets roleCTime on success.
        User.getInstance().logout(activity);
    }

    @Override
    public boolean isShowExitDialog() {
        // The answer comes straight from Platform and is logged before it is returned.
        boolean value = Platform.getInstance().isShowExitDialog();
        Logger.i("isShowExitDialog " + value);
        return value;
    }

    @Override
    public void exit(Activity activity) {
        Logger.i("exit");
        // Unlike the other entry points, exit has no null check on activity before calling Sdk.
        Sdk.getInstance().exit(activity);
    }

    /**
     * Each lifecycle hook forwards to the matching Sdk method before logging.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(activity);
        Logger.i("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
        Logger.i("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
        Logger.i("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
        Logger.i("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
        Logger.i("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
        Logger.i("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
        Logger.i("onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded; the activity is not passed to Sdk here.
        Sdk.getInstance().onNewIntent(intent);
        Logger.i("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Logger.i("onActivityResult");
    }

}
