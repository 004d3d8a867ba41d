/*
 * Connects seven views of a SigninDetailActivity layout to its fields and sends taps on the note
 * row to the activity's onClick. The note row is looked up once and then used both as a field and
 * as a click source. Its view is kept so that unbind can detach the listener after nulling the
 * fields. unbind throws if it is called a second time.
 */
package net.allerex.zaomeng.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.R;

@SuppressWarnings("ALL")
public class SigninDetailActivity_ViewBinding<T extends SigninDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View llNoteView;

  @UiThread
  public SigninDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mActionbarView = Utils.findRequiredViewAsType(source, R.id.actionbarView, "field 'mActionbarView'", BasicToolBar.class);
    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MapView.class);
    target.tv_sign_time = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tv_sign_time'", TextView.class);
    target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
    target.mTvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mTvNote'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    View view;
    // A single lookup serves both the field and the listener. The description names both uses so a
    // missing view produces a clear error.
    view = Utils.findRequiredView(source, R.id.ll_note, "field 'mLlNote' and method 'onClick'");
    // castView checks that the row is a LinearLayout before it is stored in the field.
    target.mLlNote = Utils.castView(view, R.id.ll_note, "field 'mLlNote'", LinearLayout.class);
    llNoteView = view;
    // ButterKnife's debouncing listener ignores taps that follow too quickly, so a rapid double
    // tap starts only one detail screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings are already cleared, so repeating unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarView = null;
    target.mMapview = null;
    target.tv_sign_time = null;
    target.tv_place = null;
    target.mTvNote = null;
    target.mIvPic = null;
    target.mLlNote = null;

    // Removing the listener drops the note row's reference to the anonymous listener that captured
    // the activity.
    llNoteView.setOnClickListener(null);
    llNoteView = null;

    this.target = null;
  }
}
