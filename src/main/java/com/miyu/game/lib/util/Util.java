/*
 * Holds the app's manifest meta-data in a static Bundle and sends three form posts, login, order
 * and role, to MIYU_URL followed by the path. init() must run first, because every other method
 * reads settings. Each post encodes its pairs on the calling thread and sends them on a new
 * thread. The outcome is then handed to the main looper, so callbacks arrive only once that looper
 * runs.
 */
package com.miyu.game.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.miyu.game.LogUtil;
import com.miyu.game.lib.callback.MiYuGameCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The game's settings (manifest meta-data) and its calls to the back end over HTTP. */
public class Util {
    /**
     * Shared by all methods; null until init() succeeds.
     */
    private static Bundle settings;

    public static void init(Context context) {
        // The first call wins: later calls keep the first bundle, even with another Context.
        if (settings != null) return;
        try {
            settings = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrows the checked exception unchecked, so init() declares no throws.
            throw new IllegalStateException(e);
        }
    }

    public static String getAppId(Context context) {
        // String.valueOf turns a missing key into the text "null" and a number such as 12 into
        // "12"; getAppKey works the same way.
        return String.valueOf(settings.get("MIYU_APPID"));
    }

    public static String getAppKey(Context context) {
        return String.valueOf(settings.get("MIYU_APPKEY"));
    }

    public static void checkLogin(Context context, String uid, String token, String username, String ext,
                                  MiYuGameCallback callback) {
        // Login is the only post that requires result 1 in the reply.
        post("login", true, callback, "uid", uid, "token", token, "username", username, "ext", ext);
    }

    public static void getPayInfo(Context context, String uid, String orderId, int amount, String productId,
                                  String productDesc, String productName, String yuanbao, String vip, int level,
                                  String partyName, String roleId, String roleName, String serverId,
                                  String serverName, String content, String balance, MiYuGameCallback callback) {
        post("order", false, callback, "uid", uid, "orderId", orderId, "amount", amount, "productId", productId,
                "productDesc", productDesc, "productName", productName, "yuanbao", yuanbao, "vip", vip,
                "level", level, "partyName", partyName, "roleId", roleId, "roleName", roleName,
                "serverId", serverId, "serverName", serverName, "content", content, "balance", balance);
    }

    public static void repUserInfo(Context context, String uid, String serviceid, String serviceName, String roleId,
                                   String roleName, String level, String partyName, String vip, String ext,
                                   long roleCTime, long rolechangeTime, int action) {
        // Passes no callback, so the reply is dropped once received.
        post("role", false, null, "uid", uid, "serviceid", serviceid, "serviceName", serviceName,
                "roleId", roleId, "roleName", roleName, "level", level, "partyName", partyName, "vip", vip,
                "ext", ext, "roleCTime", roleCTime, "rolechangeTime", rolechangeTime, "action", action);
    }

    /** Posts the name/value pairs off the main thread; the callback runs on the main thread. */
    private static void post(String path, boolean needsResultOne, MiYuGameCallback callback, Object... pairs) {
        // pairs alternates name and value, so it must have an even length. Each value goes through
        // String.valueOf, so null becomes "null" and the int 600 becomes "600", and Uri.Builder
        // percent-encodes names and values.
        Uri.Builder form = new Uri.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.appendQueryParameter((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        // MIYU_URL must end where a path can follow directly, since BackEnd matches paths such as
        // /login.
        String url = settings.getString("MIYU_URL") + path;
        // Android does not allow network access on the main thread, so the request runs on its own
        // thread.
        new Thread(() -> {
            String reply = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // The body is the encoded query without a leading question mark, such as
                    // uid=42&token=t.
                    out.write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    // An HTTP error status makes getInputStream throw; the throw is caught below
                    // and leaves reply null.
                    reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                LogUtil.showLog(path + " failed: " + e);
            }
            // The lambda needs an effectively final copy, because reply is assigned twice.
            String answer = reply;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback == null) return;
                try {
                    // && binds before ||, so no reply fails every call. A login reply of
                    // {"result":1,...} succeeds, while {"result":0} or a reply with no result
                    // fails. An order or role reply goes to onMiYuGameSucess whatever it says.
                    if (answer == null || needsResultOne && new JSONObject(answer).optInt("result") != 1) {
                        callback.onMiYuGameFailure();
                    } else {
                        callback.onMiYuGameSucess(answer);
                    }
                } catch (JSONException e) {
                    // Reached only for login, the one case that parses the reply, when the text is
                    // not a JSON object.
                    callback.onMiYuGameFailure();
                }
            });
        }).start();
    }
}
