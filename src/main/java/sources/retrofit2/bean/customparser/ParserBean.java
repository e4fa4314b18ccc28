/*
 * Base envelope for every parsed response: mData is the typed payload and mCodeMsgBean holds the
 * server code and message.
 */
package sources.retrofit2.bean.customparser;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析协助类
 */

public class ParserBean<T extends Parser> {

    @SerializedName("data")
    public T mData;
    public CodeMsgBean mCodeMsgBean;

    /**
     * Throws a JSONException for any input that is not a JSONObject. mData must already exist,
     * which the converter ensures by building this bean from a stub JSON object with an empty data
     * field.
     */
    public ParserBean parse(Object obj,Object... objects)throws Exception {
        if (obj instanceof JSONObject){
            mCodeMsgBean = new CodeMsgBean().parse(obj);
            // The payload is parsed only on success, so a failed reply leaves mData as the empty
            // instance.
            if(mCodeMsgBean.isSuccess()){
                Object dataObj = ((JSONObject) obj).opt("data");
                if(dataObj != null) {
                    mData.parse(dataObj);
                }
            }
        }else {
            throw new JSONException("非JSONObject对象");
        }
        return this;
    }

    public boolean isSuccess(){
        return mCodeMsgBean != null && mCodeMsgBean.isSuccess();
    }
}
