/*
 * Base for animation layouts that wait for their sounds before running. Sounds load through a
 * SoundPlayer; when loading completes, soundsLoaded is set and soundLoadSubject emits true, and
 * subscribeSoundLoad either calls runAnimation at once or waits for that emission. Subclasses keep
 * their Animators in the shared list and call finishAnimation at the end, which notifies listeners
 * and then calls release. release cancels the animators, frees sounds, drops queued handler
 * callbacks and leaves animators and soundLoadSubject null.
 */
package pch.apps.pchslots.ui.animation;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pch.apps.libraries.ui.base.LifeCycleView;
import pch.apps.libraries.ui.widgets.sound.SoundPlayer;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public abstract class Animation extends RelativeLayout implements LifeCycleView {

    /**
     * Created lazily by addAnimationListener; null again after finishAnimation or onStop.
     */
    public ArrayList<AnimationListener> listeners;

    /** soundplayer. */
    public SoundPlayer soundPlayer = null;

    public boolean soundsLoaded;

    public int[] soundResourceIds;

    /**
     * Handle from SoundPlayer.loadSounds. Zero is treated as loading already done; for a null or
     * empty id array it holds zero.
     */
    public int soundLoadId;

    public PublishSubject<Boolean> soundLoadSubject;

    /**
     * Wrapped with Collections.synchronizedList, so traversal must hold the list's lock, as
     * release does.
     */
    public List<Animator> animators = Collections.synchronizedList(new ArrayList<Animator>());

    public Subscription soundLoadSubscription;

    public Handler handler = new Handler();

    public boolean paused = false;

    public Animation(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0, null);
    }

    public Animation(Context context, AttributeSet attrs, int defStyle, @Nullable SoundPlayer soundPlayer)
    {
        super(context, attrs, defStyle);

        // In the layout editor no subject exists, so if sounds are not yet loaded,
        // subscribeSoundLoad there never reaches runAnimation.
        if(!isInEditMode())
            soundLoadSubject = PublishSubject.create();

        // getSoundResourceIds is a virtual call made from this super constructor, so it runs
        // before any subclass field initialisers.
        if(soundPlayer != null)
            loadSounds(soundPlayer, getSoundResourceIds());
    }

    public abstract int[] getSoundResourceIds();

    @Override
    public void onStarted(){

    }

    @Override
    public void onDestroy() {

    }

    public void release() {
        if(animators != null)
        {
            synchronized (animators)
            {
                for (Animator animator:animators)
                {
                    if (animator != null) {
                        animator.removeAllListeners();
                        animator.cancel();
                    }
                }

                animators.clear();
            }
        }

        // Sounds are freed only when ids exist and skipsSoundRelease, which subclasses may
        // override, returns false.
        if(soundPlayer != null && soundResourceIds != null && soundResourceIds.length > 0 && ! skipsSoundRelease())
            soundPlayer.releaseSounds(soundResourceIds);

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        unsubscribeSoundLoad();

        // With the subject null, a late load callback and a later subscribeSoundLoad both skip it
        // instead of emitting to a released view.
        soundLoadSubject = null;
        animators = null;
    }

    public boolean skipsSoundRelease()
    {
        return false;
    };

    public final void checkSoundPlayer() {
        if(soundPlayer == null)
            throw new RuntimeException("Sound player not set!");
    }

    public void setSoundPlayer(SoundPlayer soundPlayer) {
        loadSounds(soundPlayer, getSoundResourceIds());
    }

    public void loadSounds(SoundPlayer soundPlayer, int[] soundIds)
    {
        this.soundPlayer = soundPlayer;
        soundResourceIds = soundIds;

        if(soundIds != null && soundIds.length != 0) {
            soundsLoaded = false;
            soundLoadId = soundPlayer.loadSounds(soundIds, new SoundPlayer.SoundPoolLoadListenerAdapter() {
                @Override
                public void onLoadComplete(int soundId) {
                    soundsLoaded = true;
                    if(soundLoadSubject != null)
                        soundLoadSubject.onNext(true);
                }
            });
            // A zero load id counts as immediate completion: the flag is set and the subject emits
            // without waiting for the listener.
            if (soundLoadId == 0) {
                soundsLoaded = true;
                if(soundLoadSubject != null)
                    soundLoadSubject.onNext(true);
            }
        }
        else{
            soundsLoaded = true;
            // Nothing to load, so subscribeSoundLoad will run the animation directly.
            soundLoadId = soundIds == null ? 0 : soundIds.length;
        }
    }

    public void playSound(int soundRawId)
    {
        checkSoundPlayer();
        // While paused, the sound is dropped, not deferred.
        if(!paused) soundPlayer.play(soundRawId);
    }

    public void playSoundWithVolume(int soundRawId, float volume, long delay)
    {
        checkSoundPlayer();
        // Delayed sounds ignore the paused flag, but onPause and release remove every queued
        // handler callback.
        handler.postDelayed(soundPlayer.getPlayRunnable(soundRawId, volume), delay);
    }

    public void playSoundDelayed(int soundRawId, long delay)
    {
        checkSoundPlayer();
        handler.postDelayed(soundPlayer.getPlayRunnable(soundRawId, 1.0f), delay);
    }

    public abstract void runAnimation();

    public void finishAnimation() {
        Timber.tag(this.getClass().getName()).d("Animation finished!");

        if(listeners != null)
        {
            for(AnimationListener listener: new ArrayList<>(listeners))
                listener.onFinished();
        }

        // Listeners run before release, so they still see live animators and sounds.
        release();

        if(listeners != null) {
            listeners.clear();
            listeners = null;
        }

        onDestroy();
    }

    /**
     * Runs the animation synchronously when sounds are ready; otherwise the first emission passing
     * the predicate, or an error, triggers runAnimation. Without a subject, as in the editor or
     * after release, nothing runs.
     */
    public final void subscribeSoundLoad() {
        if(soundsLoaded)
            runAnimation();
        else if(soundLoadSubject != null)
            soundLoadSubscription = soundLoadSubject
                    .filter(getSoundLoadPredicate())
                    .subscribe(getSoundLoadSubjectOnNextAction(), getSoundLoadSubjectOnErrorAction());

    }

    /**
     * Lets only true values through; subclasses can override it to change which emissions start
     * the animation.
     */
    @NonNull
    public Func1<Boolean, Boolean> getSoundLoadPredicate() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        };
    }

    @NonNull
    public Action1<Boolean> getSoundLoadSubjectOnNextAction() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean trueOrEmpty) {
                // Unsubscribing first keeps a later emission from starting the animation a second
                // time.
                unsubscribeSoundLoad();
                runAnimation();
            }
        };
    }

    @NonNull
    public Action1<Throwable> getSoundLoadSubjectOnErrorAction() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                unsubscribeSoundLoad();
                Timber.e(throwable, "Error on sound loading subscription");
                // A load error still starts the animation, just without waiting for the sounds.
                runAnimation();
            }
        };
    }

    public void unsubscribeSoundLoad() {
        if(soundLoadSubscription != null)
        {
            soundLoadSubscription.unsubscribe();
            soundLoadSubscription = null;
        }
    }

    @Override
    @CallSuper
    public void onPause()
    {
        paused = true;
        // Pausing drops any pending wait for sounds; onResume does not subscribe again, so the
        // animation must be restarted by another subscribeSoundLoad call.
        unsubscribeSoundLoad();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @CallSuper
    public void onResume()
    {
        paused = false;
    }

    @Override
    @CallSuper
    public void onStop()
    {
        Timber.tag(this.getClass().getName()).d("Animation onStopped!");

        if(soundPlayer != null)
            soundPlayer.stopSounds(getSoundResourceIds());

        release();

        if(listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public interface AnimationListener
    {
        void onFinished();
    }

    public final void addAnimationListener(AnimationListener listener)
    {
        if(listeners == null)
            listeners = new ArrayList<>();

        listeners.add(listener);
    }
}
