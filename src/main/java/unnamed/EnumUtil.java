/*
 * Returns the constant of the given enum class whose name matches exactly.
 */
package unnamed;

public class EnumUtil{
    public static Object parseEnum(Class<? extends Enum<?>> enumClass, String value){
        return Enum.valueOf((Class)enumClass, value);
    }
}
