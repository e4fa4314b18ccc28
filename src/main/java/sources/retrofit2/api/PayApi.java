/*
 * Places chapter purchase orders and recharge orders, checks an order, and sets a comic's auto-buy
 * flag. Each wrapper picks a PayService call, fills in fixed values where needed, and returns the
 * result of BaseApi.subscribe. createVcoinOrder chooses between two request shapes for the same
 * endpoint based on the pay type. Chapter orders are parsed into PayMoBiParserBean instead of a
 * generic ParserBean.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.pay.CheckOrderBean;
import com.sina.anime.bean.pay.PayMoBiBean;
import com.sina.anime.bean.pay.PayOrderBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.PayMoBiParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class PayApi extends BaseApi {

    /**
     * Private; created per instance from RetrofitClient's Retrofit.
     */
    private PayService service = RetrofitClient.getRetrofit().create(PayService.class);

    public PayApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 订单下单
     *
     * @param ids      章节id
     */
    public DisposableSubscriber createChapterOrder(String ids, ParserSubscriber<PayMoBiBean> subscriber) {
        // pay_type is fixed to "vcoin", and ids is forwarded unchanged as chapter_ids.
        return subscribe(service.createChapterOrder(ids, "vcoin"), subscriber);
    }

    /**
     * 充值下单
     *
     * @param productId 充值项id
     * @param payType   支付类型
     */
    public DisposableSubscriber createVcoinOrder(String productId, String payType, ParserSubscriber<PayOrderBean> subscriber) {
        // payType must be non-null, because equals is called on it. Only the exact, case-sensitive
        // string "wxpay" takes the first branch, which adds a client_ip field. Any other value
        // posts only product_id and pay_type.
        if (payType.equals("wxpay")) {
            // client_ip is a fixed string written here, not a value read from the device.
            return subscribe(service.createVcoinOrderWithIp(productId, payType,
                    "124.0.0.1"), subscriber);
        } else {
            return subscribe(service.createVcoinOrder(productId, payType), subscriber);
        }
    }

    /**
     * 检查订单
     */
    public DisposableSubscriber checkOrder(String orderNo, ParserSubscriber<CheckOrderBean> subscriber) {
        // orderNo is sent as the order_no query parameter of a GET.
        return subscribe(service.queryOrder(orderNo), subscriber);
    }

    /**
     * 设置自动购买
     */
    public DisposableSubscriber setAutoBuy(String comicId, String status, ParserSubscriber<AutoBuyBean> subscriber) {
        // status is forwarded as the autobuy_status form field with no check on its value.
        return subscribe(service.setAutoBuy(comicId, status), subscriber);
    }

    /**
     * Both create_vcoin_order methods post to the same path. Having two lets the client_ip field
     * be present only when the caller asks for it.
     */
    public interface PayService {
        /**
         * 检查订单
         */
        @GET("vcoin/vcoin_order_info")
        Flowable<ParserBean<CheckOrderBean>> queryOrder(@Query("order_no") String orderNo);

        /**
         * 订单下单
         *
         * @param ids     章节id
         * @param payType 支付类型
         */
        @FormUrlEncoded
        @POST("order_chapter/create_order")
        Flowable<PayMoBiParserBean> createChapterOrder(@Field("chapter_ids") String ids,
                                                @Field("pay_type") String payType);


        /**
         * 充值下单
         *
         * @param productId 充值项id
         * @param payType   支付类型
         * @param clientIp  客户端ip
         */
        @FormUrlEncoded
        @POST("vcoin/create_vcoin_order")
        Flowable<ParserBean<PayOrderBean>> createVcoinOrderWithIp(@Field("product_id") String productId,
                                                           @Field("pay_type") String payType,
                                                           @Field("client_ip") String clientIp);

        /**
         * 充值下单
         *
         * @param productId 充值项id
         * @param payType   支付类型
         */
        @FormUrlEncoded
        @POST("vcoin/create_vcoin_order")
        Flowable<ParserBean<PayOrderBean>> createVcoinOrder(@Field("product_id") String productId,
                                                     @Field("pay_type") String payType);

        /**
         * 设置自动购买
         */
        @FormUrlEncoded
        @POST("order_comic/set_autobuy")
        Flowable<ParserBean<AutoBuyBean>> setAutoBuy(@Field("comic_id") String comicId,
                                              @Field("autobuy_status") String autobuyStatus);

    }

}
