/*
 * Turns an HTTP response body into the declared ParserBean subtype. It reads the whole body as a
 * string and decrypts it into a JSONObject with RequestParamCipher. It then builds an empty bean
 * of the declared type and lets the bean's own parse fill it. It also caches the raw response for
 * the hot search list.
 */
package sources.retrofit2.converter;

import com.google.gson.Gson;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ParserCacheUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.crypt.RequestParamCipher;

public class ParserResponseBodyConverter implements Converter<ResponseBody, ParserBean> {
    private final Gson gson;
    private final Type type;
    ParserResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }
    @Override
    public ParserBean convert(ResponseBody value) throws IOException {
        String response = value.string();
        AppLog.logError("response",response);
        try {
            AppLog.logErrorWithTag("解析开始：" + System.currentTimeMillis());
            JSONObject object = RequestParamCipher.decryptToJson(response);
            // Having Gson build from a stub with an empty data object creates both the declared
            // ParserBean subclass and a concrete mData of its type argument, which parse needs
            // because it calls mData.parse.
            ParserBean bean = gson.fromJson("{\"data\":{}}", type);
            bean.parse(object);
            AppLog.logErrorWithTag("解析结束：" + System.currentTimeMillis());
            if (bean.mData instanceof SearchHotListBean){
                ParserCacheUtils.saveToCache(response, bean.mData.getClass());
            }
            return bean;
        } catch (Exception e) {
            // Wrapping every failure, including decrypt and JSON errors, in an IOException makes
            // Retrofit report it to the caller as a call failure.
            throw new IOException(e.getMessage(),e);
        }
    }
}
