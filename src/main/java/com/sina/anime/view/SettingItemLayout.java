/*
 * A row showing an icon, a name, a description, a styled right-hand button and an optional
 * progress text. The constructor reads XML attributes into fields, inflates and binds the child
 * views, and then refreshView pushes those fields onto the views; refreshView must come after
 * binding because it uses the bound views. Afterwards callers either use the single setters or
 * setData, which derives every field from a CreditItemBean and applies them again. Taps on the
 * right button are passed to a listener set through setOnTextRightClickListener.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.credit.CreditItemBean;

public class SettingItemLayout extends FrameLayout {

    @BindView(R.id.rootView) ViewGroup mRootView;
    @BindView(R.id.textName) TextView mTextName;
    @BindView(R.id.textDes) TextView mTextDes;
    @BindView(R.id.textRight) StateButton mTextRight;
    @BindView(R.id.viewLine) View mViewLine;
    @BindView(R.id.textProgress) TextView mTextProgress;

    private boolean showLine;
    private int drawableRes;
    private String name;
    private String des;
    private String rightText;
    private String progressText;
    private int rightTextMode;
    /**
     * These colors and sizes are field initializers, so they are resolved during construction
     * before setUp runs, and they are ready when refreshView calls setRightTextMode.
     */
    private int colorWhite = ContextCompat.getColor(getContext(),R.color.white);
    private int colorBase = ContextCompat.getColor(getContext(),R.color.colorBase);
    private int colorBaseLight = ContextCompat.getColor(getContext(),R.color.colorBaseLight);
    private int colorGray = ContextCompat.getColor(getContext(),R.color.gray);
    private int dividerSize = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_divider);
    private int paddingSmall = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
    private int paddingMedium = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
    private int paddingLarge = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp);

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(attrs);
        bindViews();
        refreshView();
    }

    private void refreshView() {
        mViewLine.setVisibility(showLine ? VISIBLE : GONE);
        // The mode only changes styling, clickability and progress visibility, not text.
        // refreshView does not set the progress text, so it stays at the layout's own text until a
        // setter or setData fills it.
        setRightTextMode(rightTextMode);
        mTextName.setText(name);
        mTextDes.setText(des);
        mTextRight.setText(rightText);
        setDrawableResource(drawableRes);
    }

    private TextView.OnClickListener textRightClickListener;
    public void setOnTextRightClickListener(TextView.OnClickListener listener) {
        this.textRightClickListener = listener;
    }

    private void setUp(AttributeSet attrs) {
        // Attributes are read by index into the styleable array. When unset, the line shows, the
        // icon id is 0 (no drawable), and the mode falls back to 3, a gray, non-clickable button.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);
        showLine = a.getBoolean(1, true);
        drawableRes = a.getResourceId(0, 0);
        name = a.getString(3);
        des = a.getString(2);
        rightText = a.getString(4);
        rightText = a.getString(4);
        rightTextMode = a.getInteger(5, 3);
        // recycle hands the TypedArray back to the framework, so it must come after the last read.
        a.recycle();
    }

    private void bindViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cat_cookie_item, this, true);
        // inflate with attachToRoot true returns this layout itself, so bind gets the layout as
        // both arguments; it fills the @BindView fields and routes textRight clicks to onClick
        // through SettingItemLayout_ViewBinding.
        ButterKnife.bind(view, this);
    }

    @OnClick({R.id.textRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textRight:
                // The listener is optional; without one, taps on the right button are ignored
                // here.
                if (textRightClickListener != null) {
                    textRightClickListener.onClick(view);
                }
                break;
        }
    }

    public void setTextName(String name) {
        // Null or empty input is ignored and the old text stays, so these setters cannot clear a
        // field.
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
            mTextName.setText(name);
        }
    }

    public void setTextProgress(String progress) {
        if (!TextUtils.isEmpty(progress)) {
            this.progressText = progress;
            mTextProgress.setText(progressText);
        }
    }

    public void setTextDes(String des) {
        if (!TextUtils.isEmpty(des)) {
            this.des = des;
            mTextDes.setText(des);
        }
    }

    public void setTextRight(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText = rightText;
            mTextRight.setText(rightText);
        }
    }

    public void setDrawableResource(int drawableRes) {
        this.drawableRes = drawableRes;
        mTextName.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * Modes 1 to 3 draw an outlined button with large horizontal padding and hide the progress
     * text: 1 is base-colored and clickable, 2 is gray and clickable, 3 is gray and not clickable.
     * Modes 4 and 5 remove the outline, use small padding, make the button non-clickable and show
     * the progress text, in base color or gray. Any other value changes nothing and keeps the
     * previous styling.
     */
    public void setRightTextMode(int mode) {
        switch (mode) {
            case 1:
                mTextRight.setStateBackgroundColor(colorWhite, colorWhite, colorWhite);
                mTextRight.setStateStrokeColor(colorBase, colorBaseLight, colorBase);
                mTextRight.setStateStrokeWidth(dividerSize, dividerSize, dividerSize);
                mTextRight.setStateTextColor(colorBase, colorBaseLight, colorBase);
                mTextRight.setPadding(paddingLarge, paddingMedium, paddingLarge, paddingMedium);
                //增加可点击
                mTextRight.setClickable(true);
                mTextProgress.setVisibility(GONE);
                break;
            case 2:
                mTextRight.setStateBackgroundColor(colorWhite, colorWhite, colorWhite);
                mTextRight.setStateStrokeColor(colorGray, colorGray, colorGray);
                mTextRight.setStateStrokeWidth(dividerSize, dividerSize, dividerSize);
                mTextRight.setStateTextColor(colorGray, colorGray, colorGray);
                mTextRight.setPadding(paddingLarge, paddingMedium, paddingLarge, paddingMedium);
                //增加可点击
                mTextRight.setClickable(true);
                mTextProgress.setVisibility(GONE);
                break;
            case 3:
                mTextRight.setStateBackgroundColor(colorWhite, colorWhite, colorWhite);
                mTextRight.setStateStrokeColor(colorGray, colorGray, colorGray);
                mTextRight.setStateStrokeWidth(dividerSize, dividerSize, dividerSize);
                mTextRight.setStateTextColor(colorGray, colorGray, colorGray);
                mTextRight.setPadding(paddingLarge, paddingMedium, paddingLarge, paddingMedium);
                mTextRight.setClickable(false);
                mTextProgress.setVisibility(GONE);
                break;
            case 4:
                mTextRight.setStateBackgroundColor(colorWhite, colorWhite, colorWhite);
                mTextRight.setStateStrokeWidth(0, 0, 0);
                mTextRight.setStateTextColor(colorBase, colorBase, colorBase);
                mTextRight.setPadding(paddingSmall, paddingMedium, paddingSmall, paddingMedium);
                mTextProgress.setTextColor(colorBase);
                //去掉可点击
                mTextRight.setClickable(false);
                //补上右边一排字
                mTextProgress.setVisibility(VISIBLE);
                break;
            case 5:
                mTextRight.setStateBackgroundColor(colorWhite, colorWhite, colorWhite);
                mTextRight.setStateStrokeWidth(0, 0, 0);
                mTextRight.setStateTextColor(colorGray, colorGray, colorGray);
                mTextRight.setPadding(paddingSmall, paddingMedium, paddingSmall, paddingMedium);
                mTextProgress.setTextColor(colorGray);
                //去掉可点击
                mTextRight.setClickable(false);
                //补上右边一排字
                mTextProgress.setVisibility(VISIBLE);
                break;
        }
    }

    public void setData(CreditItemBean data) {
        if (data == null) {
            return;
        }

        // config_en_name must be non-null, because a switch on a null String throws
        // NullPointerException. Any name not listed gets the same icon as checkin.
        String showLeftImage = data.config_en_name;

        switch (showLeftImage) {
            case "login":
                drawableRes = R.mipmap.ic_sign_login;
                break;
            case "share":
                drawableRes = R.mipmap.ic_sign_share;
                break;
            case "read":
                drawableRes = R.mipmap.ic_sign_read;
                break;
            case "comment":
                drawableRes = R.mipmap.ic_sign_comment;
                break;
            case "checkin":
                drawableRes = R.mipmap.ic_sign_in;
                break;
            default:
                drawableRes = R.mipmap.ic_sign_in;
                break;
        }

        // Check-in rows add the second amount only when continueVcoin is positive. For example,
        // creditSum 5 and continueVcoin 2 give both amounts joined by a plus, while continueVcoin
        // 0 shows only the credit amount.
        if ("checkin".equals(data.config_en_name)) {
            if (data.continueVcoin <=0 ){
                des = "喵饼" + " *" + data.creditSum;
            }else {
                des = "喵饼" + " *" + data.creditSum + "+" + "墨币" + " *" + data.continueVcoin;
            }
        } else {
            if(data.creditSum <= 0) {
                // This empty string clears any description from an earlier setData call.
                des = "";
            }else {
                des = "喵饼" + " *" + data.creditSum;
            }
        }

        // Progress chooses the mode. With limit 3, progress 0 to 2 shows, for example, 1/3 in mode
        // 4, and progress 3 or more shows 3/3 in mode 5, so the count never goes past the limit. A
        // negative progress, or limit 0 with progress 0, matches neither branch, so the right
        // text, progress text and mode keep their earlier values.
        if (data.currentProgress >= 0 && data.currentProgress < data.incr_credit_limit) {
            rightText = "完成";
            progressText = data.currentProgress + "/" + data.incr_credit_limit;
            rightTextMode = 4;
        } else if (data.currentProgress >= data.incr_credit_limit && data.currentProgress > 0) {
            rightText = "完成";
            progressText = data.incr_credit_limit + "/" + data.incr_credit_limit;
            rightTextMode = 5;
        }

        //签到特殊处理
        if (showLeftImage.equals("checkin")) {
            if (data.isCheckIn) {
                //已经签到
                rightText = "已完成";
                progressText = "";
                rightTextMode = 2;
            } else {
                //还没签到
                rightText = "去完成";
                progressText = "";
                rightTextMode = 1;
            }
        }

        //刷新UI
        setDrawableResource(drawableRes);
        setTextName(data.config_cn_name);
        mTextDes.setText(des);
        setTextRight(rightText);
        setTextProgress(progressText);
        setRightTextMode(rightTextMode);
    }
}
