/*
 * Shows a list of strings in a full-width dialog pinned to the bottom of the window, built in
 * onCreate from the items and the listener given to the constructor.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kanmanhuan.migu.R;

import java.util.List;

/**
 * 底部选项列表：one row per item, a cancel row under them. Picking a row tells the listener its
 * position in items (e.g. 0 camera, 1 gallery) and closes the dialog.
 */
public class BottomListDialog extends Dialog {
    private final Activity activity;
    private final AdapterView.OnItemClickListener itemClickListener;
    private final List<String> items;

    /**
     * The int is the dialog's theme, which also gives the window animation.
     */
    public BottomListDialog(Activity activity, int theme, AdapterView.OnItemClickListener itemClickListener, List<String> items) {
        super(activity, theme);
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.items = items;
        // A touch outside the dialog closes it, just as the cancel row does.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_bottom_list, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window is made full width and wrap height, with bottom gravity, so the content sits
        // along the bottom edge of the screen; without a window these attributes are skipped.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        ListView listView = findViewById(R.id.bottomList);
        // ArrayAdapter built with a single layout id expects item_bottom_list to be a TextView;
        // each row shows the string at that position in items.
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_bottom_list, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed first, and then the listener gets the ListView's parent,
            // view, position and id; with a null listener the tap only dismisses.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        findViewById(R.id.bottomListCancel).setOnClickListener(v -> dismiss());
    }
}
