package com.drarelin.app.utils.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drarelin.app.utils.keyboard.widget.SoftKeyboardSizeWatchLayout;

/**
 * Stand-in for the emoticon keyboard library's keyboard bar (not served): a text field, an
 * emoticon key that opens a grid of emoticons (given by setEmoticonAdapter) and a send key. It
 * watches the soft keyboard as the library's bar does, and closes the grid when the soft keyboard
 * opens.
 */
public class XhsEmoticonsKeyBoard extends SoftKeyboardSizeWatchLayout {
    private final EditText etChat;
    private final Button btnSend;
    private final GridView emoticons;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        Button btnEmoticon = new Button(context);
        btnEmoticon.setText("表情");
        etChat = new EditText(context);
        btnSend = new Button(context);
        btnSend.setText("发送");
        row.addView(btnEmoticon);
        row.addView(etChat, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(btnSend);
        emoticons = new GridView(context);
        emoticons.setNumColumns(7);
        emoticons.setVisibility(GONE);
        column.addView(row);
        column.addView(emoticons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        btnEmoticon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emoticons.setVisibility(emoticons.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addKeyboardListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int height) {
                emoticons.setVisibility(GONE);
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    public EditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public void setEmoticonAdapter(BaseAdapter adapter) {
        emoticons.setAdapter(adapter);
    }
}
