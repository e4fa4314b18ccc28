/*
 * Shows a pay-with-mobi dialog for one chapter or a list of chapters, or a recharge-success
 * notice, using one of six numbered modes. loadArguments reads the factory arguments, updateMode
 * picks the mode from login state, balance, price and source tag, and applyModeUi rewrites the
 * shared views to match. Clicks go through onViewClicked to handleConfirm, which starts login,
 * buys through ChapterBuyManager or opens the recharge screen. Recharge events from the
 * application observable update the balance and rerun updateMode and then applyModeUi, so a dialog
 * left open during a top-up can switch from recharge to buy.
 */
package com.sina.anime.ui.dialog.pay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.rxbus.EventRecharge;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.ui.callback.OnPageStateListener;
import com.sina.anime.ui.callback.PageStateAdapter;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.pay.PayUtils;
import com.sina.anime.widget.pay.ChapterBuyManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * addDisposable, called here without qualification, comes from BaseDialogFragment, as do the
 * layout, style and window hooks overridden below.
 */
public class PayMoBiDialog extends BaseDialogFragment {

    /**
     * Argument keys shared by the three factories and loadArguments. In the recharge-result
     * instance, chapterCountKey carries the recharged mobi amount, not a chapter count.
     */
    private static String comicDetailKey = "COMIC_DETAIL_BEAN";
    private static String chapterKey = "CHAPTER_BEAN";
    private static String chapterListKey = "CHAPTER_LIST";
    private static String chapterCountKey = "CHAPTER_COUNT";
    private static String modeKey = "MODE";
    private static String tagKey = "TAG";
    private ComicDetailBean comicDetail;
    private ChapterBean chapter;
    private String sourceTag;
    private ArrayList<ChapterBean> chapterList;
    /**
     * Amount shown in mode 6. It is read from chapterCountKey and is 0 when that key is absent.
     */
    private int rechargedMobi;

    /**
     * Balance used for the mode decision. It starts from AccountHelper, then refreshBalance either
     * re-reads it or adds a recharge to it.
     */
    private int mobiBalance;
    // 1: login required, 2: can pay, 3: balance too low, 4/5: same as 2/3 without auto-buy (download page), 6: recharge result
    private int mode;
    /**
     * Compared with mobiBalance in updateMode. It stays 0 when neither a chapter nor a non-empty
     * list was passed, so any balance of 0 or more counts as enough.
     */
    private int mobiPrice;
    private String autoBuyStatus;
    /**
     * Holds one chapter's id, or the joined ids of the chapter list, and is passed to
     * ChapterBuyManager.
     */
    private String chapterId;
    /**
     * Starts true when the comic's autobuy status is AUTO_BUY_ON or AUTO_BUY_PENDING, then follows
     * every checkbox toggle.
     */
    private boolean autoBuyChecked;

    /**
     * Receives onHide on each dismiss, onShow after a successful login, and onError at the start
     * of each confirm tap.
     */
    private OnPageStateListener dialogCallback;

