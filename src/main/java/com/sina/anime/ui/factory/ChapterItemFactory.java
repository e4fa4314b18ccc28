/*
 * Builds and binds a chapter button for each ChapterBean row, styling it by the inherited
 * pageIndex mode (1, 2 or 3) and by the chapter's downloaded, queued, selected and pay flags. The
 * factory resolves its shared colours on the first newViewHolder call. Each holder copies those
 * colours into its own per-state fields and then pushes them all to the StateButton. The a(int,
 * ChapterBean) override runs updateButton and then updateDownloadIcon. A click hands the row to
 * chapterCallback; in modes 2 and 3, a true result re-runs a(int, ChapterBean) on the same row.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;

public class ChapterItemFactory extends ChapterFactory {

    /**
     * Colour cache shared by every holder this factory creates. All of it is filled together in
     * newViewHolder and read by updateButton.
     */
    int selectBgColor;
    int dividerColor;
    int downloadedTextColor;
    int downloadedStrokeColor;
    int chapterTextColor;
    int downloadingBgColor;
    int downloadingTextColor;
    /**
     * -1 marks the cache as not yet filled; once baseColor holds the resolved colour, later calls
     * skip all the resource lookups.
     */
    int baseColor = -1;

    @Override
    public e b(ViewGroup parent) {
        return newViewHolder(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof ChapterBean;
    }

    public ChapterViewHolder newViewHolder(ViewGroup parent) {
        if (baseColor == -1) {
            // The lookups use the first parent's context, and every later holder reuses these
            // values. colorBase is a theme attribute, so it goes through ColorUtils.getColorById
            // rather than Resources.getColor.
            Resources resources = parent.getContext().getResources();
            selectBgColor = resources.getColor(R.color.state_select_bg);
            baseColor = ColorUtils.getColorById(parent.getContext(), R.attr.colorBase);
            dividerColor = resources.getColor(R.color.divider);
            downloadedTextColor = ColorUtils.getColorById(parent.getContext(), R.color.colorBaseLight);
            downloadedStrokeColor = ColorUtils.getColorById(parent.getContext(), R.attr.colorBase);
            chapterTextColor = resources.getColor(R.color.chapter_text_color);
            downloadingBgColor = resources.getColor(R.color.bg_download_chapter);
            downloadingTextColor = resources.getColor(R.color.bg_download_text_color);
        }
        return new ChapterViewHolder(R.layout.item_comic_chapter, parent);
    }

    class ChapterViewHolder extends e<ChapterBean> {


        StateButton stateButton;
        ImageView downloadIcon;
        RelativeLayout downloadLayout;

        /**
         * Per-holder colour state, written by updateButton and pushed to the button on every bind.
         * A field that a mode leaves untouched keeps the value from this holder's previous bind,
         * and starts as 0 (fully transparent) before its first write.
         */
        int normalBgColor;
        int pressedBgColor;
        int normalStrokeColor;
        int pressedStrokeColor;
        int normalTextColor;
        int unableBgColor;

        int unableStrokeColor;
        int unableTextColor;

        public ChapterViewHolder(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            stateButton = B().findViewById(R.id.btn);
            downloadIcon = B().findViewById(R.id.img);
            downloadLayout = B().findViewById(R.id.relDownLoad);
        }

        @Override
        protected void a(Context context) {
            B().setOnClickListener(v -> {
                // Mode 1 notifies the callback and ignores its result, so the row is not rebound
                // here.
                switch (pageIndex) {
                    case 1:
                        if (chapterCallback != null) {
                            chapterCallback.onAction(B(), e(), C());
                        }
                        break;
                    case 2:
                        // The short-circuit order keeps downloaded or queued rows from ever
                        // reaching the callback in mode 2; only a true result from the callback
                        // triggers the rebind.
                        if (!C().isDownloaded
                                && !C().isAddToDownload
                                && chapterCallback != null
                                && chapterCallback.onAction(B(), e(), C())) {
                            a(e(), C());
                        }
                        break;
                    case 3:
                        // Mode 3 lets every row through and rebinds only when the callback returns
                        // true.
                        if (chapterCallback != null
                                && chapterCallback.onAction(B(), e(), C())) {
                            a(e(), C());
                        }
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        protected void a(int position, ChapterBean data) {
            // The current-chapter test compares chapter_id with the inherited comicId, so a null
            // chapter_id throws here.
            boolean isCurrentChapter = data.chapter_id.equals(comicId);
            updateButton(data, isCurrentChapter);
            updateDownloadIcon(data, isCurrentChapter);

        }

        /**
         * 根据页面模式设置章节按钮的状态和颜色
         */
        private void updateButton(ChapterBean data, boolean isCurrentChapter) {


            // The text is set before the mode switch, so it changes even for a pageIndex outside 1
            // to 3, where the colour fields are pushed unchanged.
            stateButton.setText(UrlTextUtils.normalizePunctuation(data.chapter_name));

            switch (pageIndex) {
                case 1: {
                    // Example: a downloaded chapter gets downloadedTextColor as fill and
                    // downloadedStrokeColor as border, while a free one gets a transparent fill
                    // with the divider border; pressing turns both fill and border to baseColor.
                    stateButton.setSelected(isCurrentChapter);
                    pressedBgColor = baseColor;
                    pressedStrokeColor = baseColor;
                    normalTextColor = chapterTextColor;
                    if (data.isDownloaded) {
                        normalBgColor = downloadedTextColor;
                        normalStrokeColor = downloadedStrokeColor;
                    } else {
                        normalBgColor = Color.TRANSPARENT;
                        normalStrokeColor = dividerColor;
                    }
                    break;
                }
                // A queued or downloaded row is disabled, so it shows the unable colours. Downloaded
                // and queued rows only set the unable colours; their normal and pressed colours stay
                // as last set on this holder.
                case 2: {
                    stateButton.setSelected(data.isSelected);
                    // A chapter that is both downloaded and queued takes the downloaded branch,
                    // since isDownloaded is tested first.
                    stateButton.setEnabled(!data.isAddToDownload && !data.isDownloaded);
                    if (data.isDownloaded) {
                        unableBgColor = downloadedTextColor;
                        unableStrokeColor = downloadedStrokeColor;
                        unableTextColor = chapterTextColor;
                    } else if (data.isAddToDownload) {
                        unableBgColor = downloadingBgColor;
                        unableStrokeColor = downloadingBgColor;
                        unableTextColor = downloadingTextColor;
                    } else {
                        normalBgColor = Color.TRANSPARENT;
                        pressedBgColor = baseColor;
                        normalStrokeColor = dividerColor;
                        pressedStrokeColor = baseColor;
                        normalTextColor = chapterTextColor;
                    }
                    break;
                }
                case 3:
                    // setEnabled is not called in mode 3, so the button keeps whatever enabled
                    // state its view already had, and download flags do not change its colours.
                    stateButton.setSelected(data.isSelected);
                    normalBgColor = Color.TRANSPARENT;
                    pressedBgColor = baseColor;
                    normalStrokeColor = dividerColor;
                    pressedStrokeColor = baseColor;
                    normalTextColor = chapterTextColor;
                    break;
                default:
                    break;
            }

            // All seven colours are pushed on every bind, including ones this mode did not set.
            stateButton.setNormalBackgroundColor(normalBgColor);
            stateButton.setPressedBackgroundColor(pressedBgColor);

            stateButton.setNormalStrokeColor(normalStrokeColor);
            stateButton.setPressedStrokeColor(pressedStrokeColor);

            stateButton.setUnableBackgroundColor(unableBgColor);
            stateButton.setUnableStrokeColor(unableStrokeColor);
            stateButton.setUnableTextColor(unableTextColor);

            // Below API 21 the button is also asked to lay out again after its colours change.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                stateButton.requestLayout();
            }
        }


        /**
         * 设置章节的付费或已下载图标
         */
        private void updateDownloadIcon(ChapterBean data, boolean isCurrentChapter) {
            // A paid chapter shows the charge selector image with its background cleared, except a
            // queued one in mode 2, whose icon is hidden.
            if (data.needPay()) {
                if (pageIndex == 2) {
                    if (data.isAddToDownload) {
                        //已经添加到下载
                        downloadIcon.setVisibility(View.GONE);
                    } else {
                        downloadIcon.setSelected(data.isSelected);
                        downloadIcon.setImageResource(R.drawable.selector_chapter_charge);
                        downloadIcon.setBackground(null);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example: in mode 1 the current chapter's charge icon is selected even when
                    // isSelected is false; in mode 3 only isSelected counts.
                    if (pageIndex == 3) {
                        downloadIcon.setSelected(data.isSelected);
                    } else {
                        downloadIcon.setSelected(isCurrentChapter || data.isSelected);
                    }
                    downloadIcon.setImageResource(R.drawable.selector_chapter_charge);
                    downloadIcon.setBackground(null);
                    downloadIcon.setVisibility(View.VISIBLE);

                }
            } else {
                // A free chapter shows an icon only when downloaded: the image is cleared and the
                // download mipmap goes in as background, with selection reset so a reused view's
                // selector state does not carry over.
                if (data.isDownloaded) {
                    downloadIcon.setSelected(false);
                    downloadIcon.setImageDrawable(null);
                    downloadIcon.setBackgroundResource(R.mipmap.ic_chapter_download);
                    downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    downloadIcon.setVisibility(View.GONE);
                }
            }
        }
    }

}
