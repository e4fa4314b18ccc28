/*
 * Reads the required integer code and string message from a response JSONObject, and counts the
 * reply as a success only when code is 1.
 */
package sources.retrofit2.bean.customparser;

import org.json.JSONObject;

/**
 * 服务端返回的code与message，code为1表示成功。
 */
public class CodeMsgBean implements Parser<CodeMsgBean> {
    public int code;
    public String message;

    @Override
    public CodeMsgBean parse(Object obj, Object... objects) throws  Exception{
        JSONObject jsonObject = (JSONObject) obj;
        // getInt and getString throw a JSONException if either key is missing, so parse fails and
        // does not leave defaults behind.
        code = jsonObject.getInt("code");
        message = jsonObject.getString("message");
        return this;
    }

    public boolean isSuccess(){
        return code == 1;
    }
}
