/*
 * Binds NavigationView's two fields to the views with ids hamburgerMenu and navBar found under a
 * source view, and nulls them on unbind. Unbind works once; a second call throws because target is
 * cleared first.
 */
package pch.apps.pchslots.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu;

public class NavigationView_ViewBinding implements Unbinder {
  public NavigationView target;

  @UiThread
  public NavigationView_ViewBinding(NavigationView target, View source) {
    this.target = target;

    target.mHamburgerMenu = Utils.findRequiredViewAsType(source, R.id.hamburgerMenu, "field 'mHamburgerMenu'", HamburgerMenu.class);
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navBar, "field 'navBar'", NavBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHamburgerMenu = null;
    target.navBar = null;
  }
}
