/*
 * Retrofit converter factory. It takes over response parsing only for ParserBean types and turns
 * every request body into JSON with Gson. For a ParserBean return type it hands back a
 * ParserResponseBodyConverter, which decrypts and parses the body. For any other type it returns
 * null, so Retrofit moves on to the next registered factory. Request bodies of any type go to
 * JsonRequestBodyConverter with the Gson adapter for that type.
 */
package sources.retrofit2.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * Gson负责生成实体类，
 * 此处是作为一个自定义的转换provider，
 * 其中重写了响应体转换方法，此方法用来将服务器返回的数据进行解析。
 * 如果是我们的ParserBean类型，就由ParserResponseBodyConverter进行具体ParserBean的创建，并返回给Retrofit，从而获取解析到的实体类。
 * 而如果不是我们定义的ParserBean类型，则返回null，交由其他转换器处理。
 */

public class JsonConverterFactoryProvider extends Converter.Factory {

    private final Gson gson;

    public static JsonConverterFactoryProvider create() {
        // serializeNulls makes fields that are null still appear in the JSON that Gson writes.
        return create(new GsonBuilder().serializeNulls().create());
    }


    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static JsonConverterFactoryProvider create(Gson gson) {
        return new JsonConverterFactoryProvider(gson);
    }

    private JsonConverterFactoryProvider(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = TypeToken.get(type).getRawType();
        // isAssignableFrom also matches subclasses such as UserParserBean and PayMoBiParserBean,
        // and the full generic type is kept so the payload class can be resolved later.
        if (ParserBean.class.isAssignableFrom(rawType))
            return new ParserResponseBodyConverter(gson, type);
        else
            return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Claims every request body type, so no factory registered after this one is consulted for
        // request bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }
}
