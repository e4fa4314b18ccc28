package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.bean.search.SearchResultListBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.f;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Hot search words and search results.
 */
public class SearchApi extends BaseApi {

    SearchService service = RetrofitClient.getRetrofit().a(SearchService.class);

    public SearchApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 热搜词
     */
    public a_2 loadHotWords(ParserSubscriber<SearchHotListBean> subscriber) {
        return subscribe(service.queryHotWords(), subscriber);
    }

    /**
     * 搜索结果
     */
    public a_2 searchResults(ParserSubscriber<SearchResultListBean> subscriber, String word, int page, int rows) {
        // word, page and rows are passed through as given, with no trimming or empty check. The
        // caller chooses rows, unlike the fixed-size lists in this package.
        return subscribe(service.querySearch(word, page, rows), subscriber);
    }

    public interface SearchService {
        /**
         * 热搜词
         */
        @f(a = "home/hot_words")
        g<ParserBean<SearchHotListBean>> queryHotWords();

        /**
         * 搜索结果
         */
        @f(a = "home/search")
        g<ParserBean<SearchResultListBean>> querySearch(@t(a = "word") String word,
                                                        @t(a = "page_num") int page,
                                                        @t(a = "rows_num") int rows);

    }

}
