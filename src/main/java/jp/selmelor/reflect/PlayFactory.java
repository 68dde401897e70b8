/*
 * Builds a PlayEdition.PlayEditionImpl through its declared no-argument constructor, made
 * accessible even if not public, and returns it as Object. Any reflection failure, including an
 * exception thrown by the constructor itself, yields null instead.
 */
package jp.selmelor.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import jp.selmelor.play.PlayEdition;

public final class PlayFactory {

    public static Object createInstance() {
        Object result = null;
        try {
            final Constructor<PlayEdition.PlayEditionImpl> constructor = PlayEdition.PlayEditionImpl.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            result = constructor.newInstance((Object[]) null);

        } catch (IllegalAccessException
                | InstantiationException
                | InvocationTargetException
                | NoSuchMethodException ignore) {
        }
        return result;
    }

}
