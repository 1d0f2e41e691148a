/*
 * Runtime class annotation read by ReflectParser.parse; isMultiline false makes RowKey fields read
 * a single value instead of a row-indexed one, except in list element classes.
 */
package c.a.b.net.result.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来判断声明该注解的类型是否包含循环数据，如果没有声明，默认是包含
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Multiline {

    boolean isMultiline() default true;
}
