/*
 * Shows a full-screen purchase dialog for one RechargeItem passed in through the newInstance
 * arguments. The user picks a payment channel with three check boxes and starts payment from here.
 * beforeInflate restores the item from the argument Bundle, and onCreateView binds the annotated
 * views. initViews hides the third channel row, preselects the WeChat box and fills in the title
 * and price. Every tap goes to onViewClicked: a row tap moves the single checked box, confirm
 * hands the item id and the chosen channel string to PayManager with the caller's OnInputListener,
 * and close calls onClear before dismissing.
 */
package com.sina.anime.ui.dialog.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.callback.OnInputListener;
import com.sina.anime.utils.AppInstallUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.pay.PayManager;

public class RechargeActionDialog extends BaseDialogFragment {

    /**
     * Restored from the "recharge_item" argument in beforeInflate; initViews and the confirm
     * branch read productVcoinNum, productPrice and productId from it.
     */
    private RechargeItem rechargeItem;

    private boolean loaded = false;

    @BindView(R.id.llPayGroup)
    LinearLayout mLlPayGroup;

    @BindView(R.id.rlHW)
    RelativeLayout mRlHW;
    @BindView(R.id.checkAli)
    CheckBox mCheckAli;
    @BindView(R.id.checkWX)
    CheckBox mCheckWX;
    @BindView(R.id.checkHw)
    CheckBox mCheckHw;

    @BindView(R.id.textTitle)
    TextView mTextTitle;

    @BindView(R.id.textPrice)
    TextView mTextPrice;


    /**
     * Set by the caller through setListener, passed to PayManager.startPay on confirm and told
     * onClear on close; it may stay null.
     */
    private OnInputListener listener;

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the item as a Serializable under "recharge_item", because fragment arguments are kept
     * when the fragment is re-created; beforeInflate reads it back with the same key.
     */
    public static RechargeActionDialog newInstance(RechargeItem rechargeItem) {
        Bundle args = new Bundle();
        args.putSerializable("recharge_item", rechargeItem);
        RechargeActionDialog fragment = new RechargeActionDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Fills the @BindView fields and click handlers through RechargeActionDialog_ViewBinding;
        // those fields are null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_three_pay_vertical;
    }

    @Override
    protected void initWindow(Window window) {
        setFullScreen(window);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews(View rootView) {
		// A GONE view receives no taps, so hiding rlHW means the selectHwPay branch cannot be
		// reached by tapping and mCheckHw stays unchecked.
		mRlHW.setVisibility(View.GONE);
        setupPayGroupLayout();
		// WeChat is the default channel, which matches the "wxpay" starting value in the confirm
		// branch.
		selectWxPay();
        mTextTitle.setText("购买：" + rechargeItem.productVcoinNum + "墨币");
        mTextPrice.setText(String.valueOf(rechargeItem.productPrice));
    }

    @Override
    protected int getStyle() {
        return R.style.PayActionDialogTheme;
    }

    @Override
    protected void beforeInflate() {
        super.beforeInflate();
        // initViews dereferences rechargeItem without a null check, so it relies on this having
        // run first with arguments from newInstance; without arguments getArguments() is null and
        // this line throws.
        rechargeItem = (RechargeItem) getArguments().getSerializable("recharge_item");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (loaded) {

        }
    }


    /**
     * Gives the pay group the full parent width and a wrapped height, replacing the params it was
     * inflated with.
     */
    private void setupPayGroupLayout() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlPayGroup.setLayoutParams(params);
    }

    /**
     * Each select method checks exactly one of the three boxes, so at most one channel is marked;
     * confirm reads them Ali first, then WeChat.
     */
    private void selectWxPay() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(true);
        mCheckHw.setChecked(false);
    }

    private void selectAliPay() {
        mCheckAli.setChecked(true);
        mCheckWX.setChecked(false);
        mCheckHw.setChecked(false);
    }

    private void selectHwPay() {
        mCheckAli.setChecked(false);
        mCheckWX.setChecked(false);
        mCheckHw.setChecked(true);
    }

    @OnClick({R.id.rlAli, R.id.rlWX, R.id.btnConfirm, R.id.imgClose, R.id.rlHW})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlHW:
                selectHwPay();
                break;
            case R.id.rlAli:
                selectAliPay();
                break;
            case R.id.rlWX:
                selectWxPay();
                break;
            // For a logged-in user the dialog closes first and then the channel is read. Ali
            // checked gives "alipay". WeChat checked with WeChat installed gives "wxpay". WeChat
            // checked without it shows a toast and returns, so no payment starts and the dialog is
            // already gone. With neither box checked the "wxpay" starting value is used. A user
            // who is not logged in gets a toast and the dialog stays open.
            case R.id.btnConfirm:
                if (AccountHelper.isLoggedIn()) {
					dismiss();
                    String payMethod = "wxpay";
                    if (mCheckAli.isChecked()) {
                        payMethod = "alipay";
                    } else if (mCheckWX.isChecked()) {
                        if (!AppInstallUtils.isWeChatInstalled(getActivity())) {
                            ToastUtils.showToast("暂未安装微信，请选择其它支付方式");
                            return;
                        }

                        payMethod = "wxpay";
                    }

                    // The host activity must be a BaseActivity, otherwise this cast throws
                    // ClassCastException.
                    PayManager.create(((BaseActivity) getActivity()), rechargeItem.productId,
                            payMethod).startPay(listener);
                    
                } else {
                    ToastUtils.showToast("您还未登录，请登录！");
                }
                break;
            case R.id.imgClose:
				// Close notifies the listener through onClear before dismissing; the null check
				// lets the dialog work without setListener.
				if (listener != null) {
					listener.onClear();
				}
				dismiss();
                break;
        }
    }
}
