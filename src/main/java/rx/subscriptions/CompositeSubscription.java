/*
 * Groups subscriptions so that one unsubscribe call releases all of them together. Entries live in
 * a set that is created lazily and guarded by this object's lock, while the volatile flag lets
 * callers skip the lock once the composite is unsubscribed. After unsubscribe, add releases new
 * entries at once and remove does nothing.
 */
package rx.subscriptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.exceptions.Exceptions;

import rx.Subscription;

public final class CompositeSubscription implements Subscription {

    public Set<Subscription> subscriptions;
    public volatile boolean unsubscribed;

    /**
     * Adds a subscription to this composite; if the composite is already
     * unsubscribed, the given subscription is unsubscribed immediately.
     */
    public void add(final Subscription subscription) {
        // An entry that is already unsubscribed is neither stored nor touched.
        if (subscription.isUnsubscribed()) return;

        if (!unsubscribed) {
            synchronized (this) {
                // Re-checked under the lock because unsubscribe may set the flag between the
                // unlocked read and acquiring the lock; without this an entry could enter a set
                // already handed off and never be released.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        // Created only on the first add. A duplicate add leaves the set unchanged.
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(subscription);
                    return;
                }
            }
        }
        subscription.unsubscribe();
    }

    public void remove(final Subscription subscription) {
        if(unsubscribed) return;

        final boolean unsubscribe;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            unsubscribe = subscriptions.remove(subscription);
        }

        // Unsubscribed outside the lock and only if this composite actually held it, so removing
        // an unknown subscription leaves it running.
        if (unsubscribe) subscription.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        if (unsubscribed) return;

        final Set<Subscription> copy;

        synchronized (this) {
            if (unsubscribed) return;

            unsubscribed = true;
            // The set is detached under the lock and walked afterwards, so entries are
            // unsubscribed without holding this lock, and one failing entry does not stop the
            // rest.
            copy = subscriptions;
            subscriptions = null;
        }

        if (copy != null) {
            List<Throwable> errors = null;
            for (final Subscription subscription : copy) {
                try {
                    subscription.unsubscribe();
                } catch (Throwable e) {
                    if (errors == null) errors = new ArrayList<>();

                    errors.add(e);
                }
            }
            // Rethrows the collected errors, if any
            Exceptions.throwIfAny(errors);
        }
    }
}
