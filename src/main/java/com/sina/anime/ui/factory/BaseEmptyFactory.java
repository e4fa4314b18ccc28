/*
 * Renders String items as message rows: a(Object) accepts only String values, b builds a MyItem
 * with the factory_base_empty layout id, and binding puts the string into errorMsg.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class BaseEmptyFactory extends f {
    @Override
    public boolean a(Object o) {
        // Any String matches, so in a list mixing strings with beans each string shows as this
        // message row.
        return o instanceof String;
    }

    @Override
    public e b(ViewGroup parent) {
        return createEmptyItem(parent);
    }

    public MyItem createEmptyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_base_empty, parent);
    }

    public class MyItem extends e<String> {

        @BindView(R.id.errorMsg)
        TextView errorMsg;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        /**
         * No listeners are attached; the row only displays its text.
         */
        @Override
        protected void a(Context context) {
        }

        @Override
        protected void a(int position, String msg) {
            errorMsg.setText(msg);
        }

    }
}
