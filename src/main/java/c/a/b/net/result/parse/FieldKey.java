/*
 * Runtime field annotation naming the key whose value ReflectParser reads with getFieldValue; a
 * RowKey on the same field takes precedence.
 */
package c.a.b.net.result.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {

    String Key() default "";

}
