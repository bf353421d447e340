/*
 * Plays the token-award drop-down animation and runs the coin rain and toolbar counter alongside
 * it. onResume asks the presenter to show the award, passing a sprite width in pixels. setContent,
 * part of the view contract, then reads TOKENS and MULTIPLIER from the arguments, swaps text and
 * digit images into the Lottie scene, and installs listeners that drive the rest. Past 63%
 * progress the coin rain and counter start, past 92% the animation pauses for 1.5 s and then
 * fades, and on its end the fragment dismisses. Dismissal goes through the host activity, which
 * onAttach requires to implement AnimationController and DropDownModalListener; open() starts
 * playback.
 */
package pch.apps.pchslots.ui.drop_down;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.RenderMode;
import pch.apps.pchslots.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.text.builders.MessageBuilders;

import pch.apps.libraries.ui.drop_down.DropDown;
import pch.apps.libraries.ui.utils.ResourceHandler;
import pch.apps.libraries.ui.utils.Utility;
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException;
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent;
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent;
import pch.apps.pchslots.mvp.presenter.base.Presenter;
import pch.apps.pchslots.mvp.presenter.drop_down.token.TokenAwardedPresenter;
import pch.apps.pchslots.mvp.view.drop_down.TokenAwardedView;
import pch.apps.pchslots.ui.animation.CoinRainSprite;
import pch.apps.pchslots.ui.animation.SimpleAnimatorListener;
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener;
import pch.apps.pchslots.ui.base.BaseFragment;
import pch.apps.pchslots.ui.common.MyLottieAnimationView;
import pch.apps.pchslots.utils.PCHAppProgressDialog;
import pch.apps.pchslots.utils.ktx.ErrorDialogsKt;
import pch.apps.pchslots.utils.ktx.ErrorWrapper;

import timber.log.Timber;

/**
 * Implements the Token Awarded UI of the launched Drop Down Modal Fragment
 *
 * @see BaseFragment BaseFragment class
 * @see DropDown DropDown interface
 */
