package com.netease.newsreader.framework.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

@SuppressWarnings("unchecked")
@Deprecated
public class ReflectUtils {

    /**
     * The wrapped object
     */
    private final Object target;
    /**
     * A flag indicating whether the target is a Class or not
     */
    private final boolean isClassTarget;

    public static ReflectUtils of(Object target) {
        return new ReflectUtils(target);
    }

    /**
     * Make an accessible object accessible for reflective operations.
     */
    public static <T extends AccessibleObject> T makeAccessible(T object) {
        if (object == null) {
            return null;
        }

        // Public members of public classes are returned untouched. setAccessible is called only
        // for everything else, and only when it is not already accessible.
        if (object instanceof Member) {
            Member member = (Member) object;

            if (Modifier.isPublic(member.getModifiers())
                    && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {

                return object;
            }
        }

        if (!object.isAccessible()) {
            object.setAccessible(true);
        }
        return object;
    }

    /**
     * Wrap an object
     */
    private ReflectUtils(Object target) {
        this.target = target;
        // isClassTarget is always false here, so getType always returns target.getClass(), even
        // when the wrapped object is itself a Class.
        this.isClassTarget = false;
    }

    /**
     * Get the wrapped object
     */
    @SuppressWarnings({"unchecked"})
    public <T> T get() {
        return (T) target;
    }

    /**
     * Get a field value.
     */
    public <T> T getFieldValue(String name) throws ReflectException {
        // The cast to T is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return field(name).get();
    }

    /**
     * Get a wrapped field.
     * <p>
     * If the wrapped field is static, then the
     * argument object is ignored, otherwise it is used.
     */
    public ReflectUtils field(String name) throws ReflectException {
        try {
            // Search field in class hierarchy
            Field field = findField(name);
            // The field value is wrapped again. A null value gives a wrapper whose get() returns
            // null.
            return of(field.get(target));
        } catch (Exception e) {
            // Every failure surfaces as ReflectException, including one thrown by findField, which
            // gets wrapped a second time.
            throw new ReflectException(e);
        }
    }

    /**
     * Find a field with a given name in the class hierarchy
     */
    private Field findField(String name) throws ReflectException {

        // Try to get a public field first
        Class clazz = getType();
        try {
            // getField sees public fields, inherited ones included. Failing that, declared fields
            // of any access are searched up the superclass chain.
            return makeAccessible(clazz.getField(name));
        } catch (NoSuchFieldException e) {

            // Then look for a declared field in the current class hierarchy
            while (true) {
                try {
                    return makeAccessible(clazz.getDeclaredField(name));
                } catch (NoSuchFieldException ignore) {
                    clazz = clazz.getSuperclass();
                    if (clazz == null) {
                        // The cause is the first NoSuchFieldException from getField, not the last
                        // one from getDeclaredField.
                        throw new ReflectException(e);
                    }
                }
            }
        }
    }

    public static class ReflectException extends RuntimeException{
        private static final long serialVersionUID = -6213149635297151442L;
        public ReflectException(String message) {super(message);}
        public ReflectException(String message, Throwable cause) {super(message, cause);}
        public ReflectException() {super();}
        public ReflectException(Throwable cause) {super(cause);}
    }

    /**
     * hashCode, equals and toString dereference target, so a wrapper of null throws
     * NullPointerException here.
     */
    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ReflectUtils) {
            return target.equals(((ReflectUtils) o).get());
        }

        return false;
    }

    @Override
    public String toString() {
        return target.toString();
    }

    /**
     * Get the type of the wrapped object.
     *
     * @see Object#getClass()
     */
    public Class<?> getType() {
        if (isClassTarget) {
            return (Class<?>) target;
        }
        else {
            return target.getClass();
        }
    }
}
