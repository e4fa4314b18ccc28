/*
 * Loads the comic filter options and the comics that match a chosen filter. loadSortResults adds
 * paging and a fixed sort order to the caller's parameter map. It then sends every entry as a
 * query parameter through @QueryMap. Both requests carry the same Cache-Control header.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.comic.SortFilterBean;
import com.sina.anime.bean.comic.SortResultBean;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class SortApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    SortService service = RetrofitClient.getRetrofit().create(SortService.class);

    public SortApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 分类筛选项列表
     */
    public DisposableSubscriber loadSortFilters(ParserSubscriber<SortFilterBean> subscriber) {
        return subscribe(service.querySortFilters(), subscriber);
    }

    /**
     * 筛选结果列表
     *
     * @param page 页码
     */
    public DisposableSubscriber loadSortResults(ParserSubscriber<SortResultBean> subscriber, Map<String, Object> params, int page) {
        // Only a non-null map gets the paging and sort keys, and it is changed in place. Because
        // put replaces earlier values, one map can be reused across pages: a later call with page
        // 3 sets page_num=3. Any page_num, rows_num or sort keys the caller set are overwritten.
        if (params != null) {
            params.put("page_num", page);
            params.put("rows_num", AppConstants.pageSize);
            // All three sort fields go out as one comma-separated string in the sort parameter.
            params.put("sort", "sort_num,comic_read_num,update_time");
        }
        return subscribe(service.querySortResults(params), subscriber);
    }

    public interface SortService {
        /**
         * 分类筛选项列表
         */
        @GET("comic/filter_list")
        @Headers("Cache-Control:public,max-age=2419200")
        Flowable<ParserBean<SortFilterBean>> querySortFilters();

        /**
         * 筛选结果列表
         */
        @GET("comic/filter_result")
        @Headers("Cache-Control:public,max-age=2419200")
        Flowable<ParserBean<SortResultBean>> querySortResults(@QueryMap Map<String, Object> params);

    }

}
