/*
 * An EditText that reports cut, copy and paste menu actions to its host. If the Context it was
 * built with implements the nested ClipboardListener, the matching callback fires with a null
 * argument, and then the normal handling runs.
 */
package com.sina.anime.widget.topic;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class Listen2PasteEditText extends AppCompatEditText {
    public interface ClipboardListener{
        void onCut(Object text);
        void onCopy(Object text);
        void onPaste(Object text);
    }


    private Context context;
    public Listen2PasteEditText(Context context){
        super(context);
        this.context = context;
    }
    public Listen2PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
       // 通知宿主后再交给系统处理
       switch (id){
           case android.R.id.cut:
               if(context instanceof ClipboardListener)
                   ((ClipboardListener)context).onCut(null);
               break;
           case android.R.id.copy:
               if(context instanceof ClipboardListener)
                   ((ClipboardListener)context).onCopy(null);
               break;
           case android.R.id.paste:
               if(context instanceof ClipboardListener)
                   ((ClipboardListener)context).onPaste(null);
               break;
       }
        // Delegating after the callback keeps the default clipboard behavior, and the listener
        // runs before any text or clipboard change.
        return super.onTextContextMenuItem(id);

    }
}
