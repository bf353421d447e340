package app.image.ad.internal;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.image.ad.ImageAdStateMachine;

/**
 * The factory is stateless, so the single shared instance can serve every registration.
 */
public final class ImageAdStateMachineFactory implements ClassFactory {
    public static final ImageAdStateMachineFactory instance = new ImageAdStateMachineFactory();

    private ImageAdStateMachineFactory() {
    }

    /**
     * The DI container argument is ignored; each get returns whatever
     * ImageAdStateMachine.newInstance yields.
     */
    @Override
    public final Object get(DiConstructor diConstructor) {
        return ImageAdStateMachine.newInstance();
    }
}
