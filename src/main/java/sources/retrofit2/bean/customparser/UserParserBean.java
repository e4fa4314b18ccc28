/*
 * User envelope that parses the UserBean payload on any code, unlike the base class, and counts
 * code 0 or code 1 as success.
 */
package sources.retrofit2.bean.customparser;

import com.sina.anime.db.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含用户信息的解析对象
 */

public class UserParserBean extends ParserBean<UserBean> {
    @Override
    public ParserBean parse(Object obj, Object... objects)throws Exception {
        if (obj instanceof JSONObject){
            mCodeMsgBean = new CodeMsgBean().parse(obj);
            Object dataObj = ((JSONObject) obj).opt("data");
            if(dataObj != null) {
                mData.parse(dataObj);
            }
        }else {
            throw new JSONException("非JSONObject对象");
        }
        return this;
    }

    @Override
    public boolean isSuccess() {
        // Accepts code 0 as well as 1. A reply with code 2 fails, but its data has still been
        // parsed into mData.
        return mCodeMsgBean != null && (mCodeMsgBean.code == 0 || mCodeMsgBean.code == 1);
    }
}
