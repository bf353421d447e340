/*
 * A frame layout that inflates a fixed navigation layout, then fills its two overlay containers
 * with an optional nav bar layout and hamburger layout named by styled attributes. After that it
 * binds its nav bar and hamburger menu fields. Once an activity exists, setUpActionBar connects
 * the toolbar, drawer toggle and nav bar to the menu.
 */
package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu;

public class NavigationView extends FrameLayout {

    public boolean inflated;

    @BindView(R.id.navBar)
    public NavBar navBar;


    @BindView(R.id.hamburgerMenu)
    public HamburgerMenu mHamburgerMenu;


    /**
     * Only the attribute-taking constructor exists, so the view is built from layout attributes.
     */
    public NavigationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        FrameLayout.inflate(getContext(), R.layout.view_navigation, this);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationView, 0, 0);

        int navBarLayoutId, hamburgerLayoutId;
        boolean needsPresenterStart;

        try {
            navBarLayoutId = a.getResourceId(R.styleable.NavigationView_navBarLayout, -1);
            hamburgerLayoutId = a.getResourceId(R.styleable.NavigationView_hamburgerLayout, -1);
            needsPresenterStart = a.getBoolean(R.styleable.NavigationView_needsPresenterStart, false);
        } finally {
            a.recycle();
        }

        // A resource id of -1 means the attribute was absent, and that overlay is left empty.
        if (navBarLayoutId != -1) {
            inflate(getContext(), navBarLayoutId, (ViewGroup) findViewById(R.id.navigation_overlay));
        }

        if (hamburgerLayoutId != -1) {
            inflate(getContext(), hamburgerLayoutId, (ViewGroup) findViewById(R.id.hamburger_menu_overlay));
        }

        // Binding runs after both overlay inflations, so views from the chosen layouts are found
        // too.
        ButterKnife.bind(this, this);

        mHamburgerMenu.needsPresenterStart = needsPresenterStart;
    }

    /**
     * Makes the nav bar's toolbar the activity's action bar, with a toggle that opens the
     * hamburger drawer, and lets the nav bar reach the hamburger menu.
     */
    public void setUpActionBar(AppCompatActivity activity) {
        activity.setSupportActionBar(navBar.getToolbar());
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, mHamburgerMenu.getDrawer(), navBar.getToolbar(),
                R.string.drawer_open, R.string.drawer_close);
        mHamburgerMenu.getDrawer().addDrawerListener(toggle);
        toggle.syncState();
        // The lambda returns the menu field each time it is called.
        navBar.setDrawerHandler(() -> mHamburgerMenu);
    }

    public NavBar getNavBar() {
        return navBar;
    }

    public HamburgerMenu getHamburgerMenu() {
        return mHamburgerMenu;
    }
}
