/*
 * Text block with a tappable label that folds and unfolds long content. Attributes fix the line
 * limit, colours and text size once at construction. setContent measures after layout whether the
 * last visible line was cut, and only then shows the label in the folded look. Taps on the label
 * flip the expanded flag, and refreshToggle switches between a limited view ending in an ellipsis
 * and an unlimited one.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;

public class HandleEndTextview extends LinearLayout {
    private int maxLines;
    private int stateColor;
    private int contentColor;
    private float textSize;
    //是否隐藏，只有最大行数不满足时，才隐藏
    private boolean isEllipsized = false;
    //为true时显示折叠状态
    private boolean expanded = false;
    private String expandLabel;
    private String collapseLabel;
    private TextView contentView;
    private TextView stateView;
    private CharSequence content;
    private Context context;

    public HandleEndTextview(Context context) {
        this(context, null);
    }

    public HandleEndTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandleEndTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.content = "";
        this.expandLabel = "展开";
        this.collapseLabel = "收起";
        this.context = context;
        readAttributes(attrs);
        initViews();
        bindListeners();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HandleEndTextview);
        // Defaults are two lines and a 16dp size; both colours fall back to comment_handle_light.
        maxLines = array.getInt(1, 2);
        stateColor = array.getColor(3, context.getResources().getColor(com.kanmanhuan.migu.R.color.comment_handle_light));
        contentColor = array.getColor(0, context.getResources().getColor(com.kanmanhuan.migu.R.color.comment_handle_light));
        textSize = array.getDimensionPixelSize(4, ScreenUtils.dp2px(16.0F));
        array.recycle();
    }

    private void initViews() {
        View root = View.inflate(context, com.kanmanhuan.migu.R.layout.layout_handle_end_textview, this);
        contentView = (TextView) root.findViewById(com.kanmanhuan.migu.R.id.content);
        stateView = (TextView) root.findViewById(com.kanmanhuan.migu.R.id.state);

        contentView.setTextColor(contentColor);

        // The size is read in pixels and converted because the one-argument setTextSize takes sp.
        contentView.setTextSize(ScreenUtils.px2sp(textSize));

        // A limit of zero or less keeps the TextView's own line setting.
        if (maxLines > 0) {
            contentView.setMaxLines(maxLines);
        }

        stateView.setTextColor(stateColor);

        stateView.setTextSize(ScreenUtils.px2sp(textSize));
    }

    private void bindListeners() {
        stateView.setOnClickListener(v -> {
            // Taps do nothing unless the last measurement found cut text.
            if (isEllipsized) {
                //切换
                expanded = !expanded;
                refreshToggle();
            }
        });
    }


    public void setContent(CharSequence content, boolean tongJiFollow) {
        this.content = content;
        // The limit is applied again first, since an earlier unfold may have left it at
        // Integer.MAX_VALUE and then no cut would be measured.
        if (maxLines > 0) {
            contentView.setMaxLines(maxLines);
        }
        contentView.setText(this.content);
        // Line count and ellipsis are known only after layout, so the check runs in a posted task.
        // Example: with a limit of 2, text needing four lines lays out as two lines; if the last
        // one reports ellipsized characters, the label shows 展开 and the text stays folded.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = contentView.getLayout();
                //判断行数
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (layout.getEllipsisCount(lines - 1) > 0) {
                        isEllipsized = true;
                        expanded = true;
                    } else {
                        isEllipsized = false;
                        expanded = false;
                    }
                }

                // The label stays hidden when tongJiFollow is false, even when text was cut.
                if (isEllipsized && tongJiFollow) {
                    stateView.setVisibility(VISIBLE);
                    refreshToggle();
                } else {
                    stateView.setVisibility(GONE);
                }
            }
        });
    }

    private void refreshToggle() {
        // The label names what a tap would do: 展开 while lines are limited, 收起 while they are
        // unlimited.
        if (expanded) {
            stateView.setText(expandLabel);
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.kanmanhuan.migu.R.mipmap.comment_fold_down, 0);
            contentView.setMaxLines(maxLines);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            stateView.setText(collapseLabel);
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.kanmanhuan.migu.R.mipmap.comment_fold_up, 0);
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Changes the limit at once but does not measure again; isEllipsized keeps its old value until
     * setContent runs again.
     */
    public void setHandleLine(int lineNum) {
        this.maxLines = lineNum;
        contentView.setMaxLines(lineNum);
    }

}
