/*
 * Inflates a tournament-complete layer holding radiation, a seal, two labels, balloons and a star
 * shower, and lists the three sounds it uses. runAnimation does nothing; callers show parts one at
 * a time through showBalloons and showRadiation, each making one view visible and playing its
 * sound. The seal is shown, with the stamp sound, by a separate animator start listener.
 */
package pch.apps.pchslots.ui.common.left_slider.round;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.pchslots.ui.animation.BalloonShowView;
import pch.apps.pchslots.ui.animation.StarShower;
import pch.apps.pchslots.ui.common.AnchoredRadiationView;

public class TournamentCompleteLayer extends Animation {

    @BindView(R.id.radiation)
    public AnchoredRadiationView mRadiation;

    @BindView(R.id.multiplier_seal)
    public ImageView mSeal;

    @BindView(R.id.label1)
    public TextView mFirstLabel;

    @BindView(R.id.label2)
    public TextView mSecondLabel;

    @BindView(R.id.balloons)
    public BalloonShowView mBalloons;

    @BindView(R.id.starShower)
    public StarShower mStarShower;

    public TournamentCompleteLayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, null);
        LayoutInflater.from(getContext()).inflate(R.layout.tournament_complete_layer, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Lists the sounds this layer plays: balloons and radiation here, and the stamp from the
     * seal's start listener.
     */
    @Override public int[] getSoundResourceIds() {
        return new int[]{ R.raw.tournament_complete_balloons,
                R.raw.tournament_complete_radiation,
                R.raw.tournament_complete_stamp
        };
    }

    @Override
    public void runAnimation() {

    }

    public void showBalloons() {
        // balloons
        mBalloons.setVisibility(VISIBLE);
        // The view is shown before its sound is played.
        playSound(R.raw.tournament_complete_balloons);
    }

    public void showRadiation() {
        mRadiation.setVisibility(VISIBLE);
        playSound(R.raw.tournament_complete_radiation);
    }
}
