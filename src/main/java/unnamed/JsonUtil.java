/*
 * Reads a named member of any object by reflection and turns it into a JSONObject; parseValue only
 * forwards to parse. Reflection errors other than a missing method or field are thrown to the
 * caller.
 */
package unnamed;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 从 SDK 的广告对象里按名字取出竞价素材（JSON）：先找同名无参方法，再找同名字段（含父类）。
 * 取到 JSONObject 原样交回，取到字符串按 JSON 解析；取不到为 null。
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static Object parse(String name, Object target) throws Throwable {
        if (target == null || name == null || name.isEmpty()) return null;
        Object value = null;
        // The loop walks from the runtime class up the superclass chain until a value is found, so
        // a member that returns or holds null lets the search go on to the superclasses.
        for (Class<?> c = target.getClass(); c != null && value == null; c = c.getSuperclass()) {
            try {
                // On each class a no-argument method is tried first, and a field of the same name
                // is read only when that class declares no such method; setAccessible lets private
                // members be read too.
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                value = m.invoke(target);
            } catch (NoSuchMethodException e) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    value = f.get(target);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        if (value instanceof JSONObject) return value;
        // A string is parsed as JSON, and text that is not a JSON object throws JSONException; any
        // other type, or no value at all, gives null.
        if (value instanceof String) return new JSONObject((String) value);
        return null;
    }

    public static Object parseValue(String name, Object target) throws Throwable {
        return parse(name, target);
    }
}
