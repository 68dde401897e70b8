package jp.selmelor.util;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    /**
     * The value of a field declared by the object's class, private ones included.
     */
    public static Object getFieldValue(Object object, String name) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
