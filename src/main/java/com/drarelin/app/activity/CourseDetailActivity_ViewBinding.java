/*
 * Connects CourseDetailActivity to its layout through twenty-seven view fields. Among them are a
 * PLVideoView player, an EasyRecyclerView comment list and a NestedScrollView. Seven views also
 * get click handlers. Each clickable view is found once and cast into its field. It is then held
 * in a private View field and given a listener that calls the activity method named in its
 * description. unbind clears all fields, then detaches the seven listeners, and calls the base
 * class last.
 */
package com.drarelin.app.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelin.app.R;
import com.drarelin.app.base.BaseFragmentActivity_ViewBinding;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pili.pldroid.player.widget.PLVideoView;

public class CourseDetailActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CourseDetailActivity target;

  /**
   * The seven listener-bearing views, kept so unbind can remove the listeners.
   */
  private View tvClickToByView;
  private View btnBuyVipView;
  private View tvAllCommentView;
  private View ivShipinBackView;
  private View ivShipinFxZxView;
  private View ivSpPlayView;
  private View ivSpPlayRunningView;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    // The base class binds first, then this class fills the course screen's own fields.
    super(target, source);

    this.target = target;

    // Plain fields use a single call that both finds the view and checks its type, and it throws
    // with the field name if either step fails.
    target.tv_vidioInfo = Utils.findRequiredViewAsType(source, R.id.tv_vidioInfo, "field 'tv_vidioInfo'", TextView.class);
    target.tv_vedioDetaile = Utils.findRequiredViewAsType(source, R.id.tv_vedioDetaile, "field 'tv_vedioDetaile'", TextView.class);
    target.tv_gkxz = Utils.findRequiredViewAsType(source, R.id.tv_gkxz, "field 'tv_gkxz'", TextView.class);
    target.tv_vip_red = Utils.findRequiredViewAsType(source, R.id.tv_vip_red, "field 'tv_vip_red'", TextView.class);
    target.tv_click_count = Utils.findRequiredViewAsType(source, R.id.tv_click_count, "field 'tv_click_count'", TextView.class);
    target.tv_price_11 = Utils.findRequiredViewAsType(source, R.id.tv_price_11, "field 'tv_price_11'", TextView.class);
    target.tv_price_11_unit = Utils.findRequiredViewAsType(source, R.id.tv_price_11_unit, "field 'tv_price_11_unit'", TextView.class);
    target.iv_fire_flag = Utils.findRequiredViewAsType(source, R.id.iv_fire_flag, "field 'iv_fire_flag'", ImageView.class);
    // One local view is reused for each clickable id. The view is found, cast into its field,
    // saved for unbind and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_click_to_by, "field 'tv_click_to_by' and method 'tv_click_to_by'");
    target.tv_click_to_by = Utils.castView(view, R.id.tv_click_to_by, "field 'tv_click_to_by'", TextView.class);
    tvClickToByView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_click_to_by(p0);
      }
    });
    // Field btn_buy_vip is bound to id bn_to_by_vip, whose handler has the id's name. A rename on
    // either side must keep this lookup, the cast and the unbind line in step.
    view = Utils.findRequiredView(source, R.id.bn_to_by_vip, "field 'btn_buy_vip' and method 'bn_to_by_vip'");
    target.btn_buy_vip = Utils.castView(view, R.id.bn_to_by_vip, "field 'btn_buy_vip'", Button.class);
    btnBuyVipView = view;
    // Each listener captures the final target parameter. That is why unbind must detach it rather
    // than rely on this.target being null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bn_to_by_vip(p0);
      }
    });
    target.tv_vodcontent = Utils.findRequiredViewAsType(source, R.id.tv_vodcontent, "field 'tv_vodcontent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_comment, "field 'tv_all_comment' and method 'tv_all_comment'");
    target.tv_all_comment = Utils.castView(view, R.id.tv_all_comment, "field 'tv_all_comment'", TextView.class);
    tvAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_all_comment(p0);
      }
    });
    target.tv_noComment = Utils.findRequiredViewAsType(source, R.id.tv_noComment, "field 'tv_noComment'", TextView.class);
    // The comment list and its enclosing layout are bound here, beside tv_noComment, with no
    // handlers.
    target.zpCommentList = Utils.findRequiredViewAsType(source, R.id.zp_comment_list, "field 'zpCommentList'", EasyRecyclerView.class);
    target.zpDetailComment = Utils.findRequiredViewAsType(source, R.id.zp_detail_comment, "field 'zpDetailComment'", RelativeLayout.class);
    target.vBuyVideo = Utils.findRequiredViewAsType(source, R.id.v_buy_video, "field 'vBuyVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_shipin_back, "field 'iv_shipin_back' and method 'iv_shipin_back'");
    target.iv_shipin_back = Utils.castView(view, R.id.iv_shipin_back, "field 'iv_shipin_back'", ImageView.class);
    ivShipinBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_shipin_back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shipin_fx_zx, "field 'iv_shipin_fx_zx' and method 'iv_shipin_fx_zx'");
    target.iv_shipin_fx_zx = Utils.castView(view, R.id.iv_shipin_fx_zx, "field 'iv_shipin_fx_zx'", ImageView.class);
    ivShipinFxZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_shipin_fx_zx(p0);
      }
    });
    // The player itself gets no listener; the two play icons below each call their own activity
    // method.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'mVideoView'", PLVideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_sp_play, "field 'iv_sp_play' and method 'iv_sp_play'");
    target.iv_sp_play = Utils.castView(view, R.id.iv_sp_play, "field 'iv_sp_play'", ImageView.class);
    ivSpPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_sp_play(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sp_play_running, "field 'iv_sp_play_running' and method 'iv_sp_play_running'");
    target.iv_sp_play_running = Utils.castView(view, R.id.iv_sp_play_running, "field 'iv_sp_play_running'", ImageView.class);
    ivSpPlayRunningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_sp_play_running(p0);
      }
    });
    target.rl_video_p = Utils.findRequiredViewAsType(source, R.id.rl_video_p, "field 'rl_video_p'", RelativeLayout.class);
    target.p_sv = Utils.findRequiredViewAsType(source, R.id.p_sv, "field 'p_sv'", NestedScrollView.class);
    // Here the ids differ from the field names, for example v_vip_tip goes into vipBuyTip and
    // iv_full into ivFull.
    target.vipBuyTip = Utils.findRequiredViewAsType(source, R.id.v_vip_tip, "field 'vipBuyTip'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.tvBuyVip = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip, "field 'tvBuyVip'", TextView.class);
    target.ivFull = Utils.findRequiredViewAsType(source, R.id.iv_full, "field 'ivFull'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // unbind may run only once, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-seven fields are cleared in the order they were bound.
    target.tv_vidioInfo = null;
    target.tv_vedioDetaile = null;
    target.tv_gkxz = null;
    target.tv_vip_red = null;
    target.tv_click_count = null;
    target.tv_price_11 = null;
    target.tv_price_11_unit = null;
    target.iv_fire_flag = null;
    target.tv_click_to_by = null;
    target.btn_buy_vip = null;
    target.tv_vodcontent = null;
    target.tv_all_comment = null;
    target.tv_noComment = null;
    target.zpCommentList = null;
    target.zpDetailComment = null;
    target.vBuyVideo = null;
    target.iv_shipin_back = null;
    target.iv_shipin_fx_zx = null;
    target.mVideoView = null;
    target.iv_sp_play = null;
    target.iv_sp_play_running = null;
    target.rl_video_p = null;
    target.p_sv = null;
    target.vipBuyTip = null;
    target.tvRetry = null;
    target.tvBuyVip = null;
    target.ivFull = null;

    // Each of the seven stored views has its listener removed before its reference is dropped.
    tvClickToByView.setOnClickListener(null);
    tvClickToByView = null;
    btnBuyVipView.setOnClickListener(null);
    btnBuyVipView = null;
    tvAllCommentView.setOnClickListener(null);
    tvAllCommentView = null;
    ivShipinBackView.setOnClickListener(null);
    ivShipinBackView = null;
    ivShipinFxZxView.setOnClickListener(null);
    ivShipinFxZxView = null;
    ivSpPlayView.setOnClickListener(null);
    ivSpPlayView = null;
    ivSpPlayRunningView.setOnClickListener(null);
    ivSpPlayRunningView = null;

    // The base class is unbound last.
    super.unbind();
  }
}
