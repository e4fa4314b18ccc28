/*
 * Binds a list row for each ChapterBean and shows or hides the name, lock, download hint, arrow
 * and check box according to the inherited pageIndex mode. Each holder looks up its views in y(),
 * reads two text colours and installs the click handler in a(Context), and then styles the row in
 * a(int, ChapterBean). In mode 1 a click also rewrites isClickSelect across the list from g().k().
 * In modes 2 and 3 a true result from chapterCallback re-runs a(int, ChapterBean) on the row.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.e;

public class DirectoryItemFactory extends ChapterFactory {


    @Override
    public e b(ViewGroup parent) {
        return newViewHolder(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof ChapterBean;
    }

    public DirectoryViewHolder newViewHolder(ViewGroup parent) {
        return new DirectoryViewHolder(R.layout.item_comic_directory, parent);
    }

    class DirectoryViewHolder extends e<ChapterBean> {

        TextView nameText;

        ImageView lockIcon;

        TextView downloadHintText;

        ImageView arrowIcon;

        ImageView checkBox;

        View divider;

        /**
         * Kept from a(Context) so that binding can load the hint backgrounds.
         */
        Context context;

        /**
         * Resolved once per holder in a(Context): normalColor from the colorBase theme attribute,
         * selectedColor from the normal_font_primary resource.
         */
        int normalColor;
        int selectedColor;
        
        DirectoryViewHolder(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            nameText = B().findViewById(R.id.textName);
            lockIcon = B().findViewById(R.id.img);
            downloadHintText = B().findViewById(R.id.textDownloadHint);
            arrowIcon = B().findViewById(R.id.imgArrow);
            checkBox = B().findViewById(R.id.checkbox);
            divider = B().findViewById(R.id.divider);
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            normalColor = ColorUtils.getColorById(context , R.attr.colorBase);
            selectedColor = context.getResources().getColor(R.color.normal_font_primary);
            B().setOnClickListener(v -> {
                switch (pageIndex) {
                    case 1:
                        if (chapterCallback != null) {
                            chapterCallback.onAction(B(), e(), C());
                        }
                        // This runs after the callback whatever the callback returned, and it does
                        // not rebind this row itself.
                        updateClickSelect();
                        break;
                    case 2:
                        // Downloaded or queued rows never reach the callback in mode 2, and a
                        // rebind follows only a true result.
                        if (!C().isDownloaded
                                && !C().isAddToDownload
                                && chapterCallback != null
                                && chapterCallback.onAction(B(), e(), C())) {
                            a(e(), C());
                        }
                        break;
                    case 3:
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

        // 只把当前点击位置的章节标记为点击选中
        private void updateClickSelect() {
            // The list is walked by raw index and compared with e(), so entries that are not
            // ChapterBean still count toward i but are left alone. For example, with a string at
            // index 0 and e() equal to 2, only the bean at index 2 is flagged.
            List listData = DirectoryItemFactory.this.g().k();
            for (int i = 0; i < listData.size(); i++) {
                Object object = listData.get(i);
                if (object instanceof ChapterBean) {
                    ChapterBean bean = (ChapterBean) object;
                    if(i == e()){
                        bean.isClickSelect = true;
                    } else {
                        bean.isClickSelect = false;
                    }
                }
            }
        }

        @Override
        protected void a(int position, ChapterBean data) {
            boolean isCurrentChapter = data.chapter_id.equals(comicId);
            nameText.setText(UrlTextUtils.normalizePunctuation(data.chapter_name));
            // The divider is dropped when position equals g().a() minus g().l() minus g().m(); for
            // example, values 12, 1 and 1 hide it only at position 10.
            if (position == DirectoryItemFactory.this.g().a() - DirectoryItemFactory.this.g().l()
                    - DirectoryItemFactory.this.g().m()) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            switch (pageIndex) {
                case 1:
                    // In mode 1 isClickSelect is reset from isCurrentChapter on every bind. The
                    // current chapter gets normalColor and the base hint background; every other
                    // row gets selectedColor and the default hint background.
                    if(isCurrentChapter){
                        nameText.setTextColor(normalColor);
                        data.isClickSelect = true;
                    }else {
                        data.isClickSelect = false;
                        nameText.setTextColor(selectedColor);
                    }
                    arrowIcon.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    // INVISIBLE keeps the hint's space in the layout, unlike GONE.
                    downloadHintText.setVisibility(data.isDownloaded ? View.VISIBLE : View.INVISIBLE);
                    if(data.isClickSelect == true){
                        downloadHintText.setBackground(context.getResources().getDrawable(R.drawable.bg_download_hint_directory_base));
                    } else {
                        downloadHintText.setBackground(context.getResources().getDrawable(R.drawable.bg_download_hint_directory_default));
                    }
                    lockIcon.setVisibility(data.needLock() ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    // Mode 2 leaves the name colour as it was last set on this view. A queued row
                    // gets a disabled check box and a transparent row background, while other rows
                    // get the touch background.
                    lockIcon.setVisibility(data.needLock() ? View.VISIBLE : View.GONE);
                    downloadHintText.setVisibility(data.isDownloaded ? View.VISIBLE : View.INVISIBLE);
                    arrowIcon.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setEnabled(!data.isAddToDownload);
                    checkBox.setSelected(data.isSelected);
                    B().setBackgroundResource(data.isAddToDownload ? R.color.transparent : R.drawable.touch_transparent_bg);
                    break;
                case 3:
                    // Mode 3 colours the name as mode 1 does, but it never shows the hint or the
                    // arrow; setEnabled is not called on the check box here.
                    if(isCurrentChapter){
                        nameText.setTextColor(normalColor);
                    }else {
                        nameText.setTextColor(selectedColor);
                    }
                    lockIcon.setVisibility(data.needLock() ? View.VISIBLE : View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                    downloadHintText.setVisibility(View.INVISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setSelected(data.isSelected);
                    break;
                default:
                    break;
            }
        }
    }

}
