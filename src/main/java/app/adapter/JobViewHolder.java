/*
 * Turns one ZpBean job posting into a list row: the constructor inflates item_zp and looks up the
 * views, and bindData fills title, hot marker, pay, requirements, publish date, tags, logo and a
 * company summary. Two helpers shape the text, joinFields for pipe-separated lines and formatDate
 * for a month-day date, with the date formats created on first use and kept per holder.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import com.drarelin.app.R;
import com.drarelin.app.bean.ZpBean;
import com.drarelin.app.utils.ImageLoader;
import com.drarelin.app.views.flowtag.FlowTagView;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 职位
 * 视图持有者
 *
 */
public class JobViewHolder extends BaseViewHolder<ZpBean>{

    /**
     * bindViews runs after super has inflated the layout, since findView needs the inflated item
     * view to search.
     */
    public JobViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_zp);
        bindViews();
    }

    private void bindViews() {
        titleView = findView(R.id.zp_item_position);
        hotIcon = findView(R.id.iv_hot);
        payView = findView(R.id.zp_item_pay);
        requireView = findView(R.id.zp_item_require);
        publishTimeView = findView(R.id.zp_item_publish_time);
        tagView = findView(R.id.zp_item_flow_tag);
        logoView = findView(R.id.zp_item_logo);
        companyView = findView(R.id.zp_item_company);
        companySurveyView = findView(R.id.zp_item_company_survey);
    }

    private TextView titleView;
    private ImageView hotIcon;
    private TextView payView;  //工资
    private TextView requireView;    //要求
    private TextView publishTimeView;
    private FlowTagView tagView;
    private ImageView logoView;
    private TextView companyView;
    private TextView companySurveyView;
    private TextView educationView;
    private TextView cityView;
    private TextView areaView;
    private TextView companyNatureView;
    private TextView personNumberView;
    private TextView fieldView;


    @Override
    public void bindData(ZpBean data) {
        super.bindData(data);
        titleView.setText(data.getTitle());
        // The icon shows only when hot equals 1; any other value hides it, which also resets a
        // recycled row.
        if (1 == data.getHot()) {
            hotIcon.setVisibility(View.VISIBLE);
        } else {
            hotIcon.setVisibility(View.GONE);
        }
        payView.setText(data.getCompensation());
        // Gives a line such as city | area | year | education, in that order.
        requireView.setText(joinFields(data.getCity(),data.getArea(),data.getYear(),data.getEducation()));
        publishTimeView.setText(formatDate(data.getTime()));
        tagView.setItemList(data.getHardware());
        ImageLoader.load(getContext(), data.getJoblogo(), logoView);
        companyView.setText(data.getCat());
        companySurveyView.setText(joinFields(data.getCompanyNature(),
                data.getCompanyPersonNumber(), data.getField()));
    }

    private DateFormat dateFormat = null;
    private DateFormat shortDateFormat = null;

    /**
     * Input like "2020-05-06 14:30" gives "05-06"; text that won't parse is shown as it is.
     */
    public String formatDate(String date) {
        if (dateFormat == null || shortDateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            shortDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        }
        // A fresh ParsePosition is needed on each call because parse advances its index; parsing
        // stops after the minutes, so trailing text such as seconds is ignored.
        ParsePosition pos = new ParsePosition(0);
        Date parsed = date == null ? null : dateFormat.parse(date, pos);
        return parsed == null ? date : shortDateFormat.format(parsed);
    }

    private String joinFields(String... args) {
        StringBuilder sb = new StringBuilder();
        // Every argument except the last is followed by the separator, so three values a, b, c
        // become a | b | c with none trailing.
        for (int i = 0; i < args.length - 1; i++) {
            sb.append(args[i]).append(" | ");
        }
        sb.append(args[args.length - 1]);
        return sb.toString();
    }
}
