package com.sina.anime.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.kanmanhuan.migu.R;

/**
 * Text view that folds a long text: beyond FOLD_LINES lines it shows the start of the text
 * followed by a highlighted "…全文" tail, the whole within FOLD_LINES lines.
 */
public class FolderTextView extends AppCompatTextView {

    private static final int FOLD_LINES = 5;
    private static final String TAIL = "…全文";

    private CharSequence fullText;
    private boolean settingFolded;
    private boolean foldChecked;

    public FolderTextView(Context context) {
        super(context);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingFolded) {
            // A new text is folded again at the next measure.
            fullText = text;
            foldChecked = false;
        }
        super.setText(text, type);
    }

    /**
     * The text as given, unfolded.
     */
    public CharSequence getFullText() {
        return fullText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (foldChecked || layout == null || fullText == null || layout.getWidth() <= 0) return;
        foldChecked = true;
        if (layout.getLineCount() <= FOLD_LINES) return;
        CharSequence folded = fold(layout.getWidth(), layout.getLineEnd(FOLD_LINES - 1));
        settingFolded = true;
        setText(folded);
        settingFolded = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Cuts the text back from the end of the last allowed line until text and tail fit.
     */
    private CharSequence fold(int width, int end) {
        SpannableStringBuilder builder;
        do {
            int cut = end;
            while (cut > 0 && (fullText.charAt(cut - 1) == '\n' || fullText.charAt(cut - 1) == ' ')) cut--;
            builder = new SpannableStringBuilder(fullText.subSequence(0, cut));
            int tailStart = builder.length();
            builder.append(TAIL);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.folder_text_tail)),
                    tailStart + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end--;
        } while (end > 0 && new StaticLayout(builder, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount() > FOLD_LINES);
        return builder;
    }
}
