package jp.selmelor.util;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

public final class IntConstants {
    /**
     * Returns the int value of each declared field in getDeclaredFields order. Equal values
     * collapse into one, fields that cannot be read as int are skipped, and null gives an empty
     * set.
     */
    public static Set<Integer> collectIntFields(Object parent) {
        Set<Integer> valSet = new LinkedHashSet<>();
        if(parent!=null) {
            Field[] fields = parent.getClass().getDeclaredFields();
            for(Field f : fields) {
                try {
                    valSet.add(f.getInt(parent));
                } catch(Exception e) {}
            }
        }
        return valSet;
    }
}
