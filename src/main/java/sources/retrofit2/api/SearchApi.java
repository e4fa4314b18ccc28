/*
 * Fetches hot search words and paged search results. Both wrappers call one SearchService endpoint
 * through Retrofit and return the result of BaseApi.subscribe. Unlike most lists here, the caller
 * supplies the number of rows per page.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.bean.search.SearchResultListBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class SearchApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    SearchService service = RetrofitClient.getRetrofit().create(SearchService.class);

    public SearchApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 热搜词
     */
    public DisposableSubscriber loadHotWords(ParserSubscriber<SearchHotListBean> subscriber) {
        return subscribe(service.queryHotWords(), subscriber);
    }

    /**
     * 搜索结果
     */
    public DisposableSubscriber searchResults(ParserSubscriber<SearchResultListBean> subscriber, String word, int page, int rows) {
        // word, page and rows go out unchanged as the word, page_num and rows_num query
        // parameters. Retrofit URL-encodes the word, so it may contain spaces or non-ASCII
        // characters.
        return subscribe(service.querySearch(word, page, rows), subscriber);
    }

    /**
     * Both are GETs; only querySearch takes arguments.
     */
    public interface SearchService {
        /**
         * 热搜词
         */
        @GET("home/hot_words")
        Flowable<ParserBean<SearchHotListBean>> queryHotWords();

        /**
         * 搜索结果
         */
        @GET("home/search")
        Flowable<ParserBean<SearchResultListBean>> querySearch(@Query("word") String word,
                                                        @Query("page_num") int page,
                                                        @Query("rows_num") int rows);

    }

}
