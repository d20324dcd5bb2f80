// Stand-in for the huierm util library (not served): JSON to objects and back by field name, by
// reflection over org.json. Failures give null (or an empty list) instead of an exception.
package com.huierm.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class JsonUtil {

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return (T) fromObject(new JSONObject(json), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getListFromJSON(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add((T) convert(array.opt(i), clazz));
        } catch (Exception ignored) {
        }
        return list;
    }

    public static String toJson(Object obj) {
        try {
            Object value = toJsonValue(obj);
            return value == null ? "null" : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Object fromObject(JSONObject json, Class<?> clazz) throws Exception {
        Object obj = newInstance(clazz);
        for (Field f : fields(clazz)) {
            if (!json.has(f.getName())) continue;
            try {
                Object value = convert(json.opt(f.getName()), f.getGenericType());
                if (value != null || !f.getType().isPrimitive()) f.set(obj, value);
            } catch (Exception ignored) {
                // a field whose value does not fit keeps its default
            }
        }
        return obj;
    }

    private static Object newInstance(Class<?> clazz) throws Exception {
        for (Constructor<?> c : clazz.getDeclaredConstructors()) {
            c.setAccessible(true);
            if (c.getParameterTypes().length == 0) return c.newInstance();
            if (c.getParameterTypes().length == 1 && clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())
                    && c.getParameterTypes()[0] == clazz.getEnclosingClass()) {
                return c.newInstance((Object) null);
            }
        }
        throw new InstantiationException("no usable constructor for " + clazz);
    }

    private static Object convert(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Collection.class.isAssignableFrom(raw)) {
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) list.add(convert(array.opt(i), p.getActualTypeArguments()[0]));
                return list;
            }
            type = raw;
        }
        if (!(type instanceof Class)) return value;
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return value;
        if (c == String.class) return value.toString();
        if (c == int.class || c == Integer.class) return (int) number(value);
        if (c == long.class || c == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : (long) number(value);
        }
        if (c == double.class || c == Double.class) return number(value);
        if (c == float.class || c == Float.class) return (float) number(value);
        if (c == boolean.class || c == Boolean.class) {
            if (value instanceof Boolean) return value;
            if (value instanceof Number) return ((Number) value).intValue() != 0;
            return Boolean.parseBoolean(value.toString().trim());
        }
        if (Collection.class.isAssignableFrom(c)) return convert(value, new ListOf(Object.class));
        JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
        return fromObject(json, c);
    }

    private static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        return Double.parseDouble(value.toString().trim());
    }

    private static Object toJsonValue(Object obj) throws Exception {
        if (obj == null) return null;
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) return obj;
        if (obj instanceof Character) return obj.toString();
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Iterator<?> it = ((Collection<?>) obj).iterator(); it.hasNext(); ) {
                Object v = toJsonValue(it.next());
                array.put(v == null ? JSONObject.NULL : v);
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field f : fields(obj.getClass())) {
            Object v = toJsonValue(f.get(obj));
            if (v != null) json.put(f.getName(), v);
        }
        return json;
    }

    private static class ListOf implements ParameterizedType {
        private final Type element;

        ListOf(Type element) { this.element = element; }

        public Type[] getActualTypeArguments() { return new Type[]{element}; }

        public Type getRawType() { return List.class; }

        public Type getOwnerType() { return null; }
    }
}
