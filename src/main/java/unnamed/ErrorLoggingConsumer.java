/*
 * Logs a Throwable through Timber with a message picked by the variant number. The two shared
 * instances cover variants 0 and 1, the only values accept handles.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ErrorLoggingConsumer<T> implements Consumer<Throwable> {

    // Selects which error message is logged
    public final int variant;

    public static final ErrorLoggingConsumer<Throwable> blackMaskErrorConsumer = new ErrorLoggingConsumer<>(0);
    public static final ErrorLoggingConsumer<Throwable> adEventErrorConsumer = new ErrorLoggingConsumer<>(1);

    public ErrorLoggingConsumer(int variant) {
        this.variant = variant;
    }

    @Override
    public final void accept(Throwable it) {
        // Each case logs the error with its stack trace and returns; the empty array supplies no
        // format arguments.
        switch (this.variant) {
            case 0:
                Timber.e(it, "There was an error while processing the black mask event!", new Object[0]);
                return;
            case 1:
                Timber.e(it, "There was an error while processing the ad events!", new Object[0]);
                return;
            default:
                throw null;
        }
    }
}
