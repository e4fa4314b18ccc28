package com.sina.anime.widget.numrunning;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

/**
 * Interpolates BigDecimal values for the counting animation in NumberRunningTextView.
 */
class BigDecimalEvaluator implements TypeEvaluator {

	/**
	 * A BigDecimalEvaluator returns a BigDecimal instance as the value of animation
	 * 
	 */
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		BigDecimal startDecimal = (BigDecimal) startValue;
		BigDecimal endDecimal = (BigDecimal) endValue;
		// Computes start + (end - start) * fraction. The fraction goes through its string form, so
		// 0.25f becomes exactly 0.25; from 0 to 200 it gives 50.00.
		return endDecimal.subtract(startDecimal).multiply(new BigDecimal("" + fraction)).add(startDecimal);
	}
}
