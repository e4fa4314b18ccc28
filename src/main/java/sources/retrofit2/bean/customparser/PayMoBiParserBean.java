/*
 * Payment envelope that parses data whatever the code is, and counts code 1 or code 3 as success.
 */
package sources.retrofit2.bean.customparser;

import com.sina.anime.bean.pay.PayMoBiBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值接口解析，code为1或3均视为成功
 */
public class PayMoBiParserBean extends ParserBean<PayMoBiBean> {
    @Override
    public ParserBean parse(Object obj, Object... objects) throws Exception {
        if (obj instanceof JSONObject) {
            mCodeMsgBean = new CodeMsgBean().parse(obj);
            Object dataObj = ((JSONObject) obj).opt("data");
            if (dataObj != null) {
                mData.parse(dataObj);
            }
        } else {
            throw new JSONException("非JSONObject对象");
        }
        return this;
    }

    @Override
    public boolean isSuccess() {
        // Code 3 is treated as success here as well, so callers that only check isSuccess handle
        // it the same way as 1.
        return mCodeMsgBean != null && (mCodeMsgBean.code == 3 || mCodeMsgBean.code == 1);
    }
}
