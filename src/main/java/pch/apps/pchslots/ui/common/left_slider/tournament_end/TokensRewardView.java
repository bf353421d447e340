/*
 * Shows a token score in a sealed score box with a chosen seal image. The factor part of the box
 * is hidden as soon as the view is built.
 */
package pch.apps.pchslots.ui.common.left_slider.tournament_end;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.libraries.slotcommons.component.SealedScoreBoxView;
import pch.apps.pchslots.R;

public class TokensRewardView extends FrameLayout {

    @BindView(R.id.score_box)
    public SealedScoreBoxView mScoreBox;

    public TokensRewardView(@NonNull final Context context) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.view_token_reward_frame, this);

        ButterKnife.bind(this, this);

        mScoreBox.setFactorVisible(false);

        // Children are no longer clipped to their own bounds, so parts of the score box may draw
        // past its edges.
        setClipChildren(false);
    }

    public void setData(String tokenScore, @DrawableRes int sealImage) {
        mScoreBox.setScore(tokenScore);
        mScoreBox.setSealImage(sealImage);
    }
}
