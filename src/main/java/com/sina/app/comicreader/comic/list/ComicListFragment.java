/*
 * Hosts a comic list view as a fragment and relays loading events between it and the host
 * activity, which must implement ReaderView. Load results from the host arrive through the
 * PageCallback methods; each one groups the chapter's sections, caches the groups in pages by
 * chapter id, and passes one group to the view. When the view asks for neighbouring content
 * through removeSectionAnimated or updateSection, the fragment serves it from that cache where it
 * can and otherwise forwards the request to the host. A connectivity receiver is registered on
 * attach and unregistered on detach, and it re-triggers a load check when the network returns.
 */
package com.sina.app.comicreader.comic.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.app.comicreader.comic.base.ComicPageConfig;
import com.sina.app.comicreader.comic.base.PageCallback;
import com.sina.app.comicreader.comic.base.ReaderView;
import com.sina.app.comicreader.comic.base.Status;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.comic.messages.SectionGroups;
import com.sina.app.comicreader.image.NetworkReceiver;
import com.sina.app.comicreader.image.NetworkUtils;
import com.sina.app.comicreader.tucao.DanmakuHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComicListFragment<C extends Chapter, S extends Section> extends Fragment
        implements PageCallback<S>, ReaderView<C, S> {

    private SectionScrollView<C, S> listView;

    /**
     * 本页加载过的pages，按chapter_id保存
     * 在上下滚动时重新进入同一个chapter时复用
     */
    public Map<String, SectionGroups<S>> pages = new HashMap<>();

    /**
     * The host activity, set in onAttach and cleared in onDetach; every forwarding method checks
     * it for null because calls can arrive while the fragment is detached.
     */
    private ReaderView<C, S> comicListener;
    private NetworkReceiver connectivityReceiver;

    /**
     * 是否打开无限滚动阅读
     */
    private boolean loadMoreEnabled = true;
    /**
     * Kept separately from the view so a value set through setScrollEnabled before onCreateView is
     * still applied to the view when it is created.
     */
    private boolean menuHideEnabled = true;

    /**
     * The flag is stored as a serializable Boolean, which getBoolean in onCreateView reads back;
     * fragments made without this factory have no arguments.
     */
    public static ComicListFragment newInstance(boolean loadMoreEnable) {
        ComicListFragment fragment = new ComicListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("loadMoreEnable", loadMoreEnable);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 合并历史pages
     * @param pages 要合并的pages
     */
    public void mergePages(Map<String, SectionGroups<S>> pages) {
        // Entries whose chapter id is already cached are replaced by the incoming groups.
        if (pages != null && this.pages != null) {
            this.pages.putAll(pages);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments from newInstance, and the next line requires comicListener, so this
        // only works after onAttach has run.
        loadMoreEnabled = getArguments().getBoolean("loadMoreEnable", true);
        listView = new SectionScrollView<C, S>(getContext(), loadMoreEnabled,
                comicListener.getPrevView(), comicListener.getNextView());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view reports load and scroll events back to this fragment, which then forwards them
        // to the host.
        listView.setOnLoadAndScrollListener(this);
        listView.setMenuHideEnable(menuHideEnabled);
        return listView;
    }

    @Override
    public void onAttach(Context context) {
        // The support library can also route this call to onAttach(Activity). The null check there
        // and the null guard in registerConnectivityReceiver keep the listener and the receiver
        // from being set up twice.
        super.onAttach(context);
        if (context instanceof ReaderView) {
            comicListener = (ReaderView<C, S>) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ComicListener");
        }
        registerConnectivityReceiver();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (comicListener == null) {
            if (activity instanceof ReaderView) {
                comicListener = (ReaderView<C, S>) activity;
            } else {
                throw new RuntimeException(activity.toString()
                        + " must implement ComicListener");
            }
            registerConnectivityReceiver();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared before unregistering so that no late callback reaches a detached host.
        comicListener = null;
        unregisterConnectivityReceiver();
    }

    @Override
    public void onLoadFinished() {
        if (listView == null) {
            return;
        }
        // Removing the callback before posting leaves at most one pending load check, however many
        // load results arrive in the same frame.
        listView.removeCallbacks(scrollRunnable);
        listView.post(scrollRunnable);
    }

    @Override
    public boolean canLoadNext() {
        // Before the view exists, loading is allowed.
        return listView == null || listView.canLoadNext();
    }

    @Override
    public void onSectionsLoaded(List<S> sectionList, int index) {
        if (listView == null) {
            return;
        }
        // The whole chapter is cached under its id, but the view receives only the group that
        // contains index.
        SectionGroups<S> pageList = SectionGroups.groupSections(sectionList);
        pages.put(pageList.chapterId, pageList);
        listView.replaceSectionsAt(pageList.groupContaining(index), index);
    }

    @Override
    public void onSectionsAppended(List<S> sectionList) {
        if (listView == null) {
            return;
        }
        SectionGroups<S> pageList = SectionGroups.groupSections(sectionList);
        pages.put(pageList.chapterId, pageList);
        // The chapter is cached, and its last group is handed to the view through prependSections.
        listView.prependSections(pageList.lastGroup());
    }

    @Override
    public void onSectionsPrepended(List<S> sectionList) {
        if (listView == null) {
            return;
        }
        SectionGroups<S> pageList = SectionGroups.groupSections(sectionList);
        pages.put(pageList.chapterId, pageList);
        // The chapter is cached, and its first group is handed to the view through appendSections.
        listView.appendSections(pageList.firstGroup());
    }

    @Override
    public void onPageStart() {
        if (listView == null) {
            return;
        }
        listView.resetStatus();
    }

    @Override
    public void onStatusChanged(Status status, String info) {
        if (listView == null) {
            return;
        }
        listView.setStartStatus(status, info);
    }

    @Override
    public void onStatusError(Status status, String info) {
        if (listView == null) {
            return;
        }
        listView.setEndStatus(status, info);
    }

    @Override
    public void onPageEnd() {
        if (listView == null) {
            return;
        }
        listView.loadPrevious(true);
    }

    @Override
    public void onRetry() {
        if (listView == null) {
            return;
        }
        listView.loadNext(true);
    }

    @Override
    public void onScrollToEdge(boolean isTop, boolean ready) {
        if (listView == null) {
            return;
        }
        ((ZoomableLayout) listView).setMenuVisible(isTop, ready);
    }

    @Override
    public boolean canLoadPrevious() {
        if (listView == null) {
            // Without a view, the stored flag answers the question.
            return menuHideEnabled;
        }
        return listView.getMenuHideEnabled();
    }

    @Override
    public ComicPageConfig getNextView() {
        return null;
    }

    @Override
    public ComicPageConfig getPrevView() {
        return null;
    }

    @Override
    public DanmakuHost getCommentPanel() {
        return null;
    }

    @Override
    public C findNextChapter(String chapterId) {
        return null;
    }

    @Override
    public C findPrevChapter(String chapterId) {
        return null;
    }

    @Override
    public void setAutoScroll(Boolean autoScroll) {
        if (comicListener != null) {
            comicListener.setAutoScroll(autoScroll);
        }
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        // Stored as well as applied, so a view created later picks the value up in onCreateView.
        menuHideEnabled = enable;
        if (listView != null) {
            listView.setMenuHideEnable(enable);
        }
    }

    @Override
    public void onLoadEnd() {
        if (comicListener != null) {
            comicListener.onLoadEnd();
        }
    }

    @Override
    public void onLoadStart() {
        if (comicListener != null) {
            comicListener.onLoadStart();
        }
    }

    @Override
    public void removeSectionAnimated(S section, boolean forward) {
        // Serves earlier content from the cache. For example, with forward false and
        // section.groupIndex 2 in a cached chapter that has a previous group, that group is
        // prepended, the start status becomes Ready, and the method returns. With no earlier group
        // and infinite scroll off, the start is marked NoMore and the previous chapter is checked
        // next.
        if (pages != null && pages.containsKey(section.chapter_id)) {
            if (!forward) {
                if (pages.get(section.chapter_id).hasPrevious(section.groupIndex)) {
                    listView.prependSections(
                            pages.get(section.chapter_id).previousGroup(section.groupIndex));
                    listView.setStartStatus(Status.Ready, null);
                    return;
                } else if (!loadMoreEnabled) {
                    listView.setStartStatus(Status.NoMore, null);
                }
            }

            // If the host names a previous chapter that is already cached, its last group is
            // prepended when infinite scroll is on. With infinite scroll off and forward true, the
            // list is replaced by that chapter's first group instead.
            if (comicListener != null) {
                C chapter = comicListener.findPrevChapter(section.chapter_id);
                if (chapter != null) {
                    if (pages.containsKey(chapter.chapter_id)) {
                        if (loadMoreEnabled) {
                            listView.prependSections(
                                   pages.get(chapter.chapter_id).lastGroup());
                            listView.setStartStatus(Status.Ready, null);
                            return;
                        } else if (forward) {
                            listView.replaceSections(
                                    pages.get(chapter.chapter_id).firstGroup());
                            return;
                        }
                    }
                }
            }
        }
        // Only reached when the cache could not serve the request. With infinite scroll off, the
        // host is asked only for forward moves.
        if ((loadMoreEnabled || forward) && comicListener != null) {
            comicListener.removeSectionAnimated(section, forward);
        }
    }

    @Override
    public void updateSection(S section, boolean forward) {
        // Mirrors removeSectionAnimated for later content: it appends the next cached group of the
        // same chapter, then tries the host's next chapter, then falls back to the host.
        if (pages != null && pages.containsKey(section.chapter_id)) {
            if (!forward) {
                if (pages.get(section.chapter_id).hasNext(section.groupIndex)) {
                    listView.appendSections(
                            pages.get(section.chapter_id).nextGroup(section.groupIndex));
                    listView.setEndStatus(Status.Ready, null);
                    return;
                } else if (!loadMoreEnabled) {
                    listView.setEndStatus(Status.NoMore, null);
                }
            }

            if (comicListener != null) {
                C chapter = comicListener.findNextChapter(section.chapter_id);
                if (chapter != null) {
                    if (pages.containsKey(chapter.chapter_id)) {
                        if (loadMoreEnabled) {
                            listView.appendSections(
                                    pages.get(chapter.chapter_id).firstGroup());
                            listView.setEndStatus(Status.Ready, null);
                            return;
                        } else if (forward) {
                            listView.replaceSections(
                                    pages.get(chapter.chapter_id).firstGroup());
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when neither the current nor the next chapter could be served from the
        // cache.
        if ((loadMoreEnabled || forward) && comicListener != null) {
            comicListener.updateSection(section, forward);
        }
    }

    @Override
    public void removeSection(S section) {
        if (comicListener != null) {
            comicListener.removeSection(section);
        }
    }

    /**
     * Runs after layout through listView.post; it re-checks loading only when the view allows a
     * reload and the fragment is visible.
     */
    Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (listView != null && listView.canReload() && isVisible()) {
                listView.checkLoad(0, 0);
            }
        }
    };


    @Override
    public void showSection(S section) {
        if (comicListener != null) {
            comicListener.showSection(section);
        }
    }

    @Override
    public void showSectionAt(S section, int position) {
        if (comicListener != null) {
            comicListener.showSectionAt(section, position);
        }
    }

    @Override
    public void showSections(List<S> sectionList) {
        if (comicListener != null) {
            comicListener.showSections(sectionList);
        }
    }

    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null && getContext() != null) {
            connectivityReceiver = NetworkReceiver.register(getContext(),
                    new NetworkReceiver.ConnectivityListener() {
                        @Override
                        public void onConnectivityChanged(Context context, Intent intent) {
                            // Only a resumed fragment with a live connection retries, reusing the
                            // same posted load check as a finished load.
                            if (isResumed() && NetworkUtils.isNetworkConnected(context)) {
                                ComicListFragment.this.onLoadFinished();
                            }
                        }
                    });
        }
    }

    private void unregisterConnectivityReceiver() {
        // Does nothing if the receiver was never registered; it is nulled so a later attach can
        // register a new one.
        if (connectivityReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
}
