package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.pay.CheckOrderBean;
import com.sina.anime.bean.pay.PayMoBiBean;
import com.sina.anime.bean.pay.PayOrderBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.PayMoBiParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class PayApi extends BaseApi {

    /**
     * Built once per PayApi instance.
     */
    private PayService service = RetrofitClient.getRetrofit().a(PayService.class);

    public PayApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 订单下单
     *
     * @param ids      章节id
     */
    public a_2 createChapterOrder(String ids, ParserSubscriber<PayMoBiBean> subscriber) {
        // pay_type is always "vcoin" for chapter orders. ids fills chapter_ids unchanged.
        return subscribe(service.createChapterOrder(ids, "vcoin"), subscriber);
    }

    /**
     * 充值下单
     *
     * @param productId 充值项id
     * @param payType   支付类型
     */
    public a_2 createVcoinOrder(String productId, String payType, ParserSubscriber<PayOrderBean> subscriber) {
        if (payType.equals("wxpay")) {
            return subscribe(service.createVcoinOrderWithIp(productId, payType,
                    "124.0.0.1"), subscriber);
        } else {
            return subscribe(service.createVcoinOrder(productId, payType), subscriber);
        }
    }

    /**
     * 检查订单
     */
    public a_2 checkOrder(String orderNo, ParserSubscriber<CheckOrderBean> subscriber) {
        // orderNo fills order_no.
        return subscribe(service.queryOrder(orderNo), subscriber);
    }

    /**
     * 设置自动购买
     */
    public a_2 setAutoBuy(String comicId, String status, ParserSubscriber<AutoBuyBean> subscriber) {
        // status fills autobuy_status unchanged.
        return subscribe(service.setAutoBuy(comicId, status), subscriber);
    }

    /**
     * createChapterOrder returns PayMoBiParserBean directly instead of a ParserBean wrapper like
     * the other members. The two create_vcoin_order members share a path and differ only by
     * client_ip.
     */
    public interface PayService {
        /**
         * 检查订单
         */
        @f(a = "vcoin/vcoin_order_info")
        g<ParserBean<CheckOrderBean>> queryOrder(@t(a = "order_no") String orderNo);

        /**
         * 订单下单
         *
         * @param ids     章节id
         * @param payType 支付类型
         */
        @e
        @o(a = "order_chapter/create_order")
        g<PayMoBiParserBean> createChapterOrder(@c(a = "chapter_ids") String ids,
                                                @c(a = "pay_type") String payType);


        /**
         * 充值下单
         *
         * @param productId 充值项id
         * @param payType   支付类型
         * @param clientIp  客户端ip
         */
        @e
        @o(a = "vcoin/create_vcoin_order")
        g<ParserBean<PayOrderBean>> createVcoinOrderWithIp(@c(a = "product_id") String productId,
                                                           @c(a = "pay_type") String payType,
                                                           @c(a = "client_ip") String clientIp);

        /**
         * 充值下单
         *
         * @param productId 充值项id
         * @param payType   支付类型
         */
        @e
        @o(a = "vcoin/create_vcoin_order")
        g<ParserBean<PayOrderBean>> createVcoinOrder(@c(a = "product_id") String productId,
                                                     @c(a = "pay_type") String payType);

        /**
         * 设置自动购买
         */
        @e
        @o(a = "order_comic/set_autobuy")
        g<ParserBean<AutoBuyBean>> setAutoBuy(@c(a = "comic_id") String comicId,
                                              @c(a = "autobuy_status") String autobuyStatus);

    }

}