public class TokenAwardedFragment
        extends BaseFragment<TokenAwardedView, FragmentInjectorComponent> implements TokenAwardedView, DropDown {
    


    /**
     * Converted to pixels in onResume before being handed to the presenter.
     */
    public static final int COINS_SPRITE_WIDTH_DP = 500;

    public static final String TOKEN_AWARDED_OBJECT_NAME = "dropdown_animation";
    public static final String COINS_SPRITE_NAME = "COIN_RAIN";
    public static final int COINS_FRAME_COUNT = 42;
    public static final int COINS_FRAME_RATE = 24;

    public static final String COINS_SHOWER_PREFIX = "coin_shower";

    @Inject
    public TokenAwardedPresenter presenter;

    @BindView(R.id.tokenAwardedLottieView)
    public MyLottieAnimationView tokenAwardedLottieView;

    /**
     * Set by dismissFragment so that the onPause that follows a dismissal does not dismiss a
     * second time.
     */
    public boolean isDismissInProgress;

    /**
     * Together with the next flag, this makes each stage of the update listener fire at most once
     * per fragment instance; neither flag is ever reset.
     */
    public boolean animationPausedOnce = false;

    public boolean coinsAnimationStarted = false;

    public AnimationController mToolBarCallback;

    @Nullable
    public DropDownModalListener mDropDownModalListener;

    @BindView(R.id.frame_container)
    public RelativeLayout mainContainerLayout;

    @Inject
    public ResourceHandler resourceHandler;

    @Inject
    public PCHAppProgressDialog pchAppProgressDialog;

    public Handler pauseAnimationHandler;

    public Runnable pauseAnimationRunnable;

    public CoinRainSprite coinRain;

    /**
     * Base tokens times multiplier, used for the winnings text and the toolbar counter; for
     * example, 400 × 10 gives 4000.
     */
    public int finalAwardedTokens = 0;

    /**
     * Maps the digit placeholder images used in the Token Awarded Animation to the digits of the given count
     *
     * @param count the awarded token count
     *
     * @return a Map of placeholder image names to replacement image names
     */
    private Map<String, String> getDigitsImageMap(int count) {

        Map<String, String> result = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        List<String> ls = new ArrayList<>();

        // The placeholders run from the ones digit upward. For 1234 the digit list is [4,3,2,1],
        // so 5.png→4.png, 4.png→3.png, 3.png→2.png, 2.png→1.png, and 1.png and 0.png map to "",
        // which blanks them.
        ls.add("5.png");
        ls.add("4.png");
        ls.add("3.png");
        ls.add("2.png");
        ls.add("1.png");
        ls.add("0.png");

        // The do-while records one digit even for 0, so a count of 0 shows 0.png; digits beyond
        // six are dropped by the loop below.
        do {
            list.add(count % 10);
            count = count / 10;
        } while (count > 0);

        for (int i = 0; i < ls.size(); i++) {
            if (i < list.size()) {
                int digit = list.get(i);
                String number = String.valueOf(digit);
                result.put(ls.get(i), number + ".png");
            } else {
                result.put(ls.get(i), "");
            }
        }

        // Fewer than four digits means the value is below 1000, so the thousands separator image
        // is blanked too; for example, 56 hides it.
        if (list.size() < 4) {
            result.put("comma.png", "");
        }

       return result;
    }

    /**
     * The layout resource id used for the root-view of this {@link BaseFragment fragment}
     *
     * @return res identifier
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_token_awarded;
    }

    @Override
    public FragmentInjectorComponent createComponent(ActivityInjectorComponent component) {
        return component.getFragmentInjector();
    }

    @Override
    public void inject(FragmentInjectorComponent component) {
        component.injectTokenAwardedFragment(this);
    }

    @Override
    public TokenAwardedView getPresenterView() {
        return this;
    }

    @Override
    public Presenter<TokenAwardedView> getPresenter() {
        return presenter;
    }

    @Override
    public void setContent(String audioTrack, CoinRainSprite coinRain) {
        
        Bundle args = getArguments();

        // Without arguments no content, totals or listeners are set, so the animation would play
        // with no award wiring.
        if (args == null) {
            Timber.e("Data is missing while creating the drop down Token Award Animation!");
            return;
        }

        int tokens = args.getInt("TOKENS");
        int multiplier = args.getInt("MULTIPLIER");

        this.finalAwardedTokens = tokens * multiplier;
        this.coinRain = coinRain;

        List<MyLottieAnimationView.ImageInfo> awardedELementsList = new ArrayList<>();

        // Renders the given track text plus "!" into a bitmap that replaces the scene image named
        // winnerName.png.
        MyLottieAnimationView.ImageInfo winnerElement = new MyLottieAnimationView.ImageInfo(
                MessageBuilders.concatStrings(audioTrack, "!"),
                R.color.token_awarded_text,
                113,
                getResources().getString(R.string.fonts_roboto_black),
                "winnerName.png",
                1080,
                180,
                0,
                new MyLottieAnimationView.TextBorder(R.color.white,3),
                Bitmap.Config.ARGB_8888);

        // Locale.US with %,d groups the total with commas; for example, 4000 is shown as "4,000".
        MyLottieAnimationView.ImageInfo winingsElement = new MyLottieAnimationView.ImageInfo(
                String.format(Locale.US, "%,d", finalAwardedTokens),
                R.color.token_awarded_text,
                200,
                getResources().getString(R.string.fonts_roboto_black),
                "400K_.png",
                871,
                213,
                0,
                new MyLottieAnimationView.TextBorder(R.color.white,3),
                Bitmap.Config.ARGB_8888);

        awardedELementsList.add(winnerElement);
        awardedELementsList.add(winingsElement);

        // The digit images come from the base tokens, not the multiplied total. They are copied
        // into a new HashMap so the badge entries below can be added.
        Map<String, String> imagesMap = new HashMap<>(getDigitsImageMap(tokens));

        // Only a multiplier of exactly 10 swaps the 2x badge images; any other value keeps the 2x
        // artwork.
        if (multiplier == 10) {
            imagesMap.put("2xDarkBlueLG.png", "10xDarkBlueLG.png");
            imagesMap.put("2xGreyLG_b.png", "10xGreyLG_b.png");
        }

        tokenAwardedLottieView.setCacheComposition(false);
        tokenAwardedLottieView.init(1, TOKEN_AWARDED_OBJECT_NAME, awardedELementsList, imagesMap);
        tokenAwardedLottieView.setRenderMode(RenderMode.HARDWARE);

        tokenAwardedLottieView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mDropDownModalListener != null) {
                    mDropDownModalListener.onModalAnimationStarted(getTag(), true);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                 // Reaching the end, after the pause and fade below, closes the modal.
                 dismissFragment();
            }
        });

        tokenAwardedLottieView.addAnimatorUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();
            // Because this is an else-if, a frame that starts the coins cannot also pause. If one
            // frame jumps past both 0.63 and 0.92, the coins start on it and the pause happens on
            // the next frame.
            if (progress > 0.63f && !coinsAnimationStarted) {
                coinsAnimationStarted = true;
                startCoinsAnimation();
            } else if (progress > 0.92f && !animationPausedOnce) {
                animationPausedOnce = true;
                tokenAwardedLottieView.pauseAnimation();
                // A no-argument Handler posts to the looper of the thread running this listener.
                pauseAnimationHandler = new Handler();
                pauseAnimationRunnable = () -> {
                    // The view may have been released and nulled in onDestroyView during the 1500
                    // ms wait.
                    if (tokenAwardedLottieView != null) {
                        tokenAwardedLottieView.resumeAnimation();
                        // The view fades from fully opaque to invisible over 800 ms while the
                        // resumed Lottie animation runs to its end.
                        AlphaAnimation tokenAwardedHideAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        tokenAwardedHideAlphaAnimation.setDuration(800);
                        tokenAwardedLottieView.startAnimation(tokenAwardedHideAlphaAnimation);
                    }
                };

                pauseAnimationHandler.postDelayed(pauseAnimationRunnable, 1500);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts share one try, so a host that lacks either interface gets the same rethrown
        // message.
        try {
            mToolBarCallback = (AnimationController) context;
            mDropDownModalListener = (DropDownModalListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AnimationController");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a context the sprite width cannot be computed, so the modal is dismissed.
        if (getContext() != null) {
            presenter.showTokenAward(getContext(), (int) Utility.INSTANCE.dpToPx(COINS_SPRITE_WIDTH_DP, getContext()), resourceHandler);
        } else {
            dismissFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (pchAppProgressDialog != null) {
            pchAppProgressDialog.dismiss();
        }

        // Releases the Lottie view and any unfinished sprite so that no later callback touches
        // them; the delayed runnable checks for the null view.
        if (tokenAwardedLottieView != null) {
            tokenAwardedLottieView.onDestroyView();
            tokenAwardedLottieView = null;
        }

        if (coinRain != null) {
            coinRain.release();
            coinRain = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the modal, unless a dismissal has already begun.
        if (!isDismissInProgress)
            dismissFragment();
    }

    @Override
    public void showError(int titleId, String body, Function0<Unit> onDismiss) {
        ErrorWrapper temp = ErrorDialogsKt.createErrorWrapperWithOption(this, resourceHandler, titleId, body, onDismiss);
        // The helper may return null, in which case no popup is shown.
        if (temp != null) {
            temp.getPopup().show();
        }
    }

    @Override
    public void enableProgressBar(boolean isEnabled) {
        if (isEnabled) {
            pchAppProgressDialog.show();
        } else {
            pchAppProgressDialog.dismiss();
        }
    }

    @Override
    public void showError(int id) {
        ErrorWrapper temp = ErrorDialogsKt.createErrorWrapper(this, resourceHandler, id);
        if (temp != null) {
            temp.getPopup().show();
        }
    }

    @Override
    public void open() {
        tokenAwardedLottieView.setVisibility(View.VISIBLE);
        tokenAwardedLottieView.playAnimation();
    }

    @Override
    public void close() {
        if (mDropDownModalListener != null) {
            // Reports the finish to the host under this fragment's tag.
            mDropDownModalListener.onModalAnimationFinished(getTag(), false, null, false);
        }
    }

    @Override
    public void dismissFragment() {
        // Set first so that the onPause triggered by the host removing the fragment skips its own
        // dismissal.
        isDismissInProgress = true;
        // Hide the toolbar on fragment close
        if (mToolBarCallback != null) {
            mToolBarCallback.startToolBarVanishAnimation(null);
        }
        if (mDropDownModalListener != null) {
            mDropDownModalListener.dismissModal(false);
        }
    }

    /**
     * Coins shower animation handler
     */
    private void startCoinsAnimation() {
        if (coinRain != null) {
            // The sprite is laid over the main container; its finish listener hides it, releases
            // it and clears the field so onDestroyView does not release it again.
            mainContainerLayout.addView(coinRain);
            coinRain.setOnFinishListener(() -> {
                coinRain.setAlpha(0F);
                coinRain.release();
                coinRain = null;
            });
            // The 1722 ms span is split by truncating casts into a 344 ms delay (344.4) and a 1377
            // ms count (1377.6).
            double visibleDuration = 1722;
            mToolBarCallback.startCounterAnimation(((long) (visibleDuration * 0.2)), ((long) (visibleDuration * 0.8)), finalAwardedTokens);
            try {
                coinRain.start();
            } catch (SpriteNotLoadedException exception) {
                Timber.tag(coinRain.getSpriteName()).d(exception);
                System.gc();
            }
        }
    }

    /**
     * A callback invoked when an animation finishes
     */
    public interface AnimationListener {
        /**
         * A single-method callback for signalling that an animation has completed.
         */
        void onFinish();
    }

    /**
     * An interface to hosting Drop Down Modal fragment activities in order to request
     * currently hosted toolbar animation while the current fragment animation is in progress
     *
     */
    public interface AnimationController {
        /**
         * Asks the host to run its token counter up to finalTokensAwarded after the given delay
         * and over the given duration, both in milliseconds.
         */
        void startCounterAnimation(long delayBeforeStart, long duration, int finalTokensAwarded);
        
        void startToolBarVanishAnimation(@Nullable SimpleEndAnimatorListener animationListener);
    }
}
