/*
 * Inflates a white vertical pause panel, binds its label, token and score boxes, next button and
 * home view, then sets the label's text and pixel size from resources. The label, next button and
 * home view are made visible, and both boxes get empty subtitles. Two static helpers forward
 * clicks to a NavigationHandler.
 */
package pch.apps.pchslots.ui.common.left_slider.round;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;

import pch.apps.libraries.slotcommons.component.ScoreBoxView;
import pch.apps.libraries.slotcommons.component.SealedScoreBoxView;
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler;
import pch.apps.pchslots.ui.common.left_slider.SlideButtonView;

public class PauseScreenView extends LinearLayout {

    @BindView(R.id.topLabel)
    public TextView mTopLabel;

    @BindView(R.id.swipeBoxesContainer)
    public View mSwipeBoxesContainer;

    @BindView(R.id.tokens_box)
    public SealedScoreBoxView mTokenBox;

    @BindView(R.id.score_box)
    public ScoreBoxView mScoreBox;

    @BindView(R.id.container)
    public RelativeLayout container;

    @BindView(R.id.btnNext)
    public SlideButtonView mBtnNext;

    @BindView(R.id.home)
    public View mBtnHome;


    public PauseScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.pause_screen_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        // With clipping off, children may draw outside their own bounds and outside the padding
        // area.
        setClipChildren(false);
        setClipToPadding(false);

        // Binding must follow the inflate so that the bound ids exist.
        ButterKnife.bind(this, this);

        mTopLabel.setText(getContext().getResources().getString(R.string.pause_screen_top_label));

        // getDimension already returns pixels; the int cast drops the fraction (24.75 becomes 24),
        // and COMPLEX_UNIT_PX keeps the size from being scaled a second time.
        int textSize = (int) getResources().getDimension(R.dimen.pause_screen_top_label);
        mTopLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        mTopLabel.setVisibility(VISIBLE);
        mBtnNext.setVisibility(View.VISIBLE);
        mBtnHome.setVisibility(View.VISIBLE);
        mTokenBox.setSubtitle("");
        mScoreBox.setSubtitle("");
        // Only the token box has its factor hidden.
        mTokenBox.setFactorVisible(false);
    }

    /**
     * The view argument is not used; only the handler decides where home leads.
     */
    public static void onHomeClick(NavigationHandler handler, View view) {
        handler.goHome();
    }

    public static void onBackClick(NavigationHandler handler, View view) {
        handler.goBack();
    }
}
