package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 一个为[ReadWriteProperty]的实现，提供在属性值设置前后的钩子方法。
 */
public abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value = initialValue

    /**
     * 对属性值进行自定义属性访问器时，将调用此方法。
     *
     * 默认实现返回保存的值。
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    /**
     * 在属性值更改之前触发的回调。
     *
     * @param property 已更改的属性的描述。
     * @param oldValue 该属性的旧值。
     * @param newValue 该属性的新值。
     * @return `true` 如果对象应该被赋值为新值，
     * 如果无法赋值，则 `false`。
     */
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * 在属性值更改之后触发的回调。
     *
     * @param property 已更改的属性的描述。
     * @param oldValue 该属性的旧值。
     * @param newValue 该属性的新值。
     */
    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}
}
