package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu;

/**
 * Frame that inflates a base layout, then nav bar and hamburger layouts named by attributes into
 * their overlay containers.
 */
public class NavigationView extends FrameLayout {

    public boolean inflated;

    @BindView
    public NavBar navBar;


    @BindView
    public HamburgerMenu mHamburgerMenu;


    public NavigationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        FrameLayout.inflate(getContext(), 2131427555, this);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationView, 0, 0);

        int navBarLayoutId, hamburgerLayoutId;
        boolean needsPresenterStart;

        try {
            navBarLayoutId = a.getResourceId(23, -1);
            hamburgerLayoutId = a.getResourceId(6, -1);
            needsPresenterStart = a.getBoolean(4, false);
        } finally {
            a.recycle();
        }

        // A missing attribute gives -1 and its overlay stays empty.
        if (navBarLayoutId != -1) {
            inflate(getContext(), navBarLayoutId, (ViewGroup) findViewById(R.id.navigation_overlay));
        }

        if (hamburgerLayoutId != -1) {
            inflate(getContext(), hamburgerLayoutId, (ViewGroup) findViewById(R.id.hamburger_menu_overlay));
        }

        // Binding runs after both inflations so the bound views already exist.
        ButterKnife.bind(this, this);

        // Assumes the hamburger layout gave a hamburgerMenu view; without it this field is null
        // here.
        mHamburgerMenu.needsPresenterStart = needsPresenterStart;
    }

    public NavBar getNavBar() {
        return navBar;
    }

    public HamburgerMenu getHamburgerMenu() {
        return mHamburgerMenu;
    }
}
