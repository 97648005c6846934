/*
 * Stand-in for ViewBindingKTX's ViewBindingUtil (com.dylanc.viewbinding, not served on Maven
 * Central), with only the members the project calls: it inflates a view binding class through its
 * static inflate(LayoutInflater, ViewGroup, boolean).
 */
package com.dylanc.viewbinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ViewBindingUtil {

    @SuppressWarnings("unchecked")
    public static <VB extends ViewBinding> VB inflate(Class<VB> clazz, LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        try {
            return (VB) clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, attachToParent);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz + " is no view binding", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * The binding class is the first ViewBinding type argument found on the generic superclasses
     * of genericOwner's class, nearest first.
     */
    @SuppressWarnings("unchecked")
    public static <VB extends ViewBinding> VB inflateWithGeneric(Object genericOwner, LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        for (Class<?> cls = genericOwner.getClass(); cls != null; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                        return inflate((Class<VB>) argument, inflater, parent, attachToParent);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no ViewBinding type argument on " + genericOwner.getClass());
    }
}
