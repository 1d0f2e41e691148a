/*
 * Runtime field annotation naming the key that ReflectParser reads per row with getRowValue, or
 * once with getValue when not multiline.
 */
package c.a.b.net.result.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**循环数据行的key
 * 使用在声明解析类型中，申明需要解析的数据字段，取出K_V的key信息
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RowKey {
    String Key() default "";

}
