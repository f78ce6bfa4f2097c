/*
 * Binds one resume row, showing the title, a status line and a file-type icon. An arcrank of 0
 * shows the upload time from senddate, and any other value shows a pending-review message. The
 * icon is chosen from the extension of the paperpdf path. Taps on the operate view forward the
 * bound item to the listener given at construction.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import com.drarelin.app.R;
import com.drarelin.app.bean.ResumeList;
import com.drarelin.app.utils.FileUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResumeViewHolder extends BaseViewHolder<ResumeList.MsgBean> {
    /**
     * Created on the first bind that needs it and reused by later binds of this holder.
     */
    private DateFormat dateFormat = null;
    private TextView nameView;
    private TextView timeView;
    private View operateView;
    private ResumeAdapter.OnResumeClickListener listener;
    private ImageView typeView;

    public ResumeViewHolder(ViewGroup parent, ResumeAdapter.OnResumeClickListener listener) {
        super(parent, R.layout.item_resume);
        this.listener = listener;
        this.nameView = findView(R.id.tv_resume_name);
        this.timeView = findView(R.id.tv_time);
        this.operateView = findView(R.id.v_operate);
        this.typeView = findView(R.id.iv_resume_type);
    }

    @Override
    public void bindData(final ResumeList.MsgBean data) {
        String str = "";
        // Only arcrank 0 gets a timestamp, and every other value shows the fixed review-pending
        // text.
        if (data.getArcrank() == 0) {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }
            long time = data.getSenddate();
            Date date = new Date();
            // senddate is in seconds and Date wants milliseconds, so 120 becomes 120000.
            // Formatting uses the device's default time zone.
            date.setTime(time * 1000);
            str = dateFormat.format(date) + " 上传";
        } else {
            str = "简历正在审核请耐心等待...";
        }
        this.nameView.setText(data.getTitle());
        this.timeView.setText(str);
        // The listener is replaced on each bind so a recycled row reports its current item. With
        // no listener, a tap does nothing.
        this.operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResumeClick(data);
                }
            }
        });
        String paperPdf = data.getPaperpdf();//paperpdf	简历PDF文件地址

        // The icon is set for doc, docx or pdf; any other file shows the placeholder.
        typeView.setImageResource(R.drawable.placeholder_image);
        // The placeholder is set before this check so a recycled row never keeps the previous
        // file's icon.
        if (!TextUtils.isEmpty(paperPdf)) {
            String extension = FileUtils.getExtension(paperPdf);
            if (!TextUtils.isEmpty(extension)) {
                // endsWith is case-sensitive, so "PDF" or "DOC" falls through to the placeholder.
                if (extension.endsWith("doc") || extension.endsWith("docx")) {
                    typeView.setImageResource(R.drawable.word);
                } else if (extension.endsWith("pdf")) {
                    typeView.setImageResource(R.drawable.pdf);
                }
            }
        }


    }
}
