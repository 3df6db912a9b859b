/*
 * Turns push intents delivered to the receiver into typed message objects and acts on them, with
 * one instance per message kind, chosen by its integer type. handleMessage first checks that the
 * intent's action and "method" extra match that kind. It then parses the payload (through
 * getMessageValue for every kind except 0), runs the signature gate for kind 2 through
 * verifySignature, and reports statistics for kinds 0 and 2. Finally it dispatches by kind:
 * forwarding messages and tokens, launching the click target, cancelling notifications, or storing
 * and clearing registration data. The public key used by the gate is kept in a private preferences
 * file and replaced after a successful server fetch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MeizuPushReceiver;
import com.xiao.imappios.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理工具类
 */
public final class PushMessageHandler {
    /**
     * Message kind this handler accepts: 0 to 6, with any other value treated as the unregister
     * kind. It selects both the expected method extra and every per-kind branch in handleMessage.
     */
    public final int type;

    /**
     * The kind is fixed for the lifetime of the instance because the field is final, so one
     * handler serves exactly one kind.
     */
    public PushMessageHandler(final int type) {
        this.type = type;
    }

    /**
     * Decrypts sign with the RSA public key, parses the result as JSON and checks it against
     * messageData, returning true only when every check passes. Signed text fields act as
     * substring constraints: a signed title of "Sale" accepts a message title "Big Sale". Fields
     * absent from the signature keep the defaults set below. Since contains("") is always true, an
     * absent title, content or extra constrains nothing, and an absent task id skips the task
     * check.
     */
    public static boolean verifySignature(String publicKey, PushMessageData messageData, String sign) {
        // An empty key rejects at once; this is also how a null key from a failed server fetch in
        // handleMessage ends.
        if (TextUtils.isEmpty(publicKey)) {
            Logger2.error("MessageHandler", "security check fail, public key is null");
            return false;
        }
        // 用公钥解密签名
        String decryptedSign = null;
        // Decryption uses PKCS#1 v1.5 padding in decrypt mode with a public key. An empty sign, or
        // any failure in decoding, key loading or decryption, leaves decryptedSign null.
        try {
            if (!TextUtils.isEmpty(sign)) {
                byte[] signBytes = RsaUtils.decode(sign);
                RSAPublicKey key = RsaUtils.loadPublicKey(publicKey);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] decrypted = cipher.doFinal(signBytes);
                // RsaUtils.CHARSET must match the encoding the signer used, otherwise the JSON
                // parse below fails and only the defaults remain.
                decryptedSign = new String(decrypted, RsaUtils.CHARSET);
            }
        } catch (Exception e) {
            Logger2.error("RSAUtils", "decrypt " + e.getMessage());
            decryptedSign = null;
        }
        Logger2.debug("MessageHandler", "decrypt sign: " + decryptedSign);
        // These defaults make a missing key impose no constraint: "-1" as task id means any task
        // and empty strings match any text. A clickType of -1, by contrast, makes the final switch
        // reject.
        SecurityMessageData securityMessageData = new SecurityMessageData();
        securityMessageData.taskId = String.valueOf(-1);
        securityMessageData.title = "";
        securityMessageData.content = "";
        securityMessageData.clickType = -1;
        securityMessageData.extra = "";
        // A null or malformed decryptedSign throws inside this block and is only logged, so the
        // checks below then run on the defaults, with expireTime left at whatever
        // SecurityMessageData holds by default.
        try {
            // Key mapping as read here: tt is the expiry in epoch seconds, ti the task id, tl the
            // title, cont the content, ct the click type, and pm the value compared in the
            // click-type switch.
            JSONObject jsonObject = new JSONObject(decryptedSign);
            if (!jsonObject.isNull("tt")) {
                securityMessageData.expireTime = jsonObject.getInt("tt");
            }
            if (!jsonObject.isNull("ti")) {
                securityMessageData.taskId = jsonObject.getString("ti");
            }
            if (!jsonObject.isNull("tl")) {
                securityMessageData.title = jsonObject.getString("tl");
            }
            if (!jsonObject.isNull("cont")) {
                securityMessageData.content = jsonObject.getString("cont");
            }
            if (!jsonObject.isNull("ct")) {
                securityMessageData.clickType = jsonObject.getInt("ct");
            }
            if (!jsonObject.isNull("pm")) {
                securityMessageData.extra = jsonObject.getString("pm");
            }
        } catch (Exception e) {
            Logger2.error("SecurityMessageData", "parse decryptSign error " + e.getMessage());
        }
        Logger2.debug("SecurityMessageData", "securityMessageData " + securityMessageData);
        // The checks run in a fixed order and stop at the first failure, each logging its own
        // reason; result stays false unless the switch sets it.
        boolean result = false;
        // Both sides are in seconds. With tt = 1000, a check at 1000 s still passes and one at
        // 1001 s fails, because only a strictly later time counts as expired.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime > securityMessageData.expireTime) {
            Logger2.error("SecurityMessageData", "message expire");
        } else if (!messageData.title.contains((String) securityMessageData.title)) {
            Logger2.error("SecurityMessageData", "invalid title");
        } else if (!messageData.content.contains((String) securityMessageData.content)) {
            Logger2.error("SecurityMessageData", "invalid content");
        } else if (!String.valueOf(-1).equals((String) securityMessageData.taskId) &&
                !((String) securityMessageData.taskId).equals(messageData.taskId)) {
            Logger2.error("SecurityMessageData", "invalid taskId");
        } else {
            // The signed click type picks which message field must contain the signed extra: 1 the
            // activity, 2 the web URL, 3 the self-defined content. A value of -1 (no ct key)
            // fails, and any other value, 0 included, passes without a further check.
            switch (securityMessageData.clickType) {
                case -1:
                    Logger2.error("SecurityMessageData", "invalid click type");
                    break;
                case 1:
                    // Containment here means a signed extra holding part of the class name accepts
                    // any activity string that includes it.
                    if (!messageData.activity.contains((String) securityMessageData.extra)) {
                        Logger2.error("SecurityMessageData", "invalid click activity");
                    } else {
                        result = true;
                    }
                    break;
                case 2:
                    if (!messageData.webUrl.contains((String) securityMessageData.extra)) {
                        Logger2.error("SecurityMessageData", "invalid web url");
                    } else {
                        result = true;
                    }
                    break;
                case 3:
                    // For type 3 the message is first converted by PushMessageConverter, and its
                    // self-defined content is the string searched for the signed extra.
                    if (!((String) PushMessageConverter.convert(messageData, false).selfDefineContent)
                            .contains((String) securityMessageData.extra)) {
                        Logger2.error("SecurityMessageData", "invalid self define");
                    } else {
                        result = true;
                    }
                    break;
                default:
                    result = true;
                    break;
            }
        }
        Logger2.debug("MessageHandler", "check public key result: " + result);
        return result;
    }

    /**
     * Prefers the parcelable "pushMessage" extra and re-serializes it, so every parser downstream
     * receives the same string form. If that extra is absent, or reading it throws, falls back to
     * the plain "messageValue" string extra, which may be null.
     */
    public static String getMessageValue(Intent intent) {
        try {
            ParcelablePushMessage message = intent.getParcelableExtra("pushMessage");
            if (message != null) {
                return ParcelablePushMessage.serialize(message);
            }
        } catch (Exception e) {
            Logger2.error("MessageHandler", "getMessageValue error, " + e);
        }
        return intent.getStringExtra("messageValue");
    }

    public final void onEvent(Context context, Object message) {
    }

    /**
     * Returns false when the intent is not for this kind, or when a kind-2 message fails the
     * signature gate. Otherwise returns true after dispatching, even if parsing produced no
     * message; in that case each dispatch branch skips its work on the null message.
     */
    public final boolean handleMessage(final Context context, final Intent intent, final MeizuPushReceiver meizuPushReceiver) {
        String action = intent.getAction();
        // Only the push message action is handled; the method extra then distinguishes the kinds,
        // for example type 4 requires method "register_status".
        boolean messageMatch = "com.meizu.flyme.push.intent.MESSAGE".equals(action);
        final int type = this.type;
        if (messageMatch) {
            String expectedMethod;
            switch (type) {
                case 0:
                    expectedMethod = "message";
                    break;
                case 1:
                    expectedMethod = "notification_arrived";
                    break;
                case 2:
                    expectedMethod = "private";
                    break;
                case 3:
                    expectedMethod = "push_status";
                    break;
                case 4:
                    expectedMethod = "register_status";
                    break;
                case 5:
                    expectedMethod = "sub_alias_status";
                    break;
                case 6:
                    expectedMethod = "sub_tags_status";
                    break;
                // Every type outside 0 to 6 maps to the unregister method, matching the default
                // branches further down.
                default:
                    expectedMethod = "un_register_status";
                    break;
            }
            String method = intent.getStringExtra("method");
            messageMatch = expectedMethod.equals(method);
        } else {
            messageMatch = false;
        }
        Logger2.debug("MessageHandler", "messageMatch result: " + messageMatch);
        if (!messageMatch) {
            return false;
        }
        // message stays null whenever parsing fails. Parse errors are logged and swallowed, so the
        // flow continues to the gate and dispatch with null.
        Object message = null;
        switch (type) {
            // Kind 0 reads its fields straight from separate string extras rather than from a
            // serialized payload, and stamps the receiving app's own package name.
            case 0:
                Logger2.debug("ThroughMessageHandler", "getMessage start");
                try {
                    PushMessageData messageData = new PushMessageData();
                    // Any of these extras can be null; nulls are replaced by empty strings only
                    // later, when the platform extra is built during dispatch.
                    String taskId = intent.getStringExtra("extra_app_push_task_Id");
                    messageData.taskId = taskId;
                    String seqId = intent.getStringExtra("extra_app_push_seq_Id");
                    messageData.seqId = seqId;
                    String messageText = intent.getStringExtra("message");
                    messageData.message = messageText;
                    String pushTimestamp = intent.getStringExtra("extra_app_push_task_timestamp");
                    messageData.pushTimestamp = pushTimestamp;
                    messageData.packageName = context.getPackageName();
                    Logger2.debug("ThroughMessageHandler", "getMessage success");
                    message = messageData;
                } catch (Exception e) {
                    Logger2.error("ThroughMessageHandler", "getMessage error, " + e.getMessage());
                }
                break;

            // Kinds 1 and 2 parse the same serialized payload into PushMessageData; an empty
            // payload or a null parse leaves message null.
            case 1:
                Logger2.debug("NotificationArrivedHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (!TextUtils.isEmpty(messageValue)) {
                        PushMessageData messageData = PushMessageData.parse(messageValue);
                        if (messageData != null) {
                            Logger2.debug("NotificationArrivedHandler", "getMessage success");
                            message = messageData;
                        } else {
                            Logger2.error("NotificationArrivedHandler", "getMessage fail, messageData is null");
                        }
                    } else {
                        Logger2.error("NotificationArrivedHandler", "getMessage fail, messageValue is empty");
                    }
                } catch (Exception e) {
                    Logger2.error("NotificationArrivedHandler", "getMessage error, " + e.getMessage());
                }
                break;
            case 2:
                Logger2.debug("NotificationClickHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (!TextUtils.isEmpty(messageValue)) {
                        PushMessageData messageEntity = PushMessageData.parse(messageValue);
                        if (messageEntity == null) {
                            Logger2.error("NotificationClickHandler", "getMessage fail, messageData is null");
                        } else {
                            Logger2.debug("NotificationClickHandler", "getMessage success");
                            message = messageEntity;
                        }
                    } else {
                        Logger2.error("NotificationClickHandler", "getMessage fail, messageValue is empty");
                    }
                } catch (Exception e) {
                    Logger2.error("NotificationClickHandler", "getMessage error, " + e.getMessage());
                }
                break;
            // A status code other than "200" is logged as a warning to both the platform log and
            // Logger2, but the status is still kept as the message.
            case 3:
                Logger2.debug("PushSwitchStatusHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (TextUtils.isEmpty(messageValue)) {
                        Logger2.error("PushSwitchStatusHandler", "getMessage fail, messageValue is empty");
                    } else {
                        PushSwitchStatus pushSwitchStatus = PushSwitchStatus.parse(messageValue);
                        if (pushSwitchStatus != null) {
                            String code = (String) pushSwitchStatus.code;
                            if ("200".equals(code)) {
                                Logger2.debug("PushSwitchStatusHandler", "getMessage success");
                            } else {
                                String warnMessage = "getMessage warn, pushSwitchStatus code: " + code;
                                Log.w("PushSwitchStatusHandler", warnMessage);
                                Logger2.log("W", "PushSwitchStatusHandler", warnMessage);
                            }
                            message = pushSwitchStatus;
                        } else {
                            Logger2.error("PushSwitchStatusHandler", "getMessage fail, pushSwitchStatus is null");
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("PushSwitchStatusHandler", "getMessage error, " + e.getMessage());
                }
                break;
            case 4:
                Logger2.debug("RegisterStatusHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (TextUtils.isEmpty(messageValue)) {
                        Logger2.error("RegisterStatusHandler", "getMessage fail, messageValue is empty");
                    } else {
                        RegisterStatus registerStatus = RegisterStatus.parse(messageValue);
                        if (registerStatus != null) {
                            // Only a non-empty pushId is stored, saved under the app id. The
                            // expiry is stored as an absolute time in seconds: at 1000 s with
                            // expiresIn 3600, the saved value is 4600.
                            String pushId = registerStatus.pushId;
                            if (TextUtils.isEmpty(pushId)) {
                                Log.w("RegisterStatusHandler", "getMessage warn, pushId is empty");
                                Logger2.log("W", "RegisterStatusHandler", "getMessage warn, pushId is empty");
                            } else {
                                String appId = (String) registerStatus.appId;
                                PushRegistrationHelper.saveRegistration(context, appId, pushId);
                                long expiryTime = System.currentTimeMillis() / 1000 + registerStatus.expiresIn;
                                PushRegistrationHelper.saveExpiry(context, (int) expiryTime, appId);
                                Logger2.debug("RegisterStatusHandler", "getMessage warn success, pushId: " + pushId);
                            }
                            message = registerStatus;
                        } else {
                            Logger2.error("RegisterStatusHandler", "getMessage fail, registerStatus is null");
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("RegisterStatusHandler", "getMessage error, " + e.getMessage());
                }
                break;
            case 5:
                Logger2.debug("SubScribeAliasStatusHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (TextUtils.isEmpty(messageValue)) {
                        Logger2.error("SubScribeAliasStatusHandler", "getMessage fail, messageValue is empty");
                    } else {
                        SubAliasStatus subAliasStatus = SubAliasStatus.parse(messageValue);
                        if (subAliasStatus != null) {
                            String code = (String) subAliasStatus.code;
                            if ("200".equals(code)) {
                                Logger2.debug("SubScribeAliasStatusHandler", "getMessage success");
                            } else {
                                String warnMessage = "getMessage warn, subAliasStatus code: " + code;
                                Log.w("SubScribeAliasStatusHandler", warnMessage);
                                Logger2.log("W", "SubScribeAliasStatusHandler", warnMessage);
                            }
                            message = subAliasStatus;
                        } else {
                            Logger2.error("SubScribeAliasStatusHandler", "getMessage fail, subAliasStatus is null");
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("SubScribeAliasStatusHandler", "return subAliasStatus; error, " + e.getMessage());
                }
                break;
            case 6:
                Logger2.debug("SubScribeTagsStatusHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (TextUtils.isEmpty(messageValue)) {
                        Logger2.error("SubScribeTagsStatusHandler", "getMessage fail, messageValue is empty");
                    } else {
                        SubTagsStatus subTagsStatus = SubTagsStatus.parse(messageValue);
                        if (subTagsStatus != null) {
                            Logger2.debug("SubScribeTagsStatusHandler", "getMessage success");
                            message = subTagsStatus;
                        } else {
                            Logger2.error("SubScribeTagsStatusHandler", "getMessage fail, subTagsStatus is null");
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("SubScribeTagsStatusHandler", "SubTagsStatus getMessage error, " + e.getMessage());
                }
                break;
            default:
                Logger2.debug("UnRegisterStatusHandler", "getMessage start");
                try {
                    String messageValue = getMessageValue(intent);
                    if (TextUtils.isEmpty(messageValue)) {
                        Logger2.error("UnRegisterStatusHandler", "getMessage fail, messageValue is empty");
                    } else {
                        UnRegisterStatus unRegisterStatus = UnRegisterStatus.parse(messageValue);
                        if (unRegisterStatus != null) {
                            // A successful unregister clears the stored pushId to an empty string
                            // and the expiry to 0 for that app id; a failed one only warns but is
                            // still delivered.
                            if (unRegisterStatus.success) {
                                String appId = (String) unRegisterStatus.appId;
                                PushRegistrationHelper.saveRegistration(context, appId, "");
                                PushRegistrationHelper.saveExpiry(context, 0, appId);
                                Logger2.debug("UnRegisterStatusHandler", "getMessage success");
                            } else {
                                Log.w("UnRegisterStatusHandler", "getMessage warn, UnRegister result is false");
                                Logger2.log("W", "UnRegisterStatusHandler", "getMessage warn, UnRegister result is false");
                            }
                            message = unRegisterStatus;
                        } else {
                            Logger2.error("UnRegisterStatusHandler", "getMessage fail, unRegisterStatus is null");
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("UnRegisterStatusHandler", "getMessage error, " + e.getMessage());
                }
                break;

        }
        // Only kind 2 is gated; every other kind proceeds with doSend true, even when its message
        // is null.
        boolean doSend = true;
        if (type == 2) {
            PushMessageData messageData = (PushMessageData) message;
            // A kind-2 message that failed to parse is rejected, so no click target is launched
            // without a parsed payload.
            if (messageData != null) {
                // The signature travels in notifyInfo.sign. Without notifyInfo, or with an empty
                // sign, the message is rejected before any key is looked up.
                String signature = messageData.notifyInfo != null ? (String) messageData.notifyInfo.sign : null;
                if (TextUtils.isEmpty(signature)) {
                    Logger2.error("MessageHandler", "message does not contain signature field");
                    doSend = false;
                } else {
                    // Key lookup order: first the key last confirmed by the server, kept in
                    // private preferences, then the key bundled as a string resource.
                    SharedPreferences preferences = context.getSharedPreferences("com.meizu.flyme.push", Context.MODE_PRIVATE);
                    String publicKey = preferences.getString("encryption_public_key", "");
                    Logger2.debug("MessageHandler", "local public key is: " + publicKey);
                    if (TextUtils.isEmpty(publicKey)) {
                        publicKey = context.getString(R.string.security_public_key);
                        Logger2.debug("MessageHandler", "resources public key is: " + publicKey);
                    }
                    // On failure the local key may be outdated, so the server is asked for the
                    // current one. doSend is cleared first and restored only if the fetched key
                    // verifies.
                    if (!verifySignature(publicKey, messageData, signature)) {
                        doSend = false;
                        // 本地公钥校验失败，从服务端获取公钥，最多请求两次
                        String networkPublicKey = null;
                        // At most two attempts, and an attempt ends the loop early only when it
                        // yields a non-empty key. A non-200 response, an empty body, a parse error
                        // or an absent value field all move on to the next attempt, leaving
                        // networkPublicKey null if the last one fails.
                        for (int retry = 0; retry < 2; retry++) {
                            String url = "https://api-push.meizu.com/garcia/api/server/getPublicKey";
                            HttpRequest request = new HttpRequest(url);
                            // Each attempt waits up to 5000 ms to connect and 5000 ms per read;
                            // the request runs synchronously inside handleMessage.
                            request.connectTimeout = 5000;
                            request.readTimeout = 5000;
                            HttpRequest httpRequest = new HttpRequest(request);
                            String requestUrl = httpRequest.url;
                            Log.d("NetworkRequestUtils", "networking request url:".concat(requestUrl));
                            Log.d("NetworkRequestUtils", "networking request parameters:null");
                            HttpURLConnection connection = null;
                            BufferedInputStream stream = null;
                            HttpResponse httpResponse;
                            try {
                                // A plain GET with caching off and no request body. Each timeout
                                // is applied only when non-zero, because HttpURLConnection treats
                                // 0 as waiting indefinitely.
                                connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                                connection.setRequestMethod("GET");
                                int connectTimeout = httpRequest.connectTimeout;
                                if (connectTimeout != 0) {
                                    connection.setConnectTimeout(connectTimeout);
                                }
                                int readTimeout = httpRequest.readTimeout;
                                if (readTimeout != 0) {
                                    connection.setReadTimeout(readTimeout);
                                }
                                connection.setUseCaches(false);
                                connection.setDoInput(true);
                                connection.setDoOutput(false);
                                // Non-200 responses read the error stream so their body is still
                                // captured; either way the outcome is packed into an HttpResponse.
                                int responseCode = connection.getResponseCode();
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    stream = new BufferedInputStream(connection.getInputStream());
                                } else {
                                    stream = new BufferedInputStream(connection.getErrorStream());
                                }
                                // The whole stream is read into the body string before the finally
                                // block disconnects and closes it.
                                String responseBody = StreamUtils.readString(stream);
                                HttpResponse responseBuilder = new HttpResponse();
                                responseBuilder.request = httpRequest;
                                responseBuilder.code = responseCode;
                                responseBuilder.message = connection.getResponseMessage();
                                responseBuilder.body = responseBody;
                                responseBuilder.headers = connection.getHeaderFields();
                                httpResponse = new HttpResponse(responseBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                                HttpResponse responseBuilder = new HttpResponse();
                                responseBuilder.exception = e;
                                responseBuilder.message = e.getMessage();
                                httpResponse = new HttpResponse(responseBuilder);
                            } finally {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Only HTTP 200 counts; any other code skips straight to the next
                            // attempt without looking at the body.
                            int code = httpResponse.code;
                            if (code != HttpURLConnection.HTTP_OK) {
                                continue;
                            }
                            String body = httpResponse.body;
                            if (!TextUtils.isEmpty(body)) {
                                // The reply is a JSON object whose value field holds the public
                                // key; a JSON error leaves the key null for this attempt.
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    if (!jsonObject.isNull("code")) {
                                        jsonObject.getString("code");
                                    }
                                    if (!jsonObject.isNull("message")) {
                                        jsonObject.getString("message");
                                    }
                                    if (!jsonObject.isNull("value")) {
                                        networkPublicKey = jsonObject.getString("value");
                                    } else {
                                        networkPublicKey = null;
                                    }
                                } catch (JSONException e) {
                                    Logger2.error("SecurityMessageData", "covert json error " + e.getMessage());
                                    networkPublicKey = null;
                                }
                            } else {
                                networkPublicKey = null;
                            }
                            if (!TextUtils.isEmpty(networkPublicKey)) {
                                break;
                            }
                        }
                        Logger2.debug("MessageHandler", "network request public key: " + networkPublicKey);
                        // An empty or null fetched key fails at once inside verifySignature. A key
                        // that verifies is written back to preferences, so later messages are
                        // checked against it first, without a network call.
                        if (verifySignature(networkPublicKey, messageData, signature)) {
                            SharedPreferences.Editor edit = context.getSharedPreferences("com.meizu.flyme.push", Context.MODE_PRIVATE).edit();
                            edit.putString("encryption_public_key", networkPublicKey).apply();
                            Logger2.debug("MessageHandler", "security check passed");
                            doSend = true;
                        } else {
                            Logger2.error("MessageHandler", "security check fail");
                        }
                    } else {
                        Logger2.debug("MessageHandler", "security check passed");
                    }
                }
            } else {
                doSend = false;
            }
        }
        // A false return here means the message matched this kind but was not trusted: no
        // statistics are reported and nothing is dispatched.
        if (!doSend) {
            Logger2.error("MessageHandler", "invalid push message");
            return false;
        }
        Logger2.debug("MessageHandler", "current Handler message " + message);
        // Statistics are sent only after the gate, so rejected kind-2 messages are never counted.
        // Kinds 0 and 2 send their task, sequence and timestamp identifiers with different fixed
        // event codes.
        if (type == 0) {
            PushMessageData messageData = (PushMessageData) message;
            if (messageData != null) {
                String packageName = messageData.packageName;
                String taskId = messageData.taskId;
                String seqId = messageData.seqId;
                String pushTimestamp = messageData.pushTimestamp;
                StatisticsReporter.report(packageName, taskId, seqId, "rpe", pushTimestamp, context);
            }
        } else if (type == 2) {
            PushMessageData messageData = (PushMessageData) message;
            if (messageData != null) {
                String packageName = messageData.packageName;
                String taskId = messageData.taskId;
                String seqId = messageData.seqId;
                String pushTimestamp = messageData.pushTimestamp;
                StatisticsReporter.report(packageName, taskId, seqId, "cpm", pushTimestamp, context);
            }
        }


        switch (type) {
            case 0:
                PushMessageData messageData = (PushMessageData) message;
                if (messageData != null) {
                    // A kind-0 message with an empty body is dropped without any forwarding, while
                    // the method still returns true.
                    if (!TextUtils.isEmpty(messageData.message)) {

                        String taskId = messageData.taskId;
                        String seqId = messageData.seqId;
                        String pushTimestamp = messageData.pushTimestamp;

                        // Absent identifiers become empty strings so the platform extra JSON
                        // always has all three keys; a message carrying only task id t1 yields
                        // task_id t1 with empty seq_id and push_timestamp.
                        if (TextUtils.isEmpty(taskId)) {
                            taskId = "";
                        }
                        if (TextUtils.isEmpty(seqId)) {
                            seqId = "";
                        }
                        if (TextUtils.isEmpty(pushTimestamp)) {
                            pushTimestamp = "";
                        }

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("task_id", taskId);
                        map.put("seq_id", seqId);
                        map.put("push_timestamp", pushTimestamp);
                        JSONObject jsonObject = new JSONObject(map);
                        String extra = jsonObject.toString();

                        String messageText = messageData.message;
                        // The platform extra is only logged here; ThirdPushReporter receives the
                        // message text and the platform's message keyword. Throwable is caught so
                        // a failing consumer cannot abort the handler.
                        PushLogger logger = MeizuPushReceiver.a;
                        logger.info("onMessage msg:" + messageText + " platformExtra:" + extra);
                        try {
                            logger.info("onPushMsg content:" + messageText);
                            ThirdPushReporter.onMessage(context, PushPlatform.MEIZU.thirdMsgKeyword, messageText);
                        } catch (Throwable e) {
                            logger.exception("onPushMsg", e);
                        }
                    }
                }
                break;
            case 1:
                PushMessageData mzMessageData = (PushMessageData) message;
                if (mzMessageData != null) {
                    // The second argument is true only when the app's own package name equals one
                    // fixed package name, compared case-insensitively; the converted message is
                    // only logged.
                    Object mzMessage = PushMessageConverter.convert(mzMessageData, "com.meizu.mstore".equalsIgnoreCase(context.getPackageName()));
                    Logger2.debug("MzPushMessageReceiver", "onNotificationArrived, mzPushMessage: " + mzMessage);
                }
                break;
            case 2:
                PushMessageData clickedMessage = (PushMessageData) message;
                if (clickedMessage == null) {
                    break;
                }
                // The package to open defaults to the receiving app when the message names none.
                String openPackageName = clickedMessage.openPackage;
                if (TextUtils.isEmpty(openPackageName)) {
                    openPackageName = clickedMessage.packageName;
                }
                Logger2.debug("NotificationClickHandler", "openClassName is " + openPackageName);
                Intent clickIntent = null;
                // Click types: 0 opens the target package's launcher activity, 1 an explicit
                // activity in it, 2 a VIEW intent on webUrl, and 3 builds no intent. For 0, a
                // package with no launch intent yields null and nothing is started.
                int clickType = clickedMessage.clickType;
                if (clickType == 0) {
                    clickIntent = context.getPackageManager().getLaunchIntentForPackage(openPackageName);
                    if (clickIntent != null) {
                        HashMap<String, String> map = clickedMessage.extras;
                        if (map != null) {
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                Logger2.debug("NotificationClickHandler", " launcher activity key " + entry.getKey() + " value " + entry.getValue());
                                // Only extras whose key and value are both non-empty are copied
                                // into the intent.
                                if ((!TextUtils.isEmpty((CharSequence) entry.getKey())) && (!TextUtils.isEmpty((CharSequence) entry.getValue()))) {
                                    clickIntent.putExtra(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }
                } else if (1 == clickType) {
                    clickIntent = new Intent();
                    HashMap<String, String> map = clickedMessage.extras;
                    if (map != null) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            Logger2.debug("NotificationClickHandler", " key " + entry.getKey() + " value " + entry.getValue());
                            if ((!TextUtils.isEmpty((CharSequence) entry.getKey())) && (!TextUtils.isEmpty((CharSequence) entry.getValue()))) {
                                clickIntent.putExtra(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    // The activity class name comes from the message and is paired with
                    // openPackageName; the resulting URI form is only logged.
                    clickIntent.setClassName(openPackageName, clickedMessage.activity);
                    String intentUri = clickIntent.toUri(Intent.URI_INTENT_SCHEME);
                    Logger2.debug("NotificationClickHandler", intentUri);
                } else if (2 == clickType) {
                    Uri uri = Uri.parse(clickedMessage.webUrl);
                    clickIntent = new Intent("android.intent.action.VIEW", uri);
                    String openUrlPackage = clickedMessage.openPackage;
                    // With an openPackage the URL is restricted to that app; without one, the
                    // system may resolve it to any handler.
                    if (!TextUtils.isEmpty(openUrlPackage)) {
                        clickIntent.setPackage(openUrlPackage);
                        Logger2.debug("NotificationClickHandler", "set uri package " + openUrlPackage);
                    }
                } else if (3 == clickType) {
                    Logger2.debug("NotificationClickHandler", "CLICK_TYPE_SELF_DEFINE_ACTION");
                }
                // The same three identifiers as for kind 0 go into the platform_extra string extra
                // for the opened activity.
                if (clickIntent != null) {

                    String taskId = clickedMessage.taskId;
                    String seqId = clickedMessage.seqId;
                    String pushTimestamp = clickedMessage.pushTimestamp;


                    if (TextUtils.isEmpty(taskId)) {
                        taskId = "";
                    }

                    if (TextUtils.isEmpty(seqId)) {
                        seqId = "";
                    }

                    if (TextUtils.isEmpty(pushTimestamp)) {
                        pushTimestamp = "";
                    }

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("task_id", taskId);
                    map.put("seq_id", seqId);
                    map.put("push_timestamp", pushTimestamp);
                    JSONObject jsonObject = new JSONObject(map);
                    String extra = jsonObject.toString();

                    clickIntent.putExtra("platform_extra", extra);
                }
                if (clickIntent != null) {
                    // The context passed in need not be an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context. An
                    // unresolvable target or a refused start is caught and logged.
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(clickIntent);
                    } catch (Exception e) {
                        Logger2.error("NotificationClickHandler", "Click message StartActivity error " + e.getMessage());
                    }
                }
                // The converted message is built and logged only when both title and content are
                // non-empty.
                if ((!TextUtils.isEmpty(clickedMessage.title)) && (!TextUtils.isEmpty(clickedMessage.content))) {
                    Object mzMessage = PushMessageConverter.convert(clickedMessage, false);
                    Logger2.debug("MzPushMessageReceiver", "onNotificationClicked,  mzPushMessage: " + mzMessage);
                }
                // The clicked notification is then cancelled whether or not an activity was
                // started; without notifyInfo nothing is cancelled.
                NotifyInfo mzNotifyInfo = clickedMessage.notifyInfo;
                if (mzNotifyInfo == null) {
                    break;
                }
                Logger2.error("MessageHandler", "delete notifyId " + mzNotifyInfo.notifyId + " notifyKey " + mzNotifyInfo.notifyKey);
                // The shared manager is configured through its fields and then told to cancel:
                // mode 2 goes with the notify key and null ids, mode 1 with a one-element id array
                // and a null key. Both branches set all three fields, so values from an earlier
                // call cannot carry over.
                if (!TextUtils.isEmpty((String) mzNotifyInfo.notifyKey)) {
                    NotificationController controller = NotificationHolder.instance;
                    String notifyKey = (String) mzNotifyInfo.notifyKey;
                    NotificationManager2 manager = (NotificationManager2) controller.manager;
                    manager.mode = 2;
                    manager.ids = null;
                    manager.notifyKey = notifyKey;
                    manager.cancel(context);
                } else {
                    NotificationController controller = NotificationHolder.instance;
                    int[] notifyIds = {mzNotifyInfo.notifyId};
                    NotificationManager2 manager = (NotificationManager2) controller.manager;
                    manager.mode = 1;
                    manager.ids = notifyIds;
                    manager.notifyKey = null;
                    manager.cancel(context);
                }
                break;
            case 3:
                // Kind 3 only logs the received status.
                PushSwitchStatus pushSwitchStatus = (PushSwitchStatus) message;
                if (pushSwitchStatus != null) {
                    MeizuPushReceiver.a.info("onPushStatus status:" + pushSwitchStatus.toString());
                }
                int code = PushConstants.status;
                break;
            case 4:
                // A registration result is forwarded as a token: the pushId when present,
                // otherwise an empty string, both tagged with the platform's token keyword and the
                // fixed version string.
                RegisterStatus registerStatusMessage = (RegisterStatus) message;
                if (registerStatusMessage != null) {
                    PushLogger logger = MeizuPushReceiver.a;
                    String version = "5.0.3";
                    if (!TextUtils.isEmpty(registerStatusMessage.pushId)) {
                        logger.info("onRegister status:" + registerStatusMessage.toString());
                        ThirdPushReporter.onToken(context, PushPlatform.MEIZU.thirdTokenKeyword, registerStatusMessage.pushId, version);
                    } else {
                        logger.error("onRegisterStatus status:" + registerStatusMessage.toString());
                        ThirdPushReporter.onToken(context, PushPlatform.MEIZU.thirdTokenKeyword, "", version);
                    }
                }
                int regCode = PushConstants.status;
                break;
            // Alias and tag results were already parsed and logged above; nothing further is done
            // with them here.
            case 5:
                SubAliasStatus subAliasStatus = (SubAliasStatus) message;
                break;
            case 6:
                SubTagsStatus subTagsStatus = (SubTagsStatus) message;
                break;
            default:
                // Any type outside 0 to 6 lands here, matching the unregister method chosen at the
                // top; the result is only logged.
                UnRegisterStatus unRegisterStatus = (UnRegisterStatus) message;
                if (unRegisterStatus != null) {
                    MeizuPushReceiver.a.info("onUnRegisterStatus status:" + unRegisterStatus.toString());
                }
                int unCode = PushConstants.status;
                break;

        }

        // Reaching this point returns true whether or not a message was parsed or forwarded.
        Logger2.debug("MessageHandler", "send message end ");
        return true;
    }

}
