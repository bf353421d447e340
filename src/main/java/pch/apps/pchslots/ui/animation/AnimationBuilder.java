/*
 * Fluent base for animation builders: the setters store the context and sound player in protected
 * fields and return this for chaining. Each subclass's build reads those fields, which stay null
 * if never set.
 */
package pch.apps.pchslots.ui.animation;

import android.content.Context;

import pch.apps.libraries.ui.widgets.sound.SoundPlayer;

/**
 * Builds one kind of full-screen animation; the caller sets the context and the sound player first.
 */
public abstract class AnimationBuilder {
    protected Context context;
    protected SoundPlayer soundPlayer;

    public AnimationBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public AnimationBuilder setSoundPlayer(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        return this;
    }

    public abstract Animation build();
}
