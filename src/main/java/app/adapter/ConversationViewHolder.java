/*
 * Renders one IM conversation as a chat-list row: the peer's avatar and nickname, a preview of the
 * latest message, its time and an unread badge. bindData reads everything from the Conversation.
 * The avatar arrives later through the SDK's bitmap callback, guarded by the view tag so a
 * recycled row is not painted with another peer's picture. The date formatter is built on the
 * first bind and reused for later binds of the same holder.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.drarelin.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ConversationViewHolder extends BaseViewHolder<Conversation> {
    /**
     * Created lazily in bindData with the pattern yyyy-MM-dd HH:mm, which SimpleDateFormat applies
     * in the device's default time zone.
     */
    private DateFormat dateFormat = null;
    CircleImageView avatarView;
    TextView nameView;
    TextView contentView;
    TextView dateView;
    TextView unreadCountView;

    public ConversationViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_im_message);
        this.avatarView = findView(R.id.civ_avatar);
        this.nameView = findView(R.id.tv_name);
        this.contentView = findView(R.id.tv_message_content);
        this.dateView = findView(R.id.tv_date);
        this.unreadCountView = findView(R.id.tv_unread_count);
    }

    @Override
    public void bindData(Conversation conversation) {
        super.bindData(conversation);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        // The target info is cast to UserInfo; when it is null, the avatar keeps the placeholder
        // and the name is not set.
        final UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
        // The row starts from the placeholder, and remembers whose avatar it waits for.
        avatarView.setImageResource(R.drawable.placeholder_image);
        avatarView.setTag(userInfo);
        if (userInfo != null) {
            // The avatar arrives in a callback; only responseCode 0 sets it, and only while the
            // row still shows this peer.
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int responseCode, String desc, Bitmap bitmap) {
                    if (responseCode == 0 && avatarView.getTag() == userInfo) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }
            });
            nameView.setText(userInfo.getNickname());
        }

        Message latestMessage = conversation.getLatestMessage();
        // The badge is hidden for 0 or less, shows the number for 1 to 99 and shows 99+ above
        // that. For example, 7 shows "7" and 150 shows "99+".
        int unreadMsgCnt = conversation.getUnReadMsgCnt();
        if (unreadMsgCnt > 0) {
            String text = String.valueOf(unreadMsgCnt);
            if (unreadMsgCnt > 99) {
                text = "99+";
            }
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(text);

        } else {
            unreadCountView.setVisibility(View.GONE);
        }

        // When there is a latest message, the date comes from its create time and the preview
        // depends on its content type.
        if (latestMessage != null) {
            String content = "";
            // DateFormat.format(Object) treats the long creation time as milliseconds since the
            // epoch.
            dateView.setText(dateFormat.format(latestMessage.getCreateTime()));
            switch (latestMessage.getContentType()) {
                case image:
                    content = getContext().getString(R.string.type_picture);
                    break;
                case voice:
                    content = getContext().getString(R.string.type_voice);
                    break;
                case location:
                    content = getContext().getString(R.string.type_location);
                    break;
                // A file message with a non-empty "video" string extra gets the small-video label;
                // any other file gets the file label.
                case file:
                    if (!TextUtils.isEmpty(latestMessage.getContent()
                            .getStringExtra("video"))) {
                        content = getContext().getString(R.string.type_smallvideo);
                    } else {
                        content = getContext().getString(R.string.type_file);
                    }
                    break;
                case video:
                    content = getContext().getString(R.string.type_video);
                    break;
                // Custom messages keep the empty preview.
                case custom:
                    break;
                case prompt:
                    // The cast relies on prompt messages carrying PromptContent.
                    PromptContent promptContent = (PromptContent) latestMessage.getContent();
                    content = promptContent.getPromptText();
                    break;
                default:
                    // Every other content type is shown as text when it holds text; an event
                    // notification or an unknown type leaves the preview empty.
                    if (latestMessage.getContent() instanceof TextContent) {
                        TextContent textContent = (TextContent) latestMessage.getContent();
                        content = textContent.getText();
                    }
            }
            contentView.setText(content);
        } else {
            // Without a latest message, a last-message date of 0 blanks both date and preview. Any
            // other value is formatted as milliseconds, and the preview stays empty.
            if (conversation.getLastMsgDate() == 0) {
                dateView.setText("");
                contentView.setText("");
            } else {
                dateView.setText(dateFormat.format(conversation.getLastMsgDate()));
                contentView.setText("");
            }
        }
    }
}
