/*
 * Animator start listener for a TournamentCompleteLayer: it shows the seal, makes sure the sound
 * player is ready through checkSoundPlayer, then plays the stamp sound.
 */
package pch.apps.pchslots.ui.common.left_slider.round;

import android.animation.Animator;
import android.view.View;

import pch.apps.pchslots.R;
import pch.apps.pchslots.ui.animation.Animation;
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener;

public class TournamentCompleteLayer$2 extends SimpleStartAnimatorListener {
	  public final TournamentCompleteLayer layer;

	public TournamentCompleteLayer$2(TournamentCompleteLayer layer) {
    super();
    this.layer = layer;
	  }

  @Override
  public void onAnimationStart(Animator animation) {
      layer.mSeal.setVisibility(View.VISIBLE);
      // The layer is read through its Animation type to reach the paused flag and the sound
      // player.
      Animation owner = layer;
      owner.checkSoundPlayer();
      // the stamp sound only plays while the layer is not paused
      if (!owner.paused) {
          owner.soundPlayer.play(R.raw.tournament_complete_stamp);
      }
  }
}
