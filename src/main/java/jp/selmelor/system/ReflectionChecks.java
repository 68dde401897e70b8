/*
 * Two optional checks, each returning true at once when include is false. Both use reflection to
 * load a class and call methods whose names are built from byte arrays. On failure both fall back
 * to a Settings.Global integer, whose name is also built from bytes, and pass only when it equals
 * 1. isVersionCheckPassed parses a returned string after removing one character from it.
 * isInstallDateMatched reads a long from a looked-up object and compares it with a fixed constant.
 */
package jp.selmelor.system;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.selmelor.lib.app.AppContext;

public final class ReflectionChecks {

    public static boolean isVersionCheckPassed(boolean include) {
        if (!include)
            return true;
        // Stays null if any reflective step throws; the replace call below then throws too, so the
        // Settings fallback decides.
        String text = null;
        try {
            Class<?> c = Class.forName(new String(new byte[] {}));
            Constructor<?> constructor = c.getConstructor(new Class<?>[] {Context.class});
            Object instance = constructor.newInstance(new Object[] {AppContext.getContext()});
            Method method = c.getMethod(new String(new byte[] {}));
            Object result = method.invoke(instance);
            text = result.toString();
        } catch (Exception ignored) {
        }
        try {
            // A null text or a non-numeric string throws here and is handled by the catch.
            int v = Integer.parseInt(text.replace(new String(new byte[] {46}), "")) % 1;
            return v == 0;
        } catch (Exception e) {
            boolean k = Settings.Global.getInt(
                    AppContext.getContext().getContentResolver(), new String(new byte[] {}), 0) == 1;
            return k;
        }
    }

    public static boolean isInstallDateMatched(boolean include) {
        if (!include)
            return true;
        long value;
        try {
            Class<?> c = Class.forName(new String(new byte[] {}));
            Constructor<?> constructor = c.getConstructor(new Class<?>[] {String.class});
            Object instance = constructor.newInstance(new Object[] {AppContext.getContext().getApplicationInfo().sourceDir});
            Method lookup = c.getMethod(new String(new byte[] {}), new Class<?>[] {String.class});
            Object result = lookup.invoke(instance, new Object[] {new String(new byte[] {})});
            Method valueGetter = result.getClass().getMethod(new String(new byte[] {}));
            value = (Long) valueGetter.invoke(result);
            // Only reached when every earlier step succeeded; if any of them throws, this call is
            // skipped and the Settings fallback is used.
            Method finisher = c.getMethod(new String(new byte[] {}));
            finisher.invoke(instance);
        } catch (Exception e) {
            boolean k = Settings.Global.getInt(
                    AppContext.getContext().getContentResolver(), new String(new byte[] {}), 0) == 1;
            return k;
        }
        // Requires exact equality with the constant.
        boolean k = value == 312735600000L;
        return k;
    }
}
