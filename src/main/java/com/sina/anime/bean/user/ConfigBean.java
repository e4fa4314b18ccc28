/*
 * Applies the app configuration response to local storage as a side effect of parsing. The
 * latest-version record and the guide images replace what the database held. The contribution URL,
 * image version, H5 domain list and API host are written through PrefsUtils. Only the Weibo KOL
 * switch stays on the returned object.
 */
package com.sina.anime.bean.user;

import android.text.TextUtils;

import com.sina.anime.db.GuideImageBean;
import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.utils.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ConfigBean implements Parser<ConfigBean> {

    public boolean isShowKol;

    @Override
    public ConfigBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject jsonVersion = jsonObject.optJSONObject("android_latest_version");
            //处理新版本
            UpdateVersionBean.deleteAll(UpdateVersionBean.class);
            // Old version records are deleted first, so this call leaves just the new record. It
            // is saved even when android_latest_version is missing, in which case parse receives
            // null.
            new UpdateVersionBean().parse(jsonVersion).save();

            //处理返回wap页面url地址
            String contribute_url = jsonObject.optString("contribute_url");
            //返回的版本号
            String currentVersion = jsonObject.optString("app_image_ver");

            // Only the exact string on turns the switch on; a missing key gives false.
            this.isShowKol = "on".equals(jsonObject.optString("app_weibov_switch"));

            //存储缓存
            PrefsUtils.getInstance().putString("contribute_url", contribute_url);

            // Both strings are written even when empty, replacing any earlier value.
            PrefsUtils.getInstance().putString("app_image_ver", currentVersion);
            //处理H5地址
            JSONArray array = jsonObject.optJSONArray("h5_domain");
            // A missing or empty h5_domain keeps the domain list saved earlier.
            if (array != null && array.length() > 0) {
                PrefsUtils.getInstance().putString("app_h5_domain", array.toString());
            }

            String site_api = jsonObject.optString("site_api");

            //存储
            setBaseHost(site_api);

            //处理引导图
            JSONArray list = jsonObject.optJSONArray("guide_image");

            // A failed delete is ignored, and the new guide images are still saved on top of what
            // remains.
            try {
                GuideImageBean.deleteAll(GuideImageBean.class);
            } catch (Exception ignored) {
            }

            // After a successful delete, a missing or empty guide_image leaves the guide table
            // empty.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    new GuideImageBean().parse(list.optJSONObject(i)).save();
                }
            }
        }

        return this;
    }

    /**
     * 更新site的api节点
     */
    private void setBaseHost(String api) {
        // An empty api keeps the stored host. The comparison uses the untrimmed value, so an api
        // ending in a slash is saved again even when its trimmed form is already stored.
        String baseHost = PrefsUtils.getInstance().getString("base_host", "");
        if (!TextUtils.isEmpty(api) && !baseHost.equals(api)) {//新的api路径与旧的不同
            // One trailing slash is removed; for example, api/v1/ is stored as api/v1.
            if (api.endsWith("/")) {
                api = api.substring(0, api.length() - 1);
            }
            PrefsUtils.getInstance().putString("base_host", api);
        }
    }
}
