/*
 * Shows a bottom-anchored dialog where the user picks an amount on the number picker and votes it
 * for the comic whose id arrives in the arguments. initViews reads the arguments, disables the
 * vote button and starts loadUserInfo. Only a successful user-info response with a non-null user
 * shows the credit and enables the button, while a failed request toasts and dismisses the dialog.
 * Pressing vote runs submitVote, which sends the picker value; any response reaching onSuccess
 * closes the dialog, and only a successful one posts the amount on the application RxBus. The rank
 * link opens SoapRankActivity for the same comic unless the host already is that activity.
 */
package com.sina.anime.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.vote.VoteSoapResultBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventIndex;
import com.sina.anime.ui.activity.SoapRankActivity;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.NumberPickerView;
import com.sina.anime.view.StateButton;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Bottom-anchored dialog where the user picks an amount on the number picker and votes it for one
 * comic. The vote button starts disabled and is enabled once the user's credit is shown.
 */
public class SoapVoteDialog extends BaseDialogFragment {

    @BindView(R.id.textSoapNum)
    TextView textSoapNum;
    @BindView(R.id.textUseChange)
    TextView textUseChange;
    @BindView(R.id.textRank)
    TextView textRank;

    @BindView(R.id.numberPicker)
    NumberPickerView mNumberPicker;
    @BindView(R.id.textDescription)
    TextView textDescription;
    @BindView(R.id.btnVote)
    StateButton btnVote;
    @BindView(R.id.groupDialog)
    View mGroupDialog;

    /**
     * Both API objects are created in the constructor with this fragment as their argument, so one
     * dialog instance uses the same pair for every request.
     */
    private UserApi userInfoApi;
    private ComicApi voteApi;
    /**
     * Read from the "comic_id" argument in initViews and used for both the vote request and the
     * rank page.
     */
    private String comicId;

    public SoapVoteDialog() {
        userInfoApi = new UserApi(this);
        voteApi = new ComicApi(this);
    }

    /**
     * Light theme by default, the same as passing false for isDarkTheme.
     */
    public static SoapVoteDialog newInstance(String comicId) {
        return newInstance(comicId, false);
    }

