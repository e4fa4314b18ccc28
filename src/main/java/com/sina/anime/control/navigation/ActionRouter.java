/*
 * Turns a server-sent action, made of a numeric type and a JSON array of key/value pairs, into a
 * screen launch from the given activity, then reports a statistic. route parses the pairs into a
 * map, chooses the target by type, and fills the statistic values; uploadStats sends them. For the
 * types that need an account, route starts login first and launches the target from the login
 * callback. Any exception during parsing or launching is swallowed and ends routing silently.
 */
package com.sina.anime.control.navigation;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.BrowsingActivity;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.CatCookiesActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.CommunityTabLayoutActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.MyFocusActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端-路由 跳转工具。
 */

public class ActionRouter {

	/**
	 * position becomes the first statistic value and, for type 27, is also passed to SignActivity.
	 * A null activity returns before anything is parsed.
	 */
	public static void route(final Activity activity, final String position, String actionValueTypeStr, String actionValueJsonObjStr) {
		if (activity == null) {
			return;
		}
		try {
			
			// A null or non-numeric type throws here. The outer catch then ends the call, so
			// neither navigation nor a statistic happens.
			int actionValueTypeInt = Integer.valueOf(actionValueTypeStr);
			Map<String, String> config = new HashMap<>();
			// The input must be a JSON array such as [{"key":"comic_id","value":"12"}], which
			// yields the config {comic_id=12}. Entries that are not objects and blank keys are
			// skipped, a missing value becomes "", and a repeated key keeps its last value.
			JSONArray array = new JSONArray(actionValueJsonObjStr);
			if (array.length() > 0) {
				for (int index = 0; index < array.length(); index++) {
					JSONObject object = array.optJSONObject(index);
					if (object != null) {
						String key = object.optString("key");
						if (!TextUtils.isEmpty(key)) {
							String value = object.optString("value");
							config.put(key, value);
						}
					}
				}
			}
			
			// statKeys stay empty strings. statValue holds position, the type string and up to two
			// target ids that the cases fill in. Both arrays are final so the login callbacks can
			// reuse them.
			final String[] statKeys = new String[]{"", "", "", ""};
			final String[] statValue = new String[]{position, actionValueTypeStr, "", ""};
			//按动作类型跳转
			switch (actionValueTypeInt) {
			// Types 1 to 5 and 28 open the main screen at a fixed tab index. Types 3 and 4 also
			// pick inner page 0 or 1 of tab 2.
			case 1:
				MainActivity.startAtPosition(activity, 0);
				break;
				
			case 2:
				MainActivity.startAtPosition(activity, 1);
				break;
				
			case 3:
				MainActivity.startAtPositionAndInner(activity, 2, 0);
				break;
				
			case 4:
				MainActivity.startAtPositionAndInner(activity, 2, 1);
				break;
				
			case 5:
				MainActivity.startAtPosition(activity, 3);
				break;
				
			case 6:                                  //跳转漫画详情
				ComicDetailActivity.startAtPosition(activity, config.get("comic_id"), 0);
				statValue[2] = config.get("comic_id");
				break;
				
			case 7:                                  //跳转动漫详情
				ComicDetailActivity.startAtPosition(activity, config.get("comic_id"), 1);
				statValue[2] = config.get("comic_id");
				break;
				
			case 12:                                   //跳转话题详情
				try {
					// A missing or non-numeric topic_id throws NumberFormatException, which is
					// caught here. Routing then continues and the statistic is still sent with an
					// empty id slot.
					TopicDetailActivity.start(activity, Integer.valueOf(config.get("topic_id")), 0);
					statValue[2] = config.get("topic_id");
				} catch (NumberFormatException e) {
				
				}
				break;
				
			case 13:                                    //跳转帖子详情
				PostDetailActivity.start(activity, config.get("topic_id"), config.get("post_id"));
				statValue[2] = config.get("topic_id");
				statValue[3] = config.get("post_id");
				break;
				
			case 17:                                        //余额充值页面
				// Types 17 to 20 and 27 launch directly only for a logged-in user. Otherwise login
				// starts, and the target is launched only in onLogin, which also uploads the
				// statistic a second time after the one sent below.
				if (AccountHelper.isLoggedIn()) {
					// The simple class name of the launching activity is passed as the source.
					MobiPayActivity.start(activity, activity.getClass().getSimpleName());
				} else {
					AccountHelper.startLogin(activity, null, new LoginListenerAdapter() {
						@Override
						public void onLogin() {
							if (activity != null) {
								MobiPayActivity.start(activity, activity.getClass().getSimpleName());
								uploadStats(statKeys, statValue);
							}
						}
					});
				}
				break;
				
			case 18:                          //个人信息
				if (AccountHelper.isLoggedIn()) {
					MyUserInfoActivity.start(activity);
				} else {
					AccountHelper.startLogin(activity, null, new LoginListenerAdapter() {
						@Override
						public void onLogin() {
							if (activity != null) {
								MyUserInfoActivity.start(activity);
								uploadStats(statKeys, statValue);
							}
						}
					});
				}
				break;
				
			case 19:                                     //猫饼页面
				if (AccountHelper.isLoggedIn()) {
					CatCookiesActivity.start(activity, activity.getClass().getSimpleName());
				} else {
					AccountHelper.startLogin(activity, null, new LoginListenerAdapter() {
						@Override
						public void onLogin() {
							if (activity != null) {
								CatCookiesActivity.start(activity, activity.getClass().getSimpleName());
								uploadStats(statKeys, statValue);
							}
						}
					});
				}
				break;
				
			case 20:                               //猫饼-详情列表
				if (AccountHelper.isLoggedIn()) {
					CatCookieDetailsActivity.start(activity);
				} else {
					AccountHelper.startLogin(activity, null, new LoginListenerAdapter() {
						@Override
						public void onLogin() {
							if (activity != null) {
								CatCookieDetailsActivity.start(activity);
								uploadStats(statKeys, statValue);
							}
						}
					});
				}
				break;
				
			case 21:
				MyFocusActivity.start(activity, 1);
				break;
				
			case 22:                                       //关注作者
				MyFocusActivity.start(activity, 2);
				break;
				
			case 23:                          //离线下载
				// DownLoadControlActivity receives -1 as its argument.
				DownLoadControlActivity.start(activity, -1);
				break;
				
			case 24:                                   //浏览记录
				BrowsingActivity.start(activity);
				break;
				
			case 25:                                    //关注列表
				CommunityTabLayoutActivity.start(activity, 4);
				break;
				
			case 26:                                        //设置
				SettingActivity.start(activity);
				break;
				
			case 27:                                           //签到
				if (AccountHelper.isLoggedIn()) {
					SignActivity.startWithExtras(activity, activity.getClass().getSimpleName(), position);
				} else {
					AccountHelper.startLogin(activity, null, new LoginListenerAdapter() {
						@Override
						public void onLogin() {
							if (activity != null) {
								SignActivity.startWithExtras(activity, activity.getClass().getSimpleName(), position);
								uploadStats(statKeys, statValue);
							}
						}
					});
				}
				break;
				
			case 28:
				MainActivity.startAtPosition(activity, 2);
				break;
				
			case 30:                                //跳转作者首页
				HomeActivity.start(activity, config.get("author_id"));
				break;
			
			// Any type not listed falls through the switch without navigating, but the statistic
			// below is still uploaded.
			case 29:
				PictureDetailsActivity.start(activity, config.get("pic_id"));
				break;
			}

			// Runs for every type that parsed, including the account-gated ones before login has
			// finished.
			uploadStats(statKeys, statValue);
		} catch (Exception e) {
		
		}
	}
	
	/**
	 * Within route, statValue[1] is the type string that has just parsed as an integer, so the
	 * emptiness check passes there.
	 */
	private static void uploadStats(String[] statKeys, String[] statValue) {
		if (statKeys != null && statValue != null && !TextUtils.isEmpty(statValue[1])) {
			PointLog.upload(statKeys, statValue, "99", "043", "002");
		}
	}
}
