/*
 * Client for comic endpoints: daily updates, details, chapter pages, ticket votes and rankings,
 * recommendation lists, tucao posts on images and read-chapter reports. Each public method turns
 * its arguments into one call on ComicService. Most hand the flowable to BaseApi.subscribe, which
 * runs it on the io scheduler, delivers on the main thread, passes it through ParserTransformer
 * and registers it with the collector. getSectionListDirect skips BaseApi entirely, and
 * reportReadChapter uses subscribeObserveOnly without registration.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.active.ActiveJumpListBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.DayPubListBean;
import com.sina.anime.bean.comic.EndComicChapterBean;
import com.sina.anime.bean.comic.FinalChapterRecommendListBean;
import com.sina.anime.bean.comic.RankListBean;
import com.sina.anime.bean.comic.RecommendListBean;
import com.sina.anime.bean.comic.RecommendMoreListBean;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.tucao.SendTucaoBean;
import com.sina.anime.bean.tucao.TucaoListBean;
import com.sina.anime.bean.vote.SoapRankListBean;
import com.sina.anime.bean.vote.VoteSoapResultBean;
import com.sina.anime.utils.SexSkinUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.callback.ParserTransformer;

public class ComicApi extends BaseApi {

    /**
     * Created once in the constructor from RetrofitClient.getRetrofit(); every public method reads
     * it.
     */
    ComicService service;

    public ComicApi(DisposableCollector listener) {
        super(listener);
        service = RetrofitClient.getRetrofit().create(ComicService.class);
    }

    /**
     * Five methods send a Cache-Control request header of public, max-age 2419200 seconds (28
     * days): update notice, comic show, rank list, page recommend list and end-chapter recommend;
     * the rest send none. Four methods share the home/recommend_list path and differ only in the
     * location_en value, the bean the response is parsed into and whether that header is present.
     */
    public interface ComicService {
        //获取更新提醒
        @GET("comic/update_notice")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<DayPubListBean>> fetchUpdateNotice(@Query("page_num") int pageNum,
                                                               @Query("rows_num") int rowsNum,
                                                               @Query("pub_day") int pubDay,
                                                               @Query("pub_type") int pubType,
                                                               @Query("reader_type") int readerType);

        //漫画详情
        @GET("comic/comic_show")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<ComicDetailBean>> fetchComicShow(@Query("comic_id") String comicId);

        //达人票投票
        @POST("comic/add_credit_ticket")
        @FormUrlEncoded
        Flowable<ParserBean<VoteSoapResultBean>> addCreditTicket(@Field("comic_id") String comicId,
                                                                 @Field("ticket_number") int vote);

        //发送吐槽
        @POST("comic/tucao_send")
        @FormUrlEncoded
        Flowable<ParserBean<SendTucaoBean>> postTucao(@Field("image_id") String imageId,
                                                      @Field("tucao_content") String tucaoContent,
                                                      @Field("tucao_x") int tucaoX,
                                                      @Field("tucao_y") int tucaoY);

        //吐槽列表
        @GET("comic/tucao_list")
        Flowable<ParserBean<TucaoListBean>> fetchTucaoList(@Query("image_id") String imageId,
                                                           @Query("page_num") int pageNum);

        //章节列表
        @GET("comic/comic_play")
        Flowable<ParserBean<SectionListBean>> fetchComicPlay(@Query("chapter_id") String chapterId);

        //上报已读章节
        @POST("tongji/read_chapter")
        @FormUrlEncoded
        Flowable<ParserBean<CreditBean>> postReadChapter(@Field("read_json") String readJson);

        //达人票排行榜
        @GET("comic/credit_ticket_rank")
        Flowable<ParserBean<SoapRankListBean>> fetchCreditTicketRank(@Query("comic_id") String comicId);

        //排行榜
        @GET("home/{type}")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<RankListBean>> fetchRankList(@Path("type") String type);


        //首页推荐
        @GET("home/page_recommend_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<RecommendListBean>> fetchRecommendList(@Query("mca") String mca);

        //首页推荐 - 更多
        @GET("home/recommend_list")
        Flowable<ParserBean<RecommendMoreListBean>> fetchRecommendMore(@Query("location_en") String location_en);

        //终章推荐
        @GET("home/recommend_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<EndComicChapterBean>> fetchEndChapterRecommend(@Query("location_en") String locationEn);


        //完结页推荐
        @GET("home/recommend_list")
        Flowable<ParserBean<FinalChapterRecommendListBean>> fetchFinalChapterRecommend(@Query("location_en") String locationEn);

        //活动跳转列表
        @GET("home/recommend_list")
        Flowable<ParserBean<ActiveJumpListBean>> fetchActiveJumpList(@Query("location_en") String locationEn);
    }

    /**
     * The id goes out unchanged as the comic_id query parameter of comic/comic_show.
     */
    public DisposableSubscriber getComicDetail(String comicId, ParserSubscriber<ComicDetailBean> subscriber) {
        Flowable flowable = service.fetchComicShow(comicId);
        return subscribe(flowable, subscriber);
    }

    /**
     * Same request as getSectionListDirect, but scheduled and registered through
     * BaseApi.subscribe.
     */
    public DisposableSubscriber getSectionList(String chapterId, ParserSubscriber<SectionListBean> subscriber) {
        Flowable flowable = service.fetchComicPlay(chapterId);
        return subscribe(flowable, subscriber);
    }

    /**
     * Bypasses BaseApi: there is no subscribeOn or observeOn, and the subscriber is not handed to
     * the collector. The request therefore runs on the flowable's own thread, starting from the
     * caller's, while still passing through ParserTransformer.
     */
    public DisposableSubscriber getSectionListDirect(String chapterId, ParserSubscriber<SectionListBean> subscriber) {
        Flowable flowable = service.fetchComicPlay(chapterId);
        return (DisposableSubscriber) flowable
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);
    }

    /**
     * voteTicketNumber is posted as ticket_number in a form-encoded body to
     * comic/add_credit_ticket, together with comic_id.
     */
    public DisposableSubscriber getVoteSoapResult(String comicId, int voteTicketNumber, ParserSubscriber<VoteSoapResultBean> subscriber) {
        Flowable flowable = service.addCreditTicket(comicId, voteTicketNumber);
        return subscribe(flowable, subscriber);
    }

    public DisposableSubscriber getSoapRankList(String comicId, ParserSubscriber<SoapRankListBean> subscriber) {
        Flowable flowable = service.fetchCreditTicketRank(comicId);
        return subscribe(flowable, subscriber);
    }

    /**
     * Form-posts the text together with its integer x and y position for one image; all values are
     * sent unchanged.
     */
    public DisposableSubscriber sendTucao(String imageId, String content, int tucao_x, int tucao_y, ParserSubscriber<SendTucaoBean> subscriber) {
        Flowable flowable = service.postTucao(imageId, content, tucao_x, tucao_y);
        return subscribe(flowable, subscriber);
    }

    /**
     * page becomes page_num; this list sends no rows_num.
     */
    public DisposableSubscriber getTucaoList(String imageId, int page, ParserSubscriber<TucaoListBean> subscriber) {
        Flowable flowable = service.fetchTucaoList(imageId, page);
        return subscribe(flowable, subscriber);
    }

    /**
     * rankName is substituted into the path, so "abc" requests home/abc. Retrofit URL-encodes the
     * value, so a slash inside it does not add a path segment.
     */
    public DisposableSubscriber getRankList(String rankName, ParserSubscriber<RankListBean> subscriber) {
        Flowable flowable = service.fetchRankList(rankName);
        return subscribe(flowable, subscriber);
    }

    /**
     * Uses subscribeObserveOnly with autoCollected false. Nothing switches threads, and the
     * subscriber is not registered with the collector.
     */
    public DisposableSubscriber reportReadChapter(String json_str, ParserSubscriber<CreditBean> subscriber) {
        Flowable flowable = service.postReadChapter(json_str);
        return subscribeObserveOnly(flowable, false, subscriber);
    }

    public DisposableSubscriber getRecommendList(ParserSubscriber<RecommendListBean> subscriber) {
        // The mca value is read from SexSkinUtils.getRecommendSexValue() on every call, so a
        // change to that setting affects the next request.
        String skinStaus = SexSkinUtils.getRecommendSexValue();
        Flowable flowable = service.fetchRecommendList(skinStaus);
        return subscribe(flowable, subscriber);
    }

    public DisposableSubscriber getRecommendMoreList(String locationEn, ParserSubscriber<RecommendMoreListBean> subscriber) {
        Flowable flowable = service.fetchRecommendMore(locationEn);
        return subscribe(flowable, subscriber);
    }

    public DisposableSubscriber getEndChapterRecommend(ParserSubscriber<EndComicChapterBean> subscriber) {
        // The location_en key is the fixed AppConstants.endingWorksListKey. This is the only
        // home/recommend_list call sent with the cache header.
        Flowable flowable = service.fetchEndChapterRecommend(AppConstants.endingWorksListKey);
        return subscribe(flowable, subscriber);
    }


    public DisposableSubscriber getFinalChapterRecommend(String comicId, ParserSubscriber<FinalChapterRecommendListBean> subscriber) {
        // location_en is the prefix followed directly by comicId with no separator, e.g. prefix +
        // "42". A null comicId would append the text "null".
        Flowable flowable = service.fetchFinalChapterRecommend(AppConstants.recommendFinalChapterKeyPrefix + comicId);
        return subscribe(flowable, subscriber);
    }

    /**
     * num is the page number. Page size is fixed at AppConstants.pageSize and pub_type at 1, and
     * reader_type is 1 when SexSkinUtils.isBoys() is true and 3 otherwise.
     */
    public DisposableSubscriber getDayPubList(int num, int day, ParserSubscriber<DayPubListBean> subscriber) {
        // day goes out as pub_day; e.g. num 2 with a boys skin sends page_num 2, pub_type 1 and
        // reader_type 1.
        Flowable flowable = service.fetchUpdateNotice(num, AppConstants.pageSize, day, 1, SexSkinUtils.isBoys() ? 1 : 3);
        return subscribe(flowable, subscriber);
    }

    /**
     * The subscriber comes first here, unlike the other methods; locationEn is sent unchanged as
     * location_en.
     */
    public DisposableSubscriber getActiveJumpList(ParserSubscriber<ActiveJumpListBean> subscriber, String locationEn) {
        Flowable flowable = service.fetchActiveJumpList(locationEn);
        return subscribe(flowable, subscriber);
    }
}
