/*
 * Resolves translated text by reflection, choosing one text class from a language code and falling
 * back to the English class T_en when the chosen one yields nothing. Method lookups go through c,
 * which searches public methods by name, invokes them and caches the Method that gave a non-null
 * result, together with a note of whether it belongs to the English instance. Field lookups go
 * through o and s, which read a public field from the language instance and retry on the English
 * one when the read fails. readString and invokeTranslation only forward to s and c.
 */
package com.talvovex.slark.common;

import com.talvovex.slark.common.text.model.T_de;
import com.talvovex.slark.common.text.model.T_en;
import com.talvovex.slark.common.text.model.T_es;
import com.talvovex.slark.common.text.model.T_fr;
import com.talvovex.slark.common.text.model.T_id;
import com.talvovex.slark.common.text.model.T_ja;
import com.talvovex.slark.common.text.model.T_ko;
import com.talvovex.slark.common.text.model.T_pt;
import com.talvovex.slark.common.text.model.T_ru;
import com.talvovex.slark.common.text.model.T_th;
import com.talvovex.slark.common.text.model.T_tr;
import com.talvovex.slark.common.text.model.T_vi;
import com.talvovex.slark.common.text.model.T_zh;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

public class LanguageRedirector {

    /**
     * Fallback side: the English text class, its public methods and a single instance of it,
     * consulted whenever the chosen language yields nothing.
     */
    private final Class<?> defaultClass = T_en.class;
    private final Method[] defaultMethods = defaultClass.getMethods();
    private final Object defaultInstance = new T_en();
    private final Class<?> languageClass;
    private final Method[] languageMethods;
    private final Object languageInstance;
    /**
     * The caches are keyed by method name only, so once a name is resolved, every later call with
     * that name goes to the same Method whatever the argument count or types. defaultCachedMethods
     * marks which cached names belong to the English instance, and missingMethods collects names
     * whose English fallback also returned null.
     */
    private final HashMap<String, Method> methodCache = new HashMap<String, Method>();
    private final HashSet<String> missingMethods = new HashSet<String>();
    private final HashSet<String> defaultCachedMethods = new HashSet<String>();

    /**
     * Any code other than the twelve listed here, including an unknown one, selects English; a
     * null code throws NullPointerException from equals.
     */
    public LanguageRedirector(String language) {
        if (language.equals("de"))
            languageClass = T_de.class;
        else if (language.equals("es"))
            languageClass = T_es.class;
        else if (language.equals("fr"))
            languageClass = T_fr.class;
        else if (language.equals("id"))
            languageClass = T_id.class;
        else if (language.equals("ja"))
            languageClass = T_ja.class;
        else if (language.equals("ko"))
            languageClass = T_ko.class;
        else if (language.equals("pt"))
            languageClass = T_pt.class;
        else if (language.equals("ru"))
            languageClass = T_ru.class;
        else if (language.equals("th"))
            languageClass = T_th.class;
        else if (language.equals("tr"))
            languageClass = T_tr.class;
        else if (language.equals("vi"))
            languageClass = T_vi.class;
        else if (language.equals("zh"))
            languageClass = T_zh.class;
        else
            languageClass = T_en.class;
        // getMethods returns public methods including inherited ones, so methods declared on
        // Object are matched by name as well.
        languageMethods = languageClass.getMethods();
        try {
            // newInstance needs an accessible no-argument constructor; any failure is rethrown
            // unchecked, so a bad text class stops construction.
            languageInstance = languageClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first non-null result for methodName, trying the chosen language and then
     * English. For example, with "fr", a name whose T_fr method returns null is retried on T_en;
     * if that gives text, later calls go straight to the T_en instance through the cache.
     */
    public final Object c(String methodName, Object... args) {

        // Try to return from cached before iterating over method list

        Method cachedMethod = methodCache.get(methodName);
        if (cachedMethod == null) {
            Method method;
            // Every public method with the requested name is tried in turn; an invocation that
            // throws, such as an overload whose parameters do not fit args, is printed and the
            // loop moves on to the next candidate.
            for (int i = 0, n = languageMethods.length; i < n; i++) {
                method = languageMethods[i];
                if (method.getName().equals(methodName)) {
                    try {
                        Object result = method.invoke(languageInstance, args);
                        // Only a non-null result is cached; null counts as a missing translation
                        // and sends the lookup to English.
                        if (result != null) {
                            methodCache.put(methodName, method);
                            return result;
                        }
                        // The English fallback matches by the same name. A null result there marks
                        // the name missing, but the outer loop still goes on to any further
                        // overloads in the language class.
                        for (int j = 0, m = defaultMethods.length; j < m; j++) {
                            method = defaultMethods[j];
                            if (method.getName().equals(methodName)) {
                                try {
                                    Object result2 = method.invoke(defaultInstance, args);
                                    if (result2 != null) {
                                        methodCache.put(methodName, method);
                                        defaultCachedMethods.add(methodName);
                                        return result2;
                                    } else {
                                        missingMethods.add(methodName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (!missingMethods.contains(methodName)) {
            try {
                Object result = cachedMethod.invoke(
                        defaultCachedMethods.contains(methodName) ? defaultInstance : languageInstance, args);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when no candidate gave a non-null result, the cached call threw, or the name is
        // both cached and marked missing. The process then ends with exit status 0, so the return
        // below is only there because the method must return a value.
        System.out.println("gamestudio Tredirecter.c ============================== ");
        System.exit(0);
        return null;
    }

    /**
     * Reads a public field from the language instance. If the lookup or read throws, for example
     * because the language class lacks the field, the trace is printed and the same field is read
     * from English; only if that also fails is a RuntimeException thrown. A field that exists but
     * holds null is returned as null with no fallback.
     */
    public Object o(String fieldName) {
        try {
            Field field = languageClass.getField(fieldName);
            return field.get(languageInstance);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Field field = defaultClass.getField(fieldName);
                return field.get(defaultInstance);
            } catch (Exception e2) {
                throw new RuntimeException(e2);
            }
        }
    }

    /**
     * Casts the field value, so a field that is not a String throws ClassCastException here.
     */
    public String s(String fieldName) {
        return (String) o(fieldName);
    }

    /** The name the text classes read a string field by. */
    public String readString(String fieldName) {
        return s(fieldName);
    }

    /** The name the text classes call a template method by. */
    public Object invokeTranslation(String methodName, Object... args) {
        return c(methodName, args);
    }

}
