package com.welbeno.browser.utils;

import android.util.Base64;

import org.mozilla.javascript.Context;

import java.nio.charset.StandardCharsets;

public class DecryptionUtils {

    public static String base64Decrypt(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Runs the site's packed script in Rhino (interpreted, no Java access) and gives its value as
     * a string; an array comes back joined with commas.
     */
    public static String evalDecrypt(String script) {
        // enter and exit pair on the same thread; the finally keeps them balanced when the script
        // throws.
        Context context = Context.enter();
        try {
            // Interpreted mode, because Rhino cannot generate JVM bytecode to load on Android.
            context.setOptimizationLevel(-1);
            return Context.toString(context.evaluateString(context.initSafeStandardObjects(), script, "decrypt", 1, null));
        } finally {
            Context.exit();
        }
    }
}
