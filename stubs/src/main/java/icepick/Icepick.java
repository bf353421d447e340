// Stand-in for Icepick (frankiesardo:icepick, not served): saves and restores @State fields through a Bundle.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class Icepick {
    private static final String SUPER_STATE = "icepick.superState";

    private Icepick() {
    }

    /** Writes the target's @State fields (and those of its superclasses) into the bundle. */
    public static void saveInstanceState(Object target, Bundle state) {
        if (state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isState(field)) continue;
                Object value = read(field, target);
                String key = key(field);
                if (value == null) state.remove(key);
                else if (value instanceof Parcelable) state.putParcelable(key, (Parcelable) value);
                else if (value instanceof Serializable) state.putSerializable(key, (Serializable) value);
                else throw new IllegalArgumentException("@State field can't be saved: " + key);
            }
        }
    }

    /** Reads back the @State fields saved in the bundle; a null bundle (first start) changes nothing. */
    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) return;
        state.setClassLoader(target.getClass().getClassLoader());
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isState(field) || !state.containsKey(key(field))) continue;
                write(field, target, state.get(key(field)));
            }
        }
    }

    /** For views: wraps the view's own state together with its @State fields. */
    public static Parcelable saveInstanceState(View target, Parcelable superState) {
        Bundle state = new Bundle();
        state.putParcelable(SUPER_STATE, superState);
        saveInstanceState((Object) target, state);
        return state;
    }

    /** For views: restores the @State fields and gives back the view's own state. */
    public static Parcelable restoreInstanceState(View target, Parcelable state) {
        if (!(state instanceof Bundle) || !((Bundle) state).containsKey(SUPER_STATE)) return state;
        Bundle bundle = (Bundle) state;
        restoreInstanceState((Object) target, bundle);
        return bundle.getParcelable(SUPER_STATE);
    }

    private static boolean isState(Field field) {
        return field.isAnnotationPresent(State.class) && !Modifier.isStatic(field.getModifiers());
    }

    private static String key(Field field) {
        return field.getDeclaringClass().getName() + "." + field.getName();
    }

    private static Object read(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
