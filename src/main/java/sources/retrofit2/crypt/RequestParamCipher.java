/*
 * Converts form request bodies to and from the native cipher format. encryptRequest reads the
 * original form body, turns its fields into a JSON string with bodyToParams, encrypts that string
 * through NativeDevInfo and replaces the builder's body with a single params form field.
 * decryptToJson parses a response string as JSON and falls back to native decryption when plain
 * parsing fails. Both depend on NativeDevInfo.loaded and the application instance.
 */
package sources.retrofit2.crypt;

import android.text.TextUtils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.utils.AppLog;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamCipher {


    /**
     * Returns the parsed object directly when source is already JSON. Otherwise it attempts
     * decryption and parses the output in every case, so a failed decryption shows up as an
     * exception from the JSONObject constructor instead of a null return.
     */
    public static JSONObject decryptToJson(String source) throws JSONException {
        JSONObject object = null;
        try {
            object = new JSONObject(source);
        } catch (JSONException e) {
            //不是明文 JSON 时尝试解密
            String decrypted = null;
            try {
                // Decryption runs only when the native library is loaded. Any Throwable it raises
                // is swallowed and leaves decrypted null.
                if (NativeDevInfo.loaded) {
                    decrypted = NativeDevInfo.decrypt(WeiBoAnimeApplication.instance, source, 2);
                }
            } catch (Throwable ignore) {
            }

            // The starts-with-"{" test only chooses which message is logged; the parse below runs
            // either way.
            if (!TextUtils.isEmpty(decrypted) && decrypted.startsWith("{")) {
                AppLog.logError("解密成功", decrypted);
            } else {
                AppLog.logError("解密失败", source == null ? "" : source);
            }
            object = new JSONObject(decrypted);
            return object;
        }
        return object;
    }

    /**
     * newRequest is left unchanged when the body is null, contains ignore_aes=1 or fails to
     * decode, or when the native library is not loaded. Any Throwable is swallowed with the same
     * effect. A non-null but empty body still yields "{}" and is encrypted.
     */
    public static void encryptRequest(final Request originalRequest, final Request.Builder newRequest) {
        try {
            String params = bodyToParams(originalRequest.body());
            if (!TextUtils.isEmpty(params) && NativeDevInfo.loaded) {
                //原表单参数转成 JSON 加密后，作为 params 表单字段重新设置请求体
                String encrypt = NativeDevInfo.encrypt(WeiBoAnimeApplication.instance, params, 1);
                FormBody.Builder fb = new FormBody.Builder();
                FormBody body = fb.add("params", encrypt).build();
                // The FormBody url-encodes the encrypted value as params=...; its text is copied
                // into a new body with the form media type.
                RequestBody source = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), readBodyString(body));

                // post() also sets the builder's method to POST, whatever the original method was.
                newRequest.post(source);
            }
        }catch (Throwable e){

        }
    }

    /**
     * Example: a=1&b=x%20y becomes {"a":"1","b":"x y"}. A piece with no value, such as "a=", is
     * dropped, and a repeated key keeps its last value. ignore_aes=1 anywhere, or any decode
     * failure, returns null for the whole body.
     */
    private static String bodyToParams(RequestBody body) {
        if (body != null) {
            JSONObject joParam = new JSONObject();
            String originBody = readBodyString(body);
            if (!TextUtils.isEmpty(originBody)) {
                String[] split = originBody.split("&");
                if (split != null && split.length > 0) {
                    for (String entry : split) {
                        String[] keyValue = entry.split("=");
                        if (keyValue != null && keyValue.length >= 2) {
                            //检查是否跳过加密
                            try {
                                if ("ignore_aes".equalsIgnoreCase(keyValue[0]) && "1".equalsIgnoreCase(keyValue[1])) {
                                    return null;
                                } else {
                                    joParam.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                                }
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    }
                }
            }
            return joParam.toString();
        }
        return null;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. A null body or an
     * IOException gives an empty string.
     */
    private static String readBodyString(RequestBody requestBody) {
        try {
            Buffer buffer = null;
            if (requestBody != null) {
                buffer = new Buffer();
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (IOException e) {
            //DONT CARE
            return "";
        }
    }
}
