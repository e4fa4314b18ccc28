/*
 * Shows a list of text rows in a full-width dialog window with a cancel button below, styled by
 * the caller's theme. onCreate inflates the sheet layout and sizes the window to screen width and
 * content height. setupList then wires a ListView to the inner adapter and hooks up the cancel
 * button. A row tap reports to the ItemClickListener and then dismisses; the cancel button reports
 * to the optional CancelListener and then dismisses. The adapter picks each row's background from
 * its place in the list, so the rows read as one grouped block.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;

import java.util.List;

/**
 * 底部弹出dialog效果
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Supplies the display metrics read in onCreate and the inflater used by the adapter.
     */
    private Activity activity;
    /**
     * Row labels, shared by reference with the adapter, which reads them on every getView.
     */
    private List<String> items;
    private ItemClickListener itemClickListener;
    private Button cancelButton;
    /**
     * Optional; when null, the cancel button just dismisses.
     */
    private CancelListener cancelListener;
    private boolean colorResolved = false;// 标志位，是否已经生成color对应的RGB值
    private int textColor;

    /**
     * layout is handed to Dialog as its theme resource. itemClickListener must be non-null because
     * onItemClick calls it without a check. A touch outside the window cancels the dialog.
     */
    public ActionSheetDialog(Activity context, int layout, ItemClickListener itemClickListener, List<String> items) {
        super(context, layout);
        this.activity = context;
        this.itemClickListener = itemClickListener;
        this.items = items;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.view_actiion_sheet, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomListFullScreen);
        WindowManager.LayoutParams param = window.getAttributes();
        param.x = 0; // 设置x坐标  
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Offsets the window down by the full screen height, e.g. y = 1920 on a display 1920
        // pixels tall.
        param.y = dm.heightPixels;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(param);
        // Runs after setContentView because it looks up the list and cancel button inside the
        // inflated layout.
        setupList();
    }

    private void setupList() {
        ActionSheetAdapter adapter = new ActionSheetAdapter(items);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        cancelButton = (Button) findViewById(R.id.mBtn_Cancel);
        // The listener runs before dismiss, so it still sees the dialog showing.
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancelClick(v);
            }
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller is told first and then the sheet closes, for every row.
        itemClickListener.onItemSelected(parent, view, position, id);
        this.dismiss();
    }

    private class ActionSheetAdapter extends BaseAdapter {
        private List<String> items;
        private LayoutInflater inflater;
        private ViewHolder holder;

        public ActionSheetAdapter(List<String> items) {
            this.items = items;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New row: inflate it and cache its two child views in the tag, so recycled rows
                // skip the lookups.
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_action_sheet_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                holder.divider = convertView.findViewById(R.id.lineBottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(this.items.get(position));
            // Reads the primary font color from resources whenever the flag is false, then applies
            // the stored value.
            if (!colorResolved) {
                textColor = activity.getResources().getColor(R.color.normal_font_primary);;
            }
            holder.title.setTextColor(textColor);
            // A lone row gets the single-row drawable. Otherwise the first row gets the top
            // drawable, the last gets the bottom one and the rest get the middle one. For 3 rows:
            // 0 top, 1 middle, 2 bottom.
            if (this.getCount() == 1) {
                holder.title.setBackgroundResource(R.drawable.dialog_item_bg_cancle);
            } else if (position == 0) {
                holder.title.setBackgroundResource(R.drawable.dialog_item_bg_top);
            } else if (position == this.getCount() - 1) {
                holder.title.setBackgroundResource(R.drawable.dialog_item_bg_bottom);
            } else {
                holder.title.setBackgroundResource(R.drawable.dialog_item_bg_middle);
            }
            // Every row but the last shows its divider, so with 3 rows only rows 0 and 1 do.
            if (position == this.getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView title;
            public View divider;
        }
    }

    public interface ItemClickListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface CancelListener {
        void onCancelClick(View view);
    }
}
