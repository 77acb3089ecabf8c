/*
 * Fluent reflection wrapper that holds either a class, for static access, or an instance, for
 * member access. reflect and on(Class) build class mode; on(Object) and wrap build instance mode,
 * with the runtime class as the search type. Field and method lookups walk up from that type
 * through its superclasses and force accessibility. Each value they produce is wrapped again, so
 * calls chain until get() returns the raw object.
 */
package com.netease.cm.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on a class or an object: fields, methods and constructors, whatever their access.
 * Each call that yields an object wraps it again; get() unwraps. Failures are thrown as
 * RuntimeException with the cause.
 */
public class ReflectUtils {
    private final Object object;
    /**
     * The class searched for members: the object's runtime class in instance mode, or Object.class
     * for null.
     */
    private final Class<?> type;

    private ReflectUtils(Class<?> type) {
        this.object = type;
        this.type = type;
    }

    private ReflectUtils(Object object) {
        this.object = object;
        this.type = object == null ? Object.class : object.getClass();
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static ReflectUtils on(Class<?> type) {
        return new ReflectUtils(type);
    }

    public static ReflectUtils on(Object object) {
        // Routing Class objects here matters, because wrap(String.class) would reflect on Class
        // itself and search Class's members instead.
        return object instanceof Class ? new ReflectUtils((Class<?>) object) : new ReflectUtils(object);
    }

    public static ReflectUtils wrap(Object object) {
        return new ReflectUtils(object);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            // In class mode the receiver is null, so only static fields can be read or written
            // that way.
            return (T) findField(name).get(isClass() ? null : object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The value of the field, wrapped for further reflection.
     */
    public ReflectUtils field(String name) {
        // Chains into the value, so on(obj).field("a").get("b") reads obj.a.b.
        return wrap(get(name));
    }

    public Object getField(String name) {
        return get(name);
    }

    public Object getFieldValue(String name) {
        return get(name);
    }

    public ReflectUtils set(String name, Object value) {
        try {
            findField(name).set(isClass() ? null : object, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public ReflectUtils create(Object... args) {
        // Takes the first declared constructor whose parameters accept the arguments, in the order
        // getDeclaredConstructors returns them, which need not be source order.
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (matches(c.getParameterTypes(), args)) {
                try {
                    c.setAccessible(true);
                    return new ReflectUtils(c.newInstance(args));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException("no constructor of " + type.getName() + " for the arguments");
    }

    public ReflectUtils newInstance(Object... args) {
        return create(args);
    }

    public ReflectUtils method(String name, Object... args) {
        return call(name, args);
    }

    public ReflectUtils invoke(String name, Object... args) {
        return call(name, args);
    }

    public ReflectUtils call(String name, Object... args) {
        if (args == null) {
            args = new Object[0];
        }
        // Walks up the superclasses so inherited private methods are found; a method in a subclass
        // wins over a matching one above it.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method m : t.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                    try {
                        m.setAccessible(true);
                        // The return value is wrapped again; a void method yields a wrapper around
                        // null.
                        return new ReflectUtils(m.invoke(isClass() ? null : object, args));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("no method " + name + " in " + type.getName());
    }

    private boolean isClass() {
        // Both checks are needed: a Class object held in instance mode has type Class.class, not
        // itself.
        return object == type && object instanceof Class;
    }

    private Field findField(String name) {
        // The nearest declaration wins, so a field in the class shadows a field of the same name
        // in a superclass.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            try {
                Field f = t.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            }
        }
        throw new RuntimeException("no field " + name + " in " + type.getName());
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument matches any parameter; otherwise primitives are compared by their
            // wrapper, so an Integer fits an int parameter but a Long does not.
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == boolean.class) return Boolean.class;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        // Only void is left at this point.
        return Void.class;
    }
}
