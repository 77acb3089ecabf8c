/*
 * Reflection helpers that find fields and methods by walking a class and its superclasses up to,
 * but not including, Object. Each member found is made accessible and cached in a static map keyed
 * by class name plus member name, and for methods also the parameter type names. The get, set and
 * invoke helpers all go through findField or findMethod and throw a plain Exception when the
 * lookup returns null.
 */
package com.netease.patch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class ReflectUtils2 {

    private static HashMap<String, Method> methodCache = new HashMap<>();
    private static HashMap<String, Field> fieldCache = new HashMap<>();

    // Runs the helpers once when the class is loaded
    static {
        try {
            hasMethod(null, null);
            findField(Object.class, null);
            getStaticFieldValue(null, null);
            getFieldValue("", null);
            setStaticFieldValue((Class<?>) null, null, null);
            setFieldValue("", null, null);
            findMethod(Object.class, null);
            invokeStaticMethod(Object.class, null, null, null);
            invokeMethod("", null, null, null);
            copyFields(null, null);
        } catch (Exception e) {
        }

    }

    /**
     * The key joins class and field name with no separator, e.g. com.a.Foo and "mBar" give
     * "com.a.FoomBar". Only hits are cached, so a missing field repeats the full walk on each call
     * and returns null.
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }
        String tag = new StringBuffer().append(clazz.getName()).append(
                fieldName).toString();
        if (fieldCache.containsKey(tag)) {
            return fieldCache.get(tag);
        }

        Field field = null;
        while (clazz != Object.class) {
            try {
                // getDeclaredField sees every field of that one class, private ones included, but
                // none it inherits; that is why the loop climbs to the superclass when the lookup
                // throws.
                field = clazz.getDeclaredField(fieldName);
                // Accessibility is set before caching, so a cached private field can be read or
                // written without further setup.
                field.setAccessible(true);
                fieldCache.put(tag, field);
                return field;
            } catch (Exception e) {
            }

            clazz = clazz.getSuperclass();
        }

        return field;
    }

    public static void setFieldValue(Object obj, String fieldName, Object value)
            throws Exception {
        // Searches from the object's runtime class upward, so a subclass field shadows a
        // superclass field with the same name.
        Field f = findField(obj.getClass(), fieldName);
        if (f != null) {
            f.set(obj, value);
        } else {
            throw new Exception("setFieldValue fail");
        }
    }

    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object value)
            throws Exception {
        // A null class returns silently, while a field that cannot be found throws.
        if (clazz == null) {
            return;
        }
        Field f = findField(clazz, fieldName);
        if (f != null) {
            f.setAccessible(true);
            // The null receiver works only for static fields; Field.set on an instance field with
            // a null receiver throws NullPointerException.
            f.set(null, value);
        } else {
            throw new Exception("setStaticFieldValue fail ");
        }
    }

    public static Object getFieldValue(Object obj, String fieldName)
            throws Exception {
        Field f = findField(obj.getClass(), fieldName);
        if (f != null) {
            return f.get(obj);
        } else {
            throw new Exception("getFieldValue fail");
        }

    }

    public static Object getStaticFieldValue(Class<?> clazz, String fieldName)
            throws Exception {
        if (clazz == null) {
            return null;
        }
        Field f = findField(clazz, fieldName);
        if (f != null) {
            return f.get(null);
        } else {
            throw new Exception("getStaticFieldValue fail");
        }
    }

    /**
     * Unlike findMethod, getMethods lists only public methods, including inherited ones and those
     * of Object. It matches on the name alone, ignoring parameter types.
     */
    public static boolean hasMethod(Class<?> clazz, String methodName) {
        boolean isHasMedthod = false;
        if (clazz != null) {
            Method[] methods = clazz.getMethods();
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method method = methods[i];
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        }
        return isHasMedthod;
    }

    /**
     * Parameter type names are added to the key, with "null" for null entries; e.g. Foo.run(int)
     * keys as "com.a.Foorunint". getDeclaredMethod needs the exact declared parameter types and
     * does not match supertypes.
     */
    public static Method findMethod(Class<?> clzss, String methodName, Class<?>... parameter) {
        if (clzss == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(clzss.getName());
        sb.append(methodName);
        for (Class<?> clzz : parameter) {
            if (clzz != null) {
                sb.append(clzz.getName());
            } else {
                sb.append("null");
            }
        }
        String tag = sb.toString();
        if (methodCache.containsKey(tag)) {
            return methodCache.get(tag);
        }

        Method method = null;
        while (clzss != Object.class) {
            try {
                method = clzss.getDeclaredMethod(methodName, parameter);
                method.setAccessible(true);
                methodCache.put(tag, method);
                return method;
            } catch (Exception e) {

            }
            clzss = clzss.getSuperclass();
        }

        return method;
    }

    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] args)
            throws Exception {
        Method method = findMethod(receiver.getClass(), methodName, parameterTypes);
        if (method != null) {
            // An exception thrown by the target method arrives wrapped in
            // InvocationTargetException.
            Object result = method.invoke(receiver, args);
            return result;
        } else {
            throw new Exception("invoke method fail");
        }
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args)
            throws Exception {
        Method method = findMethod(clazz, methodName, parameterTypes);
        if (method != null) {
            // The null receiver means only static methods can be called this way.
            Object result = method.invoke(null, args);
            return result;
        } else {
            throw new Exception("invoke method fail");
        }
    }

    /**
     * Copies only the fields declared directly on src's class, not inherited ones, and skips
     * fields that are both static and final. If dest is not an instance of that class, Field.set
     * throws and the exception is printed; fields copied before that point stay copied.
     */
    public static void copyFields(Object src, Object dest) {
        if (src == null || dest == null) {
            return;
        }
        try {
            Field[] fields = src.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                int mod = fields[i].getModifiers();
                if (Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
                    continue;
                }
                fields[i].setAccessible(true);
                fields[i].set(dest, fields[i].get(src));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
