/*
 * Forwards a content description or tooltip text to a SupportMenuItem and returns the MenuItem its
 * setter gives back, so calls can be chained.
 */
package ui.menu.compat;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemDefaults {
  public static MenuItem setContentDescriptionDefault(SupportMenuItem item, CharSequence description) {
    return item.setContentDescription(description);
  }

  public static MenuItem setTooltipTextDefault(SupportMenuItem item, CharSequence description) {
    return item.setTooltipText(description);
  }

}
