/*
 * A plus/minus counter built from an inflated layout. Tapping the plus or minus container steps
 * currentValue within minValue..maxValue and writes it to resultText, and getResultValue reads it
 * back from that text. initView runs from the three-argument constructor, which the other
 * constructors reach, and it must run before any setter or click because those write to the views
 * it looks up. Range, default value, description and dark style are set by the caller after
 * construction.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;

public class NumberPickerView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout rootView;
    private FrameLayout plusContainer;
    private FrameLayout minusContainer;
    private ImageView plusImage;
    private ImageView minusImage;
    private TextView resultText;
    private TextView desText;

    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;
    /**
     * Starts at 0, below the default minValue of 1: minus cannot lower it (0 > 1 is false), and
     * the first plus tap raises it to 1.
     */
    private int currentValue = 0;

    public NumberPickerView(Context context) {
        this(context, null);

    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.layout_number_picker, this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        plusContainer = (FrameLayout) findViewById(R.id.plusContainer);
        minusContainer = (FrameLayout) findViewById(R.id.minusContainer);
        plusImage = (ImageView) findViewById(R.id.ivPlus);
        minusImage = (ImageView) findViewById(R.id.ivMinus);
        desText = (TextView) findViewById(R.id.textDes);
        resultText = (TextView) findViewById(R.id.textResult);
        resultText.setText(currentValue + "");

        plusContainer.setOnClickListener(this);
        minusContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sender is matched by reference against the two containers, and bounds are checked
        // before each step, so with min 1 and max 3 repeated plus taps stop at 3.
        if (v == minusContainer) {
            if (currentValue > minValue) {
                currentValue--;
            }
        } else if (v == plusContainer) {
            if (currentValue < maxValue) {
                currentValue++;
            }
        }

        resultText.setText(currentValue + "");
    }

    public int getResultValue() {
        // The shown text is parsed back into currentValue, so the returned value matches what the
        // user sees; empty text leaves currentValue unchanged.
        String result = resultText.getText().toString();
        if (!TextUtils.isEmpty(result)) {
            currentValue = Integer.parseInt(result);
        }
        return currentValue;
    }

    public void setMaxValue(int value) {
        setRange(1, value);
    }

    /**
     * 设置取值范围
     * @param min
     * @param max
     */
    private void setRange(int min, int max) {
        if (isValid()) {
            this.minValue = min;
            this.maxValue = max;
        }
    }

    public void setDefaultValue(int value) {
        if (isValid()) {
            this.currentValue = value;
            resultText.setText(this.currentValue + "");
        }
    }

    public void setDesTest(String text) {
        desText.setText(text);
    }

    public void setDarkStyle() {
        desText.setTextColor(Color.WHITE);
        resultText.setTextColor(Color.WHITE);
        minusImage.setImageResource(R.mipmap.icon_minus_dark);
        plusImage.setImageResource(R.mipmap.icon_plus_dark);
    }

    private boolean isValid() {
        return true;
    }
}
