/*
 * Static bridge between the game and an underlying game SDK, reached through BTGameSDKApi's
 * singleton. onCreate initialises that SDK with an app id and key from Util. login and
 * changeAccount open the SDK login and then verify the result through Util.checkLogin. pay first
 * obtains an order from Util.getPayInfo and only then opens the SDK payment, and each outcome
 * reaches the caller's MiYuGameCallback as success, failure or cancel. A successful login stores
 * uid, name and token in static fields that pay later reads, so pay depends on an earlier login,
 * while the role-event methods report through submitData and the lifecycle hooks show, hide or
 * destroy the floating view.
 */
package com.app.yjy.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.miyu.game.LogUtil;
import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.callback.MiYuGameExitCallback;
import com.miyu.game.lib.callback.MiYuGameLogoutListener;
import com.miyu.game.lib.util.Util;
import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.btgame.BTGameSDKApi;
import com.zqhy.sdk.ui.FloatViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MiYuGame {
    /**
     * Written on every login success and read by pay; nothing in this class clears them, so they
     * keep the last logged-in account.
     */
    static String userName, userToken;
    static String uId;
    /**
     * Action codes a caller may pass as action to the role-event methods, which forward it
     * unchanged.
     */
    public static final int SELECTSERVER = 1;
    public static final int CREATEROLE = 2;
    public static final int ENTERGAME = 3;
    public static final int LEVELCHANGE = 4;
    public static final int EXITGAME = 5;

    public static void splash(final Context context, boolean flag) {
    }

    public static void init(Context context) {
    }


    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException. The
     * credentials are stored before server verification, so they remain set even if checkLogin
     * then fails.
     */
    public static void login(Context context, MiYuGameCallback callback) {
        BTGameSDKApi.getInstance().login((Activity)context, new LoginCallBack() {
            @Override
            public void onLoginSuccess(String uid, String username, String token) {
                uId = uid;
                userName = username;
                userToken = token;
                // Second step: the SDK login is confirmed by Util.checkLogin with an empty fifth
                // argument, and its result string is forwarded unchanged to the caller.
                Util.checkLogin(context, uid, token, username, "", new MiYuGameCallback() {
                    @Override
                    public void onMiYuGameSucess(String resault) {
                        Log.d("MiYuLoginSucess", resault);
                        callback.onMiYuGameSucess(resault);
                    }
                    @Override
                    public void onMiYuGameFailure() {
                        callback.onMiYuGameFailure();
                    }
                    @Override
                    public void onMiYuGameCancel() {
                        callback.onMiYuGameCancel();
                    }
                });
            }
            @Override
            public void onLoginFailure(String message) {
                // The failure message is only logged; the caller's callback receives no detail.
                Log.d("LoginError", message);
                callback.onMiYuGameFailure();
            }
            @Override
            public void onLoginCancel() {
                callback.onMiYuGameCancel();
            }
        });
    }

    /**
     * Runs the same login entry and verification as login, so the stored uid, name and token are
     * overwritten by the newly chosen account.
     */
    public static void changeAccount(Context context, MiYuGameCallback callback) {
        BTGameSDKApi.getInstance().login((Activity)context, new LoginCallBack() {
            @Override
            public void onLoginSuccess(String uid, String username, String token) {
                uId = uid;
                userName = username;
                userToken = token;
                Util.checkLogin(context, uid, token, username, "", new MiYuGameCallback() {
                    @Override
                    public void onMiYuGameSucess(String resault) {
                        Log.d("MiYuLoginSucess", resault);
                        callback.onMiYuGameSucess(resault);
                    }
                    @Override
                    public void onMiYuGameFailure() {
                        callback.onMiYuGameFailure();
                    }
                    @Override
                    public void onMiYuGameCancel() {
                        callback.onMiYuGameCancel();
                    }
                });
            }
            @Override
            public void onLoginFailure(String message) {
                Log.d("LoginError", message);
                callback.onMiYuGameFailure();
            }
            @Override
            public void onLoginCancel() {
                callback.onMiYuGameCancel();
            }
        });
    }

    /**
     * amount is divided by 100 with integer division before reaching the SDK, so 650 becomes 6 and
     * 99 becomes 0.
     */
    public static void pay(final Context context, String uid, String orderId,
                                  final int amount, String productId, String productDesc, String productName, String yuanbao, String vip, int level, String partyName, String roleId, String roleName, final String serverId, String serverName, String content, String balance, String gameName, final MiYuGameCallback callback){

               // The SDK payment is opened only after Util.getPayInfo succeeds and its JSON reply
               // carries result equal to 1.
               Util.getPayInfo(context, uid, orderId, amount, productId, productDesc, productName, yuanbao, vip, level, partyName, roleId, roleName, serverId, serverName, content, balance, new MiYuGameCallback() {
                    @Override
                    public void onMiYuGameSucess(String resault) {
                        try {
                            JSONObject jsonObject = new JSONObject(resault);
                            // optInt yields 0 for a missing field, so a reply without result is
                            // treated as failure.
                            int result = jsonObject.optInt("result");
                            if (1 == result) {
                                // The order id from the reply travels in extendsinfo so the SDK
                                // payment carries it; optString yields "" when it is missing.
                                final String order = jsonObject.optString("orderid");
                                final int money = amount / 100;
                                //调起支付
                                PayParams payParams = new PayParams();
                                payParams.extendsinfo = order;
                                // Uses the credentials saved by the last login; without a prior
                                // login these are null.
                                payParams.username = userName;
                                payParams.token = userToken;
                                payParams.serverid = serverId;
                                payParams.amount = money;
                                Log.d("paylog", "order:"+order+"/username:"+userName+"/serverId:"+serverId+"/money:"+money);
                                BTGameSDKApi.getInstance().pay((Activity) context, payParams, new PayCallBack() {
                                    @Override
                                    public void onPaySuccess(String message) {
                                        // Success is reported with an empty string rather than the
                                        // SDK's message.
                                        callback.onMiYuGameSucess("");
                                    }
                                    @Override
                                    public void onPayFailure(String message) {
                                        Log.d("payError", message);
                                        callback.onMiYuGameFailure();
                                    }
                                    @Override
                                    public void onPayCancel() {
                                        callback.onMiYuGameCancel();
                                    }
                                });
                            } else {
                                callback.onMiYuGameFailure();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onMiYuGameFailure();
                        }
                    }
                       @Override
                       public void onMiYuGameFailure() {
                           callback.onMiYuGameFailure();
                       }
                       @Override
                       public void onMiYuGameCancel() {
                           callback.onMiYuGameCancel();
                       }
                   });
    }

    public static void exitGame(final Context context, final MiYuGameExitCallback callback) {
          // Only onExit reaches the caller; choosing to continue or cancelling the exit prompt
          // produces no callback.
          BTGameSDKApi.getInstance().exit((Activity)context, new ExitCallBack() {
              @Override
              public void onExit() {
                  callback.exitGame();
              }
              @Override
              public void onContinueGame() {
              }
              @Override
              public void onCancel() {

              }
          }, null);
    }

    public static void onCreate(final Context context, final MiYuGameLogoutListener listener) {
        // Util.init runs first because getAppId and getAppKey read through it.
        Util.init(context);
        // parseInt throws NumberFormatException if the configured app id is missing or not
        // numeric.
        int appid = Integer.parseInt(Util.getAppId(context));
        String appKey = Util.getAppKey(context);
        BTGameSDKApi.getInstance().init((Activity) context, appid, appKey, new InitCallBack() {
           @Override
           public void onInitSuccess() {
               // The relogin listener is registered only after init succeeds; on init failure the
               // error is only logged and listener is never notified.
               BTGameSDKApi.getInstance().registerReLoginCallBack(new ReLoginCallBack() {
                   @Override
                   public void onReLogin() {
                       //游戏account注销通知(无参数)
                       listener.onLogoutSuccess();
                   }
               });
           }
           @Override
           public void onInitFailure(String message) {
               Log.d("MiYuGame-InitError", "msg:"+message);
           }
       });
    }

    private static void submitData(Context context, String uid, String serviceid, String serviceName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
        // Forwards to Util.repUserInfo in its own argument order, with vip and ext before the two
        // times and action last.
        Util.repUserInfo(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, vip, ext, roleCTime, rolechangeTime, action);
    }

    public static void selectServer(Context context, String uid, String serviceid, String serviceName, String gameName, String ext, int action) {
        LogUtil.showLog("母包 selectServer");
        // No role exists yet when a server is chosen, so every role field is sent as the literal
        // string "NULL" and both times as 0.
        submitData(context, uid, serviceid, serviceName, "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL", ext, action, 0L, 0L);
    }

    /**
     * createRole, enterGame, levelChange and the role-data exitGame all pass their arguments
     * straight through; only the action value supplied by the caller tells them apart.
     */
    public static void createRole(Context context, String uid, String serviceid, String serviceName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
        LogUtil.showLog("母包 exitGame");
        submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip, gamemoney, ext, action, roleCTime, rolechangeTime);
    }

    public static void enterGame(Context context, String uid, String serviceid, String serviceName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
        LogUtil.showLog("母包 exitGame");
        submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip, gamemoney, ext, action, roleCTime, rolechangeTime);
    }

    public static void levelChange(Context context, String uid, String serviceid, String serviceName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
        LogUtil.showLog("母包 exitGame");
        submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip, gamemoney, ext, action, roleCTime, rolechangeTime);
    }

    /**
     * Overload of exitGame told apart from the exit-prompt version by its parameter list; it
     * reports role data and shows no prompt.
     */
    public static void exitGame(Context context, String uid, String serviceid, String serviceName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, String ext, int action, long roleCTime, long rolechangeTime) {
        LogUtil.showLog("母包 exitGame");
        submitData(context, uid, serviceid, serviceName, roleId, roleName, level, partyName, gameName, roleType, vip, gamemoney, ext, action, roleCTime, rolechangeTime);
    }

    public static void onRestart(Context context){
    }
    public static void onStart(Context context){
        // onStart hides the floating view and onResume shows it, so after the usual
        // start-then-resume order it is visible.
        FloatViewManager.getInstance(context).hideFloat();
    }

    public static void onResume(Context context){
        FloatViewManager.getInstance(context).showFloat();
    }

    public static void onPause(Context context){
    }
    public static void onStop(Context context){
    }
    public static void onDestroy(Context context){
        // Destroys the floating view with the activity; a later onResume would call showFloat
        // again through getInstance.
        FloatViewManager.getInstance(context).destroyFloat();
    }

    public static void onNewIntent(Intent newIntent, Context context){
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data){
    }

    public static void onBackPressed(Context context){

    }

}
