/*
 * Shows one uploaded resume as a selectable row: title, either its upload time or a pending-review
 * notice, a checkbox mirroring the item's selected flag, and an icon chosen from the file
 * extension of its document URL. The holder only displays state and attaches no click handling, so
 * selection is changed elsewhere and shows here on the next bind.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.ResumeList;
import com.drarelin.app.utils.FileUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeliveryResumeViewHolder extends BaseViewHolder<ResumeList.MsgBean> {
    private int selectedPosition = -1;
    private DateFormat dateFormat = null;
    private TextView nameView;
    private TextView timeView;
    private CheckBox checkBox;
    ImageView typeIcon;

    public DeliveryResumeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_delivery_resume);
        initView();
    }

    private void initView() {
        this.nameView = findView(R.id.tv_resume_name);
        this.timeView = findView(R.id.tv_time);
        // The checkbox id comes from the sj.qqkeyboard resource class, not from this app's R.
        this.checkBox = findView(sj.qqkeyboard.R.id.checkbox);
        this.typeIcon = findView(R.id.iv_resume_type);
    }

    @Override
    public void bindData(ResumeList.MsgBean item) {
        nameView.setText(item.getTitle());

        String str;
        if (item.getArcrank() == 0) {//审核完成, 可以支持投递
            checkBox.setVisibility(View.VISIBLE);
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            long sendDate = item.getSenddate();
            Date timeDate = new Date();
            // senddate is in seconds. Multiplying by 1000 gives the milliseconds Date expects, and
            // the long arithmetic keeps large values from overflowing.
            timeDate.setTime(sendDate * 1000);
            str = dateFormat.format(timeDate) + " 上传";
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so rows under review line up
            // with the others.
            checkBox.setVisibility(View.INVISIBLE);
            str = "简历正在审核请耐心等待...";
        }
        timeView.setText(str);
        if (item.isSelected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        String url = item.getPaperpdf();
        // Reset first so a recycled row never keeps the previous resume's icon when the URL or
        // extension is empty.
        typeIcon.setImageResource(R.drawable.placeholder_image);
        if (!TextUtils.isEmpty(url)) {
            String suffix = FileUtils.getExtension(url);
            if (!TextUtils.isEmpty(suffix)) {
                // Checked with endsWith on the extension; anything other than doc, docx or pdf
                // keeps the placeholder.
                if (suffix.endsWith("doc") || suffix.endsWith("docx")) {
                    typeIcon.setImageResource(R.drawable.word);
                } else if (suffix.endsWith("pdf")) {
                    typeIcon.setImageResource(R.drawable.pdf);
                }
            }
        }
    }
}
