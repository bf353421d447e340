/*
 * Generated ButterKnife binding for the tiles adapter's nested ViewHolder. The $ in the class name
 * matches the runtime name of a nested class, which is how ButterKnife.bind in the ViewHolder
 * constructor finds it. Each required view is looked up by id and cast, and unbind clears the
 * fields and fails if called twice.
 */
package pch.apps.pchslots.ui.tiles_subscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;

public class TilesSubscreenRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TilesSubscreenRVAdapter.ViewHolder target;

  @UiThread
  public TilesSubscreenRVAdapter$ViewHolder_ViewBinding(TilesSubscreenRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the item layout lacks the id or the view has another type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.pathNameTV = Utils.findRequiredViewAsType(source, R.id.path_name_tv, "field 'pathNameTV'", TextView.class);
    target.rlActionBtn = Utils.findRequiredViewAsType(source, R.id.rl_action_btn, "field 'rlActionBtn'", RelativeLayout.class);
    target.rlHorizontalTile = Utils.findRequiredViewAsType(source, R.id.rl_horizontal_tile, "field 'rlHorizontalTile'", RelativeLayout.class);
    target.tvEntry = Utils.findRequiredViewAsType(source, R.id.tv_entry, "field 'tvEntry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TilesSubscreenRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.pathNameTV = null;
    target.rlActionBtn = null;
    target.rlHorizontalTile = null;
    target.tvEntry = null;
  }
}