    /**
     * Values go through the arguments Bundle so they come back with the fragment when it is
     * recreated; initViews reads "comic_id" and "isDarkTheme" back under exactly these keys.
     */
    public static SoapVoteDialog newInstance(String comicId, boolean isDarkTheme) {
        Bundle bundle = new Bundle();
        bundle.putString("comic_id", comicId);
        bundle.putBoolean("isDarkTheme", isDarkTheme);
        SoapVoteDialog voteDialog = new SoapVoteDialog();
        voteDialog.setArguments(bundle);
        return voteDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_soap_vote;
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    protected int getStyle() {
        return R.style.ReaderDialogTheme;
    }

    @Override
    protected void initWindow(Window window) {
        setBottomLayoutParams(window);
    }

    @Override
    protected void initViews(View rootview) {
        comicId = getArguments().getString("comic_id");
        textRank.setText("节操榜");
        // Disabled until loadUserInfo succeeds, so no vote can be sent before the user's credit is
        // shown; onUserUpdated is the only place that enables it.
        btnVote.setEnabled(false);
        loadUserInfo();
        // A missing key falls back to false, so dialogs built without the flag keep the layout's
        // own colors.
        if (getArguments().getBoolean("isDarkTheme", false)) {
            applyDarkTheme();
        }

        if (getActivity() instanceof SoapRankActivity) {
            //已在节操榜页面时不显示榜单入口
            textRank.setVisibility(View.GONE);
        } else {
            textRank.setVisibility(View.VISIBLE);
        }
    }

    private void applyDarkTheme() {
        // 0x99ffffff is white with partial alpha, so secondary text is dimmed against the black
        // background set below.
        textSoapNum.setTextColor(0x99ffffff);
        textDescription.setTextColor(0x99ffffff);
        mGroupDialog.setBackgroundColor(0xff000000);

        // Pressed state fills with the app's normal red; the other states use white text and
        // stroke so the button stays readable on black, including the disabled look shown before
        // user info loads.
        int normalRed = getResources().getColor(R.color.normal_red);
        btnVote.setNormalTextColor(0xffffffff);
        btnVote.setNormalStrokeColor(0xffffffff);
        btnVote.setPressedBackgroundColor(normalRed);
        btnVote.setPressedTextColor(0xffffffff);
        btnVote.setPressedTextColor(0xffffffff);
        btnVote.setUnableTextColor(0xffffffff);
        btnVote.setUnableStrokeColor(0xffffffff);

        mNumberPicker.setDarkStyle();
    }

    @OnClick({
            R.id.textUseChange,
            R.id.textRank,
            R.id.btnVote
    })
    void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Clicks on this text are bound but do nothing.
            case R.id.textUseChange:
                break;

            case R.id.textRank://查看节操榜
                // dismiss follows the start call so the dialog closes as the rank page opens.
                SoapRankActivity.start(getActivity(), this.comicId);
                dismiss();
                break;

            case R.id.btnVote:// 点击了投票
                submitVote();
                break;

            default:
                break;
        }
    }

    // 加载用户信息
    private void loadUserInfo() {
        // ParserSubscriber is built with the host activity, so this must run while the fragment is
        // attached; the parsed response is cast to UserBean in onSuccess.
        userInfoApi.getUserInfo(new ParserSubscriber(getActivity()) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                UserBean userBean = (UserBean) parser;
                handleUserInfo(userBean, codeMsg);
            }

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showToast(ex.getMessage(true));
                // Without user info the button could never be enabled, so a failed request closes
                // the dialog rather than leaving it unusable.
                SoapVoteDialog.this.dismiss();
            }

            protected void handleUserInfo(UserBean userBean, CodeMsgBean codeMsg) {
                // A null user leaves the button disabled and the dialog open; a non-null one is
                // stored with UserBean.update before the screen is refreshed.
                if (userBean != null) {
                    UserBean.update(userBean);
                    SoapVoteDialog.this.onUserUpdated(userBean);
                }
            }
        });
    }

    private void onUserUpdated(UserBean user) {
        // Shows the localized credit label, a full-width colon and userTotalCredit, then allows
        // voting.
        textSoapNum.setText(getString(R.string.account_my_credit) + "：" + user.userTotalCredit);
        btnVote.setEnabled(true);
    }

    // 提交投票事件
    private void submitVote() {
        // Captured before the request so the amount posted on success is the one chosen when the
        // button was pressed, even if the picker moves while waiting.
        int selectNum = mNumberPicker.getResultValue();
        voteApi.getVoteSoapResult(
                comicId,
                mNumberPicker.getResultValue(),
                new ParserSubscriber(getActivity()) {

                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                        VoteSoapResultBean voteSoapResultBean = (VoteSoapResultBean) parser;
                        handleVoteResult(voteSoapResultBean, codeMsg);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Only a toast: the dialog stays open and the button stays enabled, so
                        // another vote can be sent.
                        ToastUtils.showToast(ex.getMessage(true));
                    }

                    protected void handleVoteResult(VoteSoapResultBean result, CodeMsgBean codeMsg) {
                        // Success needs both a parsed result and a success code; for example
                        // choosing 5 posts EventIndex(5) to RxBus subscribers, while any other
                        // outcome shows the failure toast.
                        if (result != null && codeMsg.isSuccess()) {

                            //通过RxBus发送投票数
                            WeiBoAnimeApplication.instance.getRxBus().post(new EventIndex(selectNum));
                            ToastUtils.showToast("投票成功");
                        } else {
                            ToastUtils.showToast("投票失败 请稍后重试");
                        }
                        // Both branches close the dialog, unlike onError above.
                        SoapVoteDialog.this.dismiss();
                    }
                });
    }
}
