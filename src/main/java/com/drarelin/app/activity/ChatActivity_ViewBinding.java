/*
 * Binds three views from a ChatActivity's layout (the drop-down chat list, the emoticon keyboard
 * bar and the chat view) into the activity's fields once the base class has bound its own, and
 * sets them back to null on unbind.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.drarelin.app.utils.keyboard.XhsEmoticonsKeyBoard;
import com.drarelin.app.views.ChatView;
import com.drarelin.app.views.listview.DropDownListView;

public class ChatActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted text
    // names the field in that error.
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", DropDownListView.class);
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'mChatView'", ChatView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // unbind may run only once, and a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvChat = null;
    target.ekBar = null;
    target.mChatView = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
