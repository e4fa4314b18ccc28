package sources.retrofit2.bean.customparser;

/**
 * 解析接口：bean 自己从服务端返回的 JSON（JSONObject 或 JSONArray）里取值并返回解析后的对象。
 * The extra arguments carry what a caller passes along (e.g. site_image, comic id).
 */
public interface Parser<T> {
    T parse(Object obj, Object... objects) throws Exception;
}
