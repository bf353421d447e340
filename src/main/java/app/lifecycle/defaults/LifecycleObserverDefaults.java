/*
 * Provides one static method per lifecycle event (create, start, resume, pause, stop and destroy),
 * each taking an observer and its owner. Every body is empty, so calling any of them has no effect
 * and reads neither argument. The observer is marked non-null, while the owner has no annotation.
 */
package app.lifecycle.defaults;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDefaults {

public static void onStartDefault(@NonNull DefaultLifecycleObserver defaultLifecycleObserver,
    LifecycleOwner owner) {}

public static void onCreateDefault(@NonNull DefaultLifecycleObserver defaultLifecycleObserver,
    LifecycleOwner owner) {}

public static void onStopDefault(@NonNull DefaultLifecycleObserver defaultLifecycleObserver,
    LifecycleOwner owner) {}

public static void onResumeDefault(@NonNull DefaultLifecycleObserver defaultLifecycleObserver,
    LifecycleOwner owner) {}

public static void onDestroyDefault(@NonNull DefaultLifecycleObserver defaultLifecycleObserver,
    LifecycleOwner owner) {}

public static void onPauseDefault(@NonNull DefaultLifecycleObserver defaultLifecycleObserver,
    LifecycleOwner owner) {}
}
