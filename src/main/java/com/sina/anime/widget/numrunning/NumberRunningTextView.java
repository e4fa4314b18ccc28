/*
 * Counts a number up from zero in this text view, parsed from a string given to setContent.
 * setContent can drop repeats, and then the mode picks one of two paths. The decimal path shows
 * two-place values through a BigDecimalEvaluator; the integer path ends by restoring the original
 * string. Both paths share one animator field, so a new value cancels the running count, and both
 * show plain text for values that are too small or cannot be parsed.
 */
package com.sina.anime.widget.numrunning;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.sina.anime.R;
import com.sina.anime.utils.NumberFormatUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberRunningTextView extends AppCompatTextView {

	/**
	 * Each decimal frame is rounded to exactly two places, so 617.2 shows as 617.20.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private int mode;

	private int duration;
	private boolean useCustomFormat;

	private boolean skipDuplicate;

	private int minIntValue;
	private float minFloatValue;

	private ValueAnimator mAnimator;

	// 要展示的文本内容
	private String mContent;

	public NumberRunningTextView(Context context) {
		this(context, null);
	}

	public NumberRunningTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public NumberRunningTextView(Context context, AttributeSet attrs,
									int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attributes are read by styleable index, with fallbacks of 1000 ms duration, decimal
		// mode, custom formatting and repeat skipping on, and minimums of 3 and 0.1.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberRunningTextView);
		duration = a.getInt(0, 1000);
		mode = a.getInt(4, 0);
		useCustomFormat = a.getBoolean(5, true);
		skipDuplicate = a.getBoolean(3, true);
		minIntValue = a.getInt(2, 3);
		minFloatValue = a.getFloat(1, 0.1f);
		a.recycle();
	}

	/**
	 * With skipping on, an identical string returns without animating and a new string is
	 * remembered before it runs; with skipping off, every call animates and mContent is left
	 * untouched.
	 */
	public void setContent(String content) {
		if (skipDuplicate) {
			if (TextUtils.isEmpty(mContent)) {
				mContent = content;
				startAnimation(content);
				return;
			} else {
				if (mContent.equals(content)) {
					return;
				} else {
					mContent = content;
				}
			}
		}

		startAnimation(content);
	}

	/**
	 * A mode other than 0 or 1 changes nothing.
	 */
	private void startAnimation(String content) {
		if (mode == 0) {
			// 设置浮点值
			animateDecimal(content);
		} else if (mode == 1) {
			// 设置整数值
			animateInteger(content);
		}
	}

	/**
	 * 设置数字动画(保存小数点后两位)
	 */
	public void animateDecimal(String number) {
		// Cancelling keeps the old count from writing frames over the new one; for an integer run,
		// cancel also delivers onAnimationEnd, so its full string is written first.
		if (mAnimator != null) {
			mAnimator.cancel();
		}

		// 首先清除数字里的“，”和“-”符号
		String digits = number.replace(",", "");
		// Sign and grouping are stripped only for parsing, so "-1,234.5" animates toward 1234.5.
		digits = digits.replace("-", "");
		try {
			BigDecimal max = new BigDecimal(digits);
			// Values below the minimum, such as 0.05 with the default 0.1, are shown as given
			// without counting.
			if (max.floatValue() < minFloatValue) {
				setText(number);
			} else {
				ValueAnimator valueAnimator = ValueAnimator.ofObject(
						new BigDecimalEvaluator(), new BigDecimal(0), max);
				mAnimator = valueAnimator;
				valueAnimator.setDuration(duration);
				valueAnimator
						.setInterpolator(new DecelerateInterpolator());
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(
									ValueAnimator animation) {
								BigDecimal animatorValue = (BigDecimal) animation
										.getAnimatedValue();
								String decimalString = decimalFormat
										.format(Double.parseDouble(animatorValue
												.toString()));
								if (useCustomFormat) {
									decimalString = NumberFormatUtils.formatNumber(decimalString);
								}
								setText(decimalString);
							}
						});

				valueAnimator.start();
			}
		} catch (NumberFormatException e) {
			// Empty or non-numeric strings land here and are shown unchanged.
			e.printStackTrace();
			setText(number);
		}
	}

	/**
	 * 设置数字动画(只保留整数)
	 */
	public void animateInteger(final String number) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}

		// 首先清除数字里的“，”和“-”符号
		String digits = number.replace(",", "");
		digits = digits.replace("-", "");

		try {
			// Values beyond int range, such as 3000000000, throw here and are shown without
			// animation.
			final int max = Integer.parseInt(digits);

			if (max < minIntValue) {
				setText(number);
			} else {
				ValueAnimator valueAnimator = ValueAnimator.ofInt(0, max);
				mAnimator = valueAnimator;
				valueAnimator.setDuration(duration);
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(
									ValueAnimator animation) {
								int animatorValue = (Integer) animation
										.getAnimatedValue();
								setText(String.valueOf(animatorValue));
							}
						});

				// The count ends on the bare digits, so "-1,200" would finish as "1200"; this
				// listener swaps in the original string when the two differ.
				valueAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						String currentText = getText().toString();
						if (!currentText.equals(number)) {
							setText(number);
						}
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}
				});

				valueAnimator.start();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			setText(number);
		}
	}

}