    /**
     * Single-chapter purchase. No mode is stored, so getInt returns 0 and updateMode computes the
     * real mode.
     */
    public static PayMoBiDialog newInstance(ComicDetailBean comicDetail, ChapterBean chapter, String sourceTag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(comicDetailKey, comicDetail);
        bundle.putSerializable(chapterKey, chapter);
        bundle.putString(tagKey, sourceTag);
        PayMoBiDialog dialog = new PayMoBiDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Batch purchase. loadArguments takes the price and ids from the whole list.
     */
    public static PayMoBiDialog newInstanceForChapterList(ComicDetailBean comicDetail, ArrayList<ChapterBean> chapters, String sourceTag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(comicDetailKey, comicDetail);
        bundle.putSerializable(chapterListKey, chapters);
        bundle.putString(tagKey, sourceTag);
        PayMoBiDialog dialog = new PayMoBiDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Recharge notice. No comic is stored, so updateMode keeps the given mode only when it is 6.
     */
    public static PayMoBiDialog newRechargeResultInstance(int mode, int mobiChanged) {
        Bundle bundle = new Bundle();
        bundle.putInt(modeKey, mode);
        bundle.putInt(chapterCountKey, mobiChanged);
        PayMoBiDialog dialog = new PayMoBiDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_mobi;
    }

    @Override
    protected int getStyle() {
        return R.style.PayMoBiDialogTheme;
    }

    @Override
    protected void onAttachContext(Context activity) {

    }

    @Override
    protected void initWindow(Window window) {

    }

    /**
     * Order matters: loadArguments must set mode, price and balance before applyModeUi renders
     * them. The subscription starts last, so a refresh always acts on a dialog that is already
     * populated.
     */
    @Override
    protected void initViews(View rootView) {
        loadArguments();
        initDialogWidth();
        applyModeUi();
        subscribeRechargeEvents();
    }

    @BindView(R.id.img_dialog_icon)
    ImageView mImgDialogIcon;
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.textCount)
    TextView mTextCount;
    @BindView(R.id.textCountLeft)
    TextView mTextCountLeft;
    @BindView(R.id.textCountRight)
    TextView mTextCountRight;
    @BindView(R.id.llPayContent)
    LinearLayout mLlPayContent;
    @BindView(R.id.btnConfirm)
    LinearLayout mBtnConfirm;
    @BindView(R.id.textDes)
    TextView mTextDes;
    @BindView(R.id.textConfirm)
    TextView mTextConfirm;
    @BindView(R.id.textAccount)
    TextView mTextAccount;
    @BindView(R.id.checkbox)
    ImageView mCheckbox;
    @BindView(R.id.textAutoPay)
    TextView mTextAutoPay;
    @BindView(R.id.llCheckBox)
    LinearLayout mLlCheckBox;
    @BindView(R.id.rlBottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.llContent)
    LinearLayout mLlContent;
    @BindView(R.id.rlTop)
    RelativeLayout mRlTop;
    @BindView(R.id.imgClose)
    ImageView mImgClose;
    @BindView(R.id.viewRoot)
    RelativeLayout mViewRoot;

    /**
     * Type 101 re-reads the account total and type 102 adds the event's mobi to the local balance.
     * Any other event, or any other type code, is ignored.
     */
    private void subscribeRechargeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (!(event instanceof EventRecharge)) return;
                if (event == null) return;
                EventRecharge rechargeEvent = (EventRecharge) event;
                if (rechargeEvent.eventType == 101) {
                    refreshBalance(true, 0);
                } else if (rechargeEvent.eventType == 102) {
                    refreshBalance(false, rechargeEvent.mobi);
                }
            }
        }));
    }

    private void loadArguments() {
        // Read before the arguments, so the recharge-result instance also has a balance.
        mobiBalance = AccountHelper.getUserTotalVcoin();
        Bundle args = getArguments();
        if (args != null) {
            comicDetail = (ComicDetailBean) args.getSerializable(comicDetailKey);
            chapter = (ChapterBean) args.getSerializable(chapterKey);
            chapterList = (ArrayList<ChapterBean>) args.getSerializable(chapterListKey);
            sourceTag = args.getString(tagKey);
            mode = args.getInt(modeKey);
            rechargedMobi = args.getInt(chapterCountKey);

            // A single chapter wins when both a chapter and a list are present. With no chapter
            // and a missing or empty list, chapterId stays null and mobiPrice stays 0.
            if (comicDetail != null && chapter != null) {
                autoBuyStatus = comicDetail.mComic.autobuy_status;
                chapterId = chapter.chapter_id;
                mobiPrice = PayUtils.chapterPrice(comicDetail, chapter);
                // equals is called on autobuy_status, so the comic must carry a non-null status.
                autoBuyChecked = autoBuyStatus.equals(PayUtils.AUTO_BUY_ON) || autoBuyStatus.equals(PayUtils.AUTO_BUY_PENDING);
            } else if (comicDetail != null && chapterList != null && !chapterList.isEmpty()) {
                autoBuyStatus = comicDetail.mComic.autobuy_status;
                chapterId = PayUtils.joinChapterIds(chapterList);
                mobiPrice = PayUtils.totalChapterPrice(comicDetail, chapterList);
                autoBuyChecked = autoBuyStatus.equals(PayUtils.AUTO_BUY_ON) || autoBuyStatus.equals(PayUtils.AUTO_BUY_PENDING);
            }
        }
        updateMode();
    }

    private void updateMode() {
        // Keeps the recharge-result mode. A purchase instance has mode 0 here and falls through.
        if (mode == 6 && comicDetail == null) return;
        // Example: logged in with balance 30 and price 25 gives mode 2, or 4 when sourceTag is
        // DownloadActivity's simple name. Balance 10 gives 3 or 5. sourceTag is dereferenced, so
        // logged-in purchase instances need a tag.
        if (!AccountHelper.isLoggedIn()) {
            mode = 1;
        } else if (mobiBalance >= mobiPrice) {
            if (sourceTag.equals(DownloadActivity.class.getSimpleName())) {
                mode = 4;
            } else {
                mode = 2;
            }
        } else if (mobiBalance < mobiPrice) {
            if (sourceTag.equals(DownloadActivity.class.getSimpleName())) {
                mode = 5;
            } else {
                mode = 3;
            }
        }
    }

    /**
     * Rerun from refreshBalance, so each case must reset what another case changed. For example,
     * mode 2 hides the mTextDes that mode 3 showed.
     */
    private void applyModeUi() {
        switch (mode) {
            case 1:
                mTextTitle.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.VISIBLE);
                mLlCheckBox.setVisibility(View.GONE);
                mTextDes.setVisibility(View.GONE);
                mImgDialogIcon.setImageResource(R.mipmap.dialog_pay_mobi_head);
                mTextConfirm.setText("登录后支付");
                mTextCountLeft.setText("应付：");
                mTextCount.setText(mobiPrice + "");
                mTextCountRight.setText("墨币");
                mTextAccount.setText("墨币余额：请登录后查看");
                break;
            case 2:
                mTextTitle.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.VISIBLE);
                mLlCheckBox.setVisibility(View.VISIBLE);
                mTextDes.setVisibility(View.GONE);
                // Only modes 2 and 3 push autoBuyChecked into the checkbox. In modes 4 and 5 the
                // checkbox is hidden and keeps its last selection, which payWithMobi still reads.
                mCheckbox.setSelected(autoBuyChecked);
                mImgDialogIcon.setImageResource(R.mipmap.dialog_pay_mobi_head);
                mTextConfirm.setText("立即购买");
                mTextCountLeft.setText("应付：");
                mTextCount.setText(mobiPrice + "");
                mTextCountRight.setText("墨币");
                mTextAccount.setText("墨币余额：" + mobiBalance);
                break;
            case 3:
                mTextTitle.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.VISIBLE);
                mLlCheckBox.setVisibility(View.VISIBLE);
                mTextDes.setVisibility(View.VISIBLE);
                mCheckbox.setSelected(autoBuyChecked);
                mImgDialogIcon.setImageResource(R.mipmap.dialog_pay_mobi_head);
                mTextDes.setText("余额不足：");
                mTextConfirm.setText("去充值");
                mTextCountLeft.setText("应付：");
                mTextCount.setText(mobiPrice + "");
                mTextCountRight.setText("墨币");
                mTextAccount.setText("墨币余额：" + mobiBalance);
                break;

            case 4:
                mTextTitle.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.VISIBLE);
                mLlCheckBox.setVisibility(View.GONE);
                mTextDes.setVisibility(View.GONE);
                mImgDialogIcon.setImageResource(R.mipmap.dialog_pay_mobi_head);
                mTextConfirm.setText("立即购买");
                mTextCountLeft.setText("应付：");
                mTextCount.setText(mobiPrice + "");
                mTextCountRight.setText("墨币");
                mTextAccount.setText("墨币余额：" + mobiBalance);
                break;
            case 5:
                mTextTitle.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.VISIBLE);
                mLlCheckBox.setVisibility(View.GONE);
                mTextDes.setVisibility(View.VISIBLE);
                mImgDialogIcon.setImageResource(R.mipmap.dialog_pay_mobi_head);
                mTextDes.setText("余额不足：");
                mTextConfirm.setText("去充值");
                mTextCountLeft.setText("应付：");
                mTextCount.setText(mobiPrice + "");
                mTextCountRight.setText("墨币");
                mTextAccount.setText("墨币余额：" + mobiBalance);
                break;
            // Hides the close button and bottom row, enlarges the amount text and changes margins.
            // These size and margin changes are set only here.
            case 6: {
                mImgClose.setVisibility(View.INVISIBLE);
                mTextTitle.setVisibility(View.GONE);
                mRlBottom.setVisibility(View.GONE);
                mTextDes.setVisibility(View.GONE);
                mImgDialogIcon.setImageResource(R.mipmap.dialog_notification_hint_update);
                mTextConfirm.setText("确认");
                mTextCountLeft.setText("已成功充值 ");
                mTextCount.setText(String.valueOf(rechargedMobi));
                mTextCountRight.setText(" 墨币");
                mTextCountLeft.setTextSize(16);
                mTextCountRight.setTextSize(16);
                mTextCountRight.setTextColor(getActivity().getResources().getColor(R.color.normal_font_secondary));
                mTextCount.setTextSize(30);
                // The cast requires llPayContent and btnConfirm to sit inside a LinearLayout.
                LinearLayout.LayoutParams llPayContentLayoutParams = (LinearLayout.LayoutParams) mLlPayContent.getLayoutParams();
                llPayContentLayoutParams.topMargin = ScreenUtils.dpToPx(26);
                llPayContentLayoutParams.bottomMargin = ScreenUtils.dpToPx(39);
                mLlPayContent.setLayoutParams(llPayContentLayoutParams);

                LinearLayout.LayoutParams btnConfirmLayoutParams = (LinearLayout.LayoutParams) mBtnConfirm.getLayoutParams();
                btnConfirmLayoutParams.bottomMargin = ScreenUtils.dpToPx(5);
                mBtnConfirm.setLayoutParams(btnConfirmLayoutParams);
                break;
            }
        }
    }

    /**
     * Width is the smaller screen side minus 53dp on each side, applied to rlTop. Example:
     * 1080x1920 px at density 3 gives 1080 - 318 = 762 px in either orientation.
     */
    private void initDialogWidth() {
        int orientation = getActivity().getResources().getConfiguration().orientation;
        // Any orientation other than portrait counts as landscape, and there the close button is
        // hidden.
        boolean isLandScape = orientation != Configuration.ORIENTATION_PORTRAIT;
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        int margin = ScreenUtils.dpToPx(53) * 2;
        int dialogWidth =  Math.min(screenWidth - margin, screenHeight - margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlTop.getLayoutParams();
        Log.i(tagKey, "initDialogWidth: " + layoutParams.height);
        if (isLandScape) {
            mImgClose.setVisibility(View.GONE);
        } else {
            mImgClose.setVisibility(View.VISIBLE);
        }
        layoutParams.width = dialogWidth;
        mRlTop.setLayoutParams(layoutParams);
    }

    /**
     * rlTop is listed but falls to default, so a tap on it does nothing. A tap on viewRoot
     * dismisses in every mode except 6, where the close icon is also invisible and only confirm
     * closes the dialog.
     */
    @OnClick({R.id.viewRoot, R.id.imgClose, R.id.llCheckBox, R.id.btnConfirm, R.id.checkbox, R.id.textAutoPay, R.id.rlTop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.viewRoot:{
                if(mode != 6) {
                    dismiss();
                }
                break;
            }
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.textAutoPay:
            case R.id.llCheckBox:
            case R.id.checkbox:
                // Three ids toggle the same checkbox. autoBuyChecked follows, so a later
                // applyModeUi keeps the user's choice.
                mCheckbox.setSelected(!mCheckbox.isSelected());
                autoBuyChecked = mCheckbox.isSelected();
                break;
            case R.id.btnConfirm:
                handleConfirm();
                break;
                default:
                    break;
        }
    }

    /**
     * Modes 3 and 5 open the recharge screen without dismissing, so the dialog stays up and a
     * later recharge event can switch it to a buy mode. The other modes dismiss.
     */
    private void handleConfirm() {
        // Fires on every confirm tap, before the mode is acted on.
        if (dialogCallback != null) dialogCallback.onError();
        switch (mode) {
            case 1:
                openLogin();
                dismiss();
                break;
            case 2:
                payWithMobi();
                dismiss();
                break;
            case 3:
                openMobiPay();
                break;
            case 4:
                payWithMobi();
                dismiss();
                break;
            case 5:
                openMobiPay();
                break;
            case 6: {
                dismiss();
                break;
            }
        }

    }

    /**
     * Passes this dialog's simple class name to the recharge screen as the source.
     */
    private void openMobiPay() {
        MobiPayActivity.start(getActivity(), PayMoBiDialog.class.getSimpleName());
    }

    /**
     * Sends the checkbox state as the new autobuy value, along with the comic's current status and
     * the price. This requires a comic and a BaseActivity host.
     */
    private void payWithMobi() {
        ChapterBuyManager.create((BaseActivity) getActivity(), comicDetail.mComic.comic_id, chapterId,
                mCheckbox.isSelected() ? PayUtils.AUTO_BUY_ON : PayUtils.AUTO_BUY_OFF,
                comicDetail.mComic.autobuy_status,
                mobiPrice
        ).startBuy();
    }

    /**
     * The host must be a BaseActivity to supply the page name. handleConfirm dismisses right after
     * this call, firing onHide, and onShow follows only when login succeeds.
     */
    private void openLogin() {
        AccountHelper.startLogin(getActivity(), ((BaseActivity) getActivity()).getPageName2(), new LoginListenerAdapter() {
            @Override
            public void onLogin() {
                super.onLogin();
                if (dialogCallback != null) dialogCallback.onShow();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound after the base class has inflated the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Every dismiss path, including confirm, close and a root tap, reports onHide after closing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogCallback != null) {
            dialogCallback.onHide();
        }
    }

    public void setDialogCallback(PageStateAdapter dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * With true, the account total is re-read. With false, the recharge is added: balance 10 plus
     * 20 gives 30, which against price 25 turns mode 3 into 2 before the views are redrawn.
     */
    public void refreshBalance(boolean showInfoMessage, int rechargedMobi) {
        if (showInfoMessage) {
            mobiBalance = AccountHelper.getUserTotalVcoin();
        } else {
            mobiBalance += rechargedMobi;
        }
        updateMode();
        applyModeUi();
    }
}
