/*
 * Records chapter reading progress and reports it through ComicApi.reportReadChapter. For
 * non-empty ids, upload first saves a local row, then sends that single entry at once when the
 * network is connected and the user is logged in, and deletes the row on success. uploadLocal
 * later sends every saved row as one batch on an io thread. Rows keep progress as a JSON string,
 * so the batch is rebuilt as a JSON array without recomputing anything. Success may show the
 * server's credit message as a toast.
 */
package com.sina.anime.db;

import android.text.TextUtils;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ToastUtils;
import com.sina.app.comicreader.image.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * The table and column names are fixed by the annotations, so renaming the fields does not change
 * the stored schema.
 */
@Table(name = "A")
public class ReadStatistics extends SugarRecord implements Serializable{
    //漫画id
    @Column(name = "COMIC_ID", unique = true)
    public String comicId;
    //json字符串
    @Column(name = "B")
    public String readJson;

    /**
     * Returns without saving or sending when either id is empty. The request wraps the one object
     * in brackets to form a one-element array, the same shape uploadLocal sends. Errors are
     * ignored, so the local row stays and can be sent by a later uploadLocal.
     */
    public static void upload(final String comic_id, String chapter_id, int total_size, int current_page, int current_read) {
        if (TextUtils.isEmpty(comic_id) || TextUtils.isEmpty(chapter_id)) {
            return;
        }

        String readJson = readJson(chapter_id, total_size, current_page, current_read);
        saveLocal(comic_id, chapter_id, readJson);

        if (NetworkUtils.isNetworkConnected(WeiBoAnimeApplication.instance) && AccountHelper.isLoggedIn()) {
            ComicApi comicApi = new ComicApi(null);
            comicApi.reportReadChapter("[" + readJson + "]", new ParserSubscriber<CreditBean>(WeiBoAnimeApplication.instance) {
                @Override
                protected void onError(ApiException e) {
                }

                @Override
                protected void onSuccess(CreditBean creditBean, CodeMsgBean codeMsgBean) {
                    if (creditBean != null) {
                        String msg = creditBean.message;
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showCustomToast(msg);
                        }
                    }
                    // Runs after the optional toast and removes at most the first row stored for
                    // this comic.
                    deleteLocal(comic_id);
                }
            });
        }
    }

    /**
     * Does nothing when logged out; unlike upload, it does not check the network. listAll runs on
     * the io scheduler, and any error is swallowed by the empty error handler.
     */
    public static void uploadLocal() {
        if (!AccountHelper.isLoggedIn()) {
            return;
        }

        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            List<ReadStatistics> readList = listAll(ReadStatistics.class);
            if (readList != null && !readList.isEmpty()) {
                uploadLocal(readList);
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(o -> {
        }, throwable -> {
        });
    }

    /**
     * Rows whose stored text is not valid JSON are deleted at once and left out of the array. On
     * success, every row in the list passed in is deleted; rows saved after listAll ran are not
     * touched. On error nothing is deleted.
     */
    private static void uploadLocal(final List<ReadStatistics> readStatistics) {
        JSONArray readJsonArray = new JSONArray();
        for (ReadStatistics read : readStatistics) {
            try {
                readJsonArray.put(new JSONObject(read.readJson));
            } catch (JSONException e) {
                e.printStackTrace();
                read.delete();
            }
        }
        ComicApi comicApi = new ComicApi(null);
        comicApi.reportReadChapter(readJsonArray.toString(), new ParserSubscriber<CreditBean>(WeiBoAnimeApplication.instance) {
            @Override
            protected void onError(ApiException e) {
            }

            @Override
            protected void onSuccess(CreditBean creditBean, CodeMsgBean codeMsgBean) {
                if (creditBean != null) {
                    String msg = creditBean.message;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showCustomToast(msg);
                    }
                }
                for (ReadStatistics read : readStatistics) {
                    read.delete();
                }
            }
        });
    }

    private static void saveLocal(String comic_id, String chapter_id, String readJson) {
        ReadStatistics read = new ReadStatistics();
        read.comicId = comic_id;
        read.readJson = readJson;
        read.save();
    }

    /**
     * Deletes at most one row, the first one the query returns for the comic.
     */
    private static void deleteLocal(String comic_id) {
        List<ReadStatistics> readList = find(ReadStatistics.class, "comic_id = ?", comic_id);
        if (readList != null && !readList.isEmpty()) {
            readList.get(0).delete();
        }
    }

    /**
     * current_page is sent one-based, read_num is capped at total_size, and is_full is 1 once
     * current_read reaches total_size. For example, total 20, page 4 and read 25 give current_page
     * 5, read_num 20 and is_full 1; read 12 gives read_num 12 and is_full 0. On JSONException the
     * keys added so far are kept.
     */
    private static String readJson(String chapter_id, int total_size, int current_page, int current_read) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chapter_id", chapter_id);
            jsonObject.put("current_page", current_page + 1);
            jsonObject.put("read_num", current_read > total_size ? total_size : current_read);
            jsonObject.put("is_full", current_read < total_size ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
