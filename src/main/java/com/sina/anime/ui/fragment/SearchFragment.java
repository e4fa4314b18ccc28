/*
 * Builds the search landing screen: a history section of up to 20 stored keywords and a hot-word
 * section shown 12 at a time, each rendered as clickable tags in a wrap layout. Hot words come
 * from SearchApi, falling back to the parser cache when the request fails and nothing is loaded
 * yet. The refresh text steps through the hot pages. Tag taps go to the listener with a flag for
 * hot tags, the tag's value and its position. showSearchKey switches between the history section
 * and a text view that shows a given keyword.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.search.SearchHotBean;
import com.sina.anime.bean.search.SearchHotListBean;
import com.sina.anime.control.localdata.SearchHistoryStore;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.db.SearchHistoryModel;
import com.sina.anime.ui.callback.OnShareResultListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ParserCacheUtils;
import com.sina.anime.view.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.api.SearchApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SearchFragment extends BaseAndroidFragment {
    @BindView(R.id.hotWrapLayout)
    LinearLineWrapLayout hotWrapLayout;
    @BindView(R.id.llSearchHot)
    LinearLayout llSearchHot;
    @BindView(R.id.historyLineWrapLayout)
    LinearLineWrapLayout historyLineWrapLayout;
    @BindView(R.id.llSearchHistory)
    LinearLayout llSearchHistory;
    @BindView(R.id.textRefresh)
    TextView textRefresh;
    @BindView(R.id.errorText)
    TextView errorText;
    /**
     * Text of the stored history entries, capped at 20 by loadHistory and emptied by the clear
     * button.
     */
    private List<String> historyKeywords = new ArrayList<>();

    /**
     * hotList holds every hot word from the last load; hotPageList holds the slice for the current
     * hot page. tagDisplayList is the list fillTags last rendered, and the hot click handlers read
     * from it.
     */
    private List<SearchHotBean> hotList = new ArrayList<>();
    private List<SearchHotBean> hotPageList = new ArrayList<>();
    private List<Object> tagDisplayList = new ArrayList<>();

    private SearchApi requestHelper = new SearchApi(this);

    /**
     * Number of hot words per page. hotPage is the zero-based page shown, and hasMoreHot decides
     * whether the refresh click advances.
     */
    private int pageSize = 12;
    private int hotPage;
    private boolean hasMoreHot;

    /**
     * Receives tag clicks and may be null; hot clicks are still logged when it is null.
     */
    public OnShareResultListener listener;


    public static SearchFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("search_key", keyword);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    public void setListener(OnShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews() {
        // A missing arguments bundle counts as an empty keyword, which shows history rather than
        // keyword text.
        String keyword = getArguments() != null ? getArguments().getString("search_key") : "";
        loadHistory();
        loadHotWords();
        showSearchKey(keyword);

    }

    public void showSearchKey(String keyword) {
        // Returns early while the views are unbound, so it can be called before initViews or after
        // unbind has nulled the fields.
        if (llSearchHistory==null) {
            return;
        }
        // For an empty keyword, the keyword text is hidden and history is shown only if there is
        // some. Otherwise history is hidden and errorText shows the keyword.
        if (TextUtils.isEmpty(keyword)) {
            hideViews(errorText);
            if (historyKeywords.isEmpty()) {
                hideViews(llSearchHistory);
            } else {
                showView(llSearchHistory);
            }
        } else {
            hideViews(llSearchHistory);
            showView(errorText);
            errorText.setText(keyword);
        }
    }

    /**
     * 搜索历史
     */
    private void loadHistory() {
        if (historyKeywords != null && !historyKeywords.isEmpty()) {
            historyKeywords.clear();
        }
        List<SearchHistoryModel> localHistory = SearchHistoryStore.getSearchHistory();
        if (localHistory != null && !localHistory.isEmpty()) {
            // Keeps at most the first 20 entries in store order; with 35 stored, entries 0 to 19
            // are shown.
            int count = localHistory.size() > 20 ? 20 : localHistory.size();
            for (int i = 0; i < count; i++) {
                historyKeywords.add(localHistory.get(i).getSearchContent());
            }
        }

        if (historyKeywords != null && !historyKeywords.isEmpty()) {
            showView(llSearchHistory);
            fillTags(false, historyLineWrapLayout);
        } else {
            hideViews(llSearchHistory);
        }
    }

    /**
     * Renders either the current hot page or the history keywords as tags in wrapLayout. An empty
     * source hides the matching section and returns, leaving existing tags untouched. Otherwise
     * the old tags are removed first, so repeated calls never stack tags.
     */
    private void fillTags(boolean isHot, LinearLineWrapLayout wrapLayout) {
        if (tagDisplayList == null) {
            return;
        }
        tagDisplayList.clear();
        if (isHot) {
            tagDisplayList.addAll(hotPageList);
        } else {
            tagDisplayList.addAll(historyKeywords);
        }
        if (!tagDisplayList.isEmpty()) {
            wrapLayout.removeAllViews();
        } else {
            if (isHot) {
                hideViews(llSearchHot);
            } else {
                hideViews(llSearchHistory);
            }
            return;
        }
        for (int position = 0; position < tagDisplayList.size(); position++) {
            // Each tag is inflated without a parent, and its text is also stored as the view tag,
            // which history clicks read back.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_hot, null);
            TextView tvName = view.findViewById(R.id.textName);
            String shareText;
            if (isHot) {
                shareText = ((SearchHotBean) tagDisplayList.get(position)).title;
            } else {
                shareText = String.valueOf(tagDisplayList.get(position));
            }
            tvName.setText(shareText);
            view.setTag(shareText);

            // Copied into an effectively final local so the lambda can capture the position.
            int index = position;
            view.setOnClickListener((v) -> {
                // A true result from tryAcquire drops the click. Hot tags report the word's
                // object_id, looked up in tagDisplayList when clicked, while history tags report
                // the text held in the view tag.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                String tagValue;
                if (isHot) {
                    DevLog2.log(R.string.searchHotRecommendClick);
                    tagValue = ((SearchHotBean) tagDisplayList.get(index)).object_id;
                } else {
                    tagValue = (String) v.getTag();
                }
                if (listener != null) {
                    listener.onShareResult(isHot, tagValue, index);
                }
            });
            wrapLayout.addView(view);
        }
    }

    /**
     * 加载热门标签
     */
    private void loadHotWords() {
        // On success, the whole hot list is replaced and paging restarts at page 0 before
        // rendering.
        requestHelper.loadHotWords(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onDataLoaded((SearchHotListBean) parser, codeMsgBean);
            }

            protected void onDataLoaded(SearchHotListBean hotListBean, CodeMsgBean codeMsgBean) {
                // A null or empty response keeps any hot words already shown, and the section is
                // hidden only when none were ever loaded.
                if (hotListBean != null && hotListBean.searchHotList.size() > 0) {
                    hotList.clear();
                    hotList.addAll(hotListBean.searchHotList);
                    hotPage = 0;
                    showView(llSearchHot);
                    updateHotPage();
                } else {
                    if (hotList == null || hotList.isEmpty()) {
                        hideViews(llSearchHot);
                    }
                }
            }

            @Override
            protected void onError(ApiException throwable) {
                // A failed request leaves hot words that are already loaded in place. Otherwise
                // the cached parser is fed through onDataLoaded with a null CodeMsgBean, and the
                // section is hidden if there is no cache.
                if (hotList != null && !hotList.isEmpty()) {
                    return;
                }
                SearchHotListBean localData = ParserCacheUtils.getCachedParser(SearchHotListBean.class);
                if (localData != null) {
                    onDataLoaded(localData, null);
                } else {
                    hideViews(llSearchHot);
                }
            }

        });
    }

    @OnClick({R.id.textRefresh, R.id.textClear})
    public void onViewClicked(View view) {
        // The click is dropped whenever tryAcquire returns true, in addition to the binding's own
        // debouncing.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            case R.id.textRefresh:
                // Advances only when there is more than one page; updateHotPage wraps hotPage back
                // to 0.
                if (hasMoreHot) {
                    hotPage++;
                    updateHotPage();
                }
                break;
            case R.id.textClear:
                // 清空历史记录
                SearchHistoryStore.clearSearchHistory();
                // The stored history is cleared first, then the in-memory list and the tags, and
                // finally the section is hidden.
                if (historyKeywords != null) {
                    if (!historyKeywords.isEmpty()) {
                        historyKeywords.clear();
                    }
                    historyLineWrapLayout.removeAllViews();
                    hideViews(llSearchHistory);
                }
                break;
        }
    }

    /**
     * 分页显示
     */
    private void updateHotPage() {
        // Fills hotPageList for hotPage and re-renders the hot tags, hiding the section when there
        // are no hot words. The refresh text is made invisible when fewer than 12 words exist.
        if (hotList == null || hotList.isEmpty()) {
            hideViews(llSearchHot);
            return;
        }
        if (hotPageList == null) {
            hotPageList = new ArrayList<>();
        }
        if (!hotPageList.isEmpty()) {
            hotPageList.clear();
        }
        int dataSize = hotList.size();
        if (dataSize < pageSize) {//不足一页!
            invisibleViews(textRefresh);
        } else {
            showView(textRefresh);
        }
        if (dataSize < this.pageSize) {//一页内容也不够
            hasMoreHot = false;
            hotPageList.addAll(hotList);
        } else if (dataSize == pageSize) {//一页
            hasMoreHot = false;
            hotPageList.addAll(hotList);
        } else if (dataSize > pageSize) {//多页
            hasMoreHot = true;
            // hotPage is kept between 0 and 2, so refresh cycles through at most the first three
            // pages. With 30 words the pages hold 12, 12 and 6 words, and the third refresh
            // returns to page 0.
            if (hotPage > 2) {
                hotPage = 0;
            }

            // Ceiling division: 30 words give 30 / 12 = 2, plus 1 for the remainder of 6, so 3
            // pages.
            int totalPageSize = dataSize / pageSize;
            if (dataSize % pageSize > 0) {
                totalPageSize++;
            }

            if (hotPage == 0) {//第一页
                for (int i = 0; i < pageSize; i++) {
                    hotPageList.add(hotList.get(i));
                }
            } else if (hotPage > 0 && totalPageSize > hotPage) {
                // Copies the page's slice, stopping at the end of hotList for a short last page.
                for (int i = hotPage * pageSize; i < hotPage * pageSize + pageSize; i++) {
                    if (i < dataSize) {
                        hotPageList.add(hotList.get(i));
                    }
                }
            } else {
                // A page past the last one restarts from page 0 through a recursive call. For
                // example, with 13 words there are 2 pages, so hotPage 2 lands here.
                hotPage = 0;
                updateHotPage();
            }
        }
        // Falls back to page 0 if nothing was collected for the current page.
        if (hotPageList.isEmpty()) {
            hotPage = 0;
            updateHotPage();
        }

        showView(llSearchHot);
        fillTags(true, hotWrapLayout);
    }

}
