/*
 * Lists media folders, each with a cover image, its media count in parentheses and a mark when any
 * of its media are checked; the checked folder is shown in highlight colors. A tap clears every
 * folder's checked flag, checks the tapped one, redraws all rows and reports it to the
 * FolderSelectListener, and selectFolder checks a folder chosen in code. Binding, tap handling and
 * selectFolder share the folders list, and setFolders replaces it with a full redraw.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.widget.media.selector.bean.MediaFolderBean;

import java.util.ArrayList;
import java.util.List;

import sources.glide.ImageLoader;

public class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private FolderSelectListener listener;
    /**
     * Starts empty; setFolders can set it to null, and getFolders turns that back into an empty
     * list.
     */
    private List<MediaFolderBean> folders = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Goes through getFolders so a null list counts as 0 rows.
        return getFolders().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((FolderViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFolderHolder(viewGroup, i);
    }

    public FolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object, not a copy.
     */
    public void setFolders(List<MediaFolderBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public List<MediaFolderBean> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    public FolderViewHolder createFolderHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picture_album_folder_item, viewGroup, false);
        return new FolderViewHolder(view);
    }

    public void bindViewHolder(FolderViewHolder holder, int i) {
        // Reads folders directly, for a position below getItemCount.
        final MediaFolderBean folder = folders.get(i);
        String name = folder.name;
        int imageNum = folder.medias.size();
        boolean isChecked = folder.isChecked();
        int checkNums = folder.getCheckedNum();
        // INVISIBLE keeps the mark's space, so rows line up whether or not it shows.
        holder.signView.setVisibility(checkNums > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(isChecked);
        // Falls back to an empty path when there is no cover or no cover path; ic_holder_square is
        // passed as the placeholder.
        String firstImagePath = "";
        if(null != folder.getCoverMedia()&&null!=folder.getCoverMedia().path){
            firstImagePath = folder.getCoverMedia().path;
        }
        ImageLoader.loadImage(context, firstImagePath, R.mipmap.ic_holder_square, holder.firstImage);
        holder.imageCount.setText("(" + imageNum + ")");
        holder.imageCount.setTextColor(isChecked ? context.getResources().getColor(R.color.red) : context.getResources().getColor(R.color.normal_font_tertiary));
        holder.folderName.setText(name);
        holder.folderName.setTextColor(isChecked ? context.getResources().getColor(com.raltalix.swiper.R.color.colorBase) : context.getResources().getColor(R.color.normal_font_tertiary));
        // Resource 0 removes the background from covers of unchecked folders.
        holder.firstImage.setBackgroundResource(isChecked ? R.color.focus_follow_text_sel : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set, not even changing the checked flags.
                if (listener != null) {
                    for (MediaFolderBean bean : folders) {
                        bean.setChecked(false);
                    }
                    folder.setChecked(true);
                    // A full refresh is needed because the previously checked row, whose position
                    // is not tracked, must lose its highlight.
                    FolderAdapter.this.notifyDataSetChanged();
                    listener.onFolderSelected(folder);
                }
            }
        });
    }

    public void setListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 更新选择的相册
     */
    public void selectFolder(MediaFolderBean folderBean) {
        // Folders are matched by name. A null argument or no match selects index 0; an empty list
        // selects nothing. Other folders' checked flags are not cleared here.
        int index = 0;
        if (null != folderBean && null != folders && folders.size() > 0) {
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).name.equals(folderBean.name)) {
                    index = i;
                    break;
                }
            }
        }
        if (getFolders().isEmpty()) {
            return;
        }
        folders.get(index).setChecked(true);
        notifyItemChanged(index);
        // Requires a listener from setListener, since the chosen folder is reported to it without
        // a check.
        listener.onFolderSelected(folders.get(index));
    }

    public interface FolderSelectListener {
        void onFolderSelected(MediaFolderBean folderBean);
    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage;
        TextView signView;
        TextView folderName;
        TextView imageCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.first_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            imageCount = itemView.findViewById(R.id.image_num);
            signView = itemView.findViewById(R.id.tv_sign);
        }
    }
}
