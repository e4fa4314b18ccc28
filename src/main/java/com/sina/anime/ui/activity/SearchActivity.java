/*
 * Search screen: an edit box above one fragment container that switches between the search home
 * (type 0) and the results (type 1). showFragment reuses the page already shown when the type
 * matches, and replaces it otherwise, with currentPage recording which page is shown. A text
 * watcher sends the screen back to type 0 whenever the box becomes blank, and flips the right-hand
 * button between cancel and search. A search can start from the keyboard's search action, from
 * that button, or from the home fragment's listener. Each path ends in doSearch, which checks the
 * network, saves history and logs the query.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.localdata.SearchHistoryStore;
import com.sina.anime.ui.callback.OnShareResultListener;
import com.sina.anime.ui.fragment.SearchFragment;
import com.sina.anime.ui.fragment.SearchResultFragment;
import com.sina.anime.utils.KeyboardUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

public class SearchActivity extends BaseAndroidActivity {

    @BindView(R.id.imgSearchIcon)
    ImageButton mImgSearchIcon;
    @BindView(R.id.editSearch)
    EditText mEditSearch;
    @BindView(R.id.imgDelete)
    ImageButton mImgDelete;
    @BindView(R.id.textCancel)
    TextView mTextCancel;

    private SearchFragment searchFragment;
    private SearchResultFragment searchResultFragment;
    /**
     * -1 until the first addFragment, so it matches neither page type.
     */
    private int currentPage = -1;
    /**
     * Last searched term, trimmed; it is also sent when a result is opened from the home fragment.
     */
    public String keyword = "";
    /**
     * Entry point passed to launch; null when the intent has no "from" extra. It is logged with
     * each search.
     */
    private String source = null;

    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            source = intent.getStringExtra("from");
        }
        setupSearchBox();
        // Always starts on the search home with an empty key.
        addFragment(0, "");
    }

    private void setupSearchBox() {
        mEditSearch.setFocusable(true);
        mEditSearch.setFocusableInTouchMode(true);
        mEditSearch.requestFocus();//获取焦点
        KeyboardUtils.showSoftInput(mEditSearch);
        mTextCancel.setText(R.string.cancel);

        //按回车键-搜索
        mEditSearch.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
            }
            return false;
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //判断输入的搜索关键词是否为空,为空时回到搜索首页
                if (UrlTextUtils.isBlankValue(mEditSearch.getText().toString().trim())) {
                    hideViews(mImgDelete);
                    mTextCancel.setText(R.string.cancel);
                    keyword = "";
                    if (currentPage != 0) {
                        showFragment(0, "");
                    } else {
                        if (null != searchFragment) {
                            searchFragment.showSearchKey("");
                        }
                    }
                } else {
                    showViews(new View[]{mImgDelete});
                    // The button label doubles as its mode: onViewClicked compares it with the
                    // cancel string to choose between closing and searching.
                    mTextCancel.setText(R.string.search);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Replaces whatever is in the container. Only the home fragment gets resultListener.
     */
    private void addFragment(int type, String searchKey) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (0 == type) {
            searchFragment = SearchFragment.newInstance(searchKey);
            searchFragment.setListener(resultListener);
            fragmentTransaction.replace(R.id.relFragment, searchFragment);
        } else {
            searchResultFragment = SearchResultFragment.newInstance(searchKey);
            fragmentTransaction.replace(R.id.relFragment, searchResultFragment);
        }
        fragmentTransaction.commit();
        // Updated at the same time as the commit, so a following showFragment call with the same
        // type reuses the fragment kept in the field.
        currentPage = type;
    }

    public void showFragment(int type, String searchKey) {
        // Example: while results are shown, searching "abc" calls search("abc") on the existing
        // fragment instead of creating a new one.
        if (currentPage == type) {
            if (0 == type) {
                searchFragment.showSearchKey(searchKey);
            } else {
                searchResultFragment.search(searchKey);
            }
        } else {
            addFragment(type, searchKey);
        }
    }

    /**
     * When isNoRequest is set, reqKey is used as a comic id and the detail page opens. Otherwise
     * reqKey is treated as a keyword: the box text is set, which makes the watcher switch the
     * button to search, and the search is run.
     */
    private OnShareResultListener resultListener = new OnShareResultListener() {
        @Override
        public void onShareResult(boolean isNoRequest, String reqKey, int itemPosition) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.error_net_unavailable);
                return;
            }
            if (isNoRequest) {
                //直接进入漫画详情页
                ComicDetailActivity.start(SearchActivity.this, reqKey);

                PointLog.upload(new String[]{"comic_id", "index", "key_words"},
                        new String[]{reqKey, String.valueOf(itemPosition), keyword},
                        "99", "009", "002");
            } else {
                //带走搜素关键词请求
                mEditSearch.setText(reqKey);
                // Puts the cursor after the inserted text.
                mEditSearch.setSelection(reqKey.length());
                doSearch();
            }

        }
    };

    /**
     * Order matters: with no network nothing changes, and history is saved before the keyword is
     * read. saveSearchHistory skips blank text itself, so an empty box records nothing and only
     * shows the toast.
     */
    private void doSearch() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.error_net_unavailable);
            return;
        }

        KeyboardUtils.hideSoftInput(this);
        saveSearchHistory();

        keyword = mEditSearch.getText().toString().trim();
        if (null != mEditSearch && !UrlTextUtils.isBlankValue(keyword)) {
            //跳转到搜索结果页面
            showFragment(1, keyword);

            PointLog.upload(new String[]{"source", "content",},
                    new String[]{source, keyword},
                    "99", "009", "001");
        } else {
            //如果没有带着关键词进入搜索则进行提示
            ToastUtils.showToastRes(R.string.search_no_empty);
        }
    }

    private void saveSearchHistory() {
        // A local copy that shadows the field, read straight from the box.
        String keyword = mEditSearch.getText().toString().trim();
        if (!UrlTextUtils.isBlankValue(keyword)) {
            SearchHistoryStore.addSearch(keyword);
        }
    }

    @OnClick({R.id.imgDelete, R.id.textCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgDelete:
                if (null != mEditSearch) {
                    mEditSearch.getText().clear();
                }
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.textCancel:
                // The label is "cancel" only while the box is blank, so the same button either
                // closes the screen or submits the search.
                if (mTextCancel.getText().equals(getString(R.string.cancel))) {
                    KeyboardUtils.hideSoftInput(this);
                    finish();
                } else {
                    doSearch();
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return "搜索页";
    }

}
