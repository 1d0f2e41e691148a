/*
 * Fills an instance of the configured result class from a RequestPacket by reflection, driven by
 * RowKey and FieldKey annotations on its declared fields. parse reads the Multiline flag and
 * gathers field metadata with collectFields. When the class declares a single List field, it
 * builds one element per packet row and stores the list through the field's setter; otherwise
 * fillFields fills the instance directly. All values go through public methods found by name, so
 * described classes need a no-argument constructor and a getter and setter for every declared
 * field.
 */
package c.a.b.net.result.parse;

import app.trade.packet.RequestPacket;

import c.a.b.net.result.ResultBase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**通过反射实现解析，支持循环数组的解析
 * 用法在继承自 DataResult的类型申明，以反射的方式获取该类型的相关信息.
 * */
public class ReflectParser<R extends DataResult> extends BaseParser {

    /**数据对象的描述类型*/
    public Class clazz;

    /**
     * Metadata for one declared field. At most one of rowKey and fieldKey is set, because a RowKey
     * annotation takes precedence; both stay null for unannotated fields.
     */
    public static class FieldInfo {

        public Field field;
        public FieldKey fieldKey;
        public RowKey rowKey;
        public Method setter;
        public Method getter;
    }

    public ReflectParser(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * The raw argument must be a RequestPacket, or the cast throws ClassCastException; the method
     * returns null when the class declares no fields.
     */
    @Override
    public ResultBase parse(Object raw) throws Exception {

        RequestPacket packet = (RequestPacket) raw;
        // Multiline is not @Inherited, so only an annotation on the class itself counts; without
        // it, multiline stays true.
        boolean multiline = true;
        for (Annotation anno : this.clazz.getAnnotations()) {
            if (anno instanceof Multiline) {
                multiline = ((Multiline) anno).isMultiline();
                break;
            }
        }
        /**支持模板类型的解析*/
        Map<String, FieldInfo> map = collectFields(this.clazz);
        if (!map.isEmpty()) {
            DataResult ret = (DataResult) this.clazz.newInstance();
            FieldInfo listField = null;
            // List mode needs exactly one declared field whose type is exactly List or ArrayList;
            // a second field, or another list type such as LinkedList, falls back to plain
            // filling.
            if(map.size() == 1){
                for(Map.Entry<String, FieldInfo> item : map.entrySet()){
                    /**如果只有一个数据子元素，判断是否是List来统一处理*/
                    if(item.getValue().field.getType() == List.class || item.getValue().field.getType() == ArrayList.class){
                        listField = item.getValue();
                        break;
                    }
                }
            }
            /**开始进行模板数据*/
            if (listField == null || listField.setter ==null) {
                // Plain filling passes index 0, so with multiline on, RowKey fields read the first
                // row.
                ret = (DataResult) fillFields(ret, multiline, 0, map, packet);
            } else {
                Type gt = listField.field.getGenericType();
                // A raw List field has no type argument, so nothing is parsed and ret comes back
                // with the list untouched.
                if (gt instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) gt;
                    Class clzSub = (Class) pt.getActualTypeArguments()[0];
                    Map<String, FieldInfo> list = collectFields(clzSub);
                    List old  = null;
                    if(listField.getter != null){
                        old = (List) listField.getter.invoke(ret);
                    }
                    // A list already returned by the getter is appended to rather than replaced.
                    List target = old == null? new ArrayList() : old;
                    // Builds one element per row: with a getRowCount() of 3, elements are filled
                    // from rows 0, 1 and 2 in order, always by row index, whatever the class's
                    // Multiline flag says.
                    for (int index = 0; index < packet.getRowCount(); ++index) {
                        Object sub = clzSub.newInstance();
                        target.add(fillFields(sub, true, index, list, packet));
                    }
                    /**设置列表字段*/
                    listField.setter.invoke(ret, target);
                }
            }
            return ret;
        }
        return null;
    }

    /**
     * Looks up the public method named set plus the capitalised field name that takes exactly the
     * field's type; a String field price gives setPrice(String). Class.getMethod throws
     * NoSuchMethodException when no such method exists, which fails the whole parse.
     */
    public final Method buildSetter(Class clz, Field field) throws Exception {
        Class[] argsClz = new Class[1];
        argsClz[0] = field.getType();
        // compose method name, set + field name
        String methodName = new StringBuffer("set")
                .append(field.getName().substring(0, 1).toUpperCase())
                .append(field.getName().substring(1)).toString();
        return clz.getMethod(methodName, argsClz);
    }

    /**
     * Same naming rule, with prefix get and no parameters, so a boolean field named done needs
     * getDone rather than isDone.
     */
    public final Method buildGetter(Class clz, Field field) throws Exception {
        String methodName = new StringBuffer("get")
                .append(field.getName().substring(0, 1).toUpperCase())
                .append(field.getName().substring(1)).toString();
        return clz.getMethod(methodName);
    }

    /**取得声明的字段，不包括继承字段
     * fieldKey为固定字段的注解，而rowKey为循环字段的注解
     * */
    public final Map<String, FieldInfo> collectFields(Class clazz) throws Exception {
        // Only fields declared on this class are returned, static ones included, so each needs its
        // own public getter and setter; inherited fields such as dataHolder are skipped.
        Field[] fields = clazz.getDeclaredFields();
        Map<String, FieldInfo> mapFields = new HashMap<String, FieldInfo>();
        for (Field field : fields) {
            field.setAccessible(true);
            /**优先使用rowkey解析，即循环解析*/
            RowKey rowKey = field.getAnnotation(RowKey.class);
            if (rowKey != null) {
                FieldInfo info = new FieldInfo();
                info.rowKey = rowKey;
                info.field = field;
                info.setter = buildSetter(clazz, field);
                info.getter = buildGetter(clazz, field);

                // Keyed by field name, so the map size equals the number of declared fields, which
                // parse relies on for its single-field check.
                mapFields.put(field.getName(), info);
            } else {
                FieldKey fieldKey = field.getAnnotation(FieldKey.class);
                FieldInfo info = new FieldInfo();
                info.fieldKey = fieldKey;
                info.field = field;
                info.setter = buildSetter(clazz, field);
                info.getter = buildGetter(clazz, field);
                mapFields.put(field.getName(), info);
            }
        }
        return mapFields;
    }

    /**填写字段*/
    public final Object fillFields(Object ret, boolean multiline, int index,
                              Map<String, FieldInfo> mapFields, RequestPacket packet) throws Exception {

        // HashMap order is unspecified, so setters must not depend on being called in any
        // particular order.
        for (Map.Entry<String, FieldInfo> entries : mapFields.entrySet()) {
            FieldInfo info = entries.getValue();
            if (info.setter == null) {
                continue;
            }
            // Fields with neither annotation still have their setter called, with this initial
            // value.
            String key = "";
            // With multiline off, a RowKey field reads a single value through getValue instead of
            // the value at row index.
            if (info.rowKey != null) {
                if (multiline) {
                    key = packet.getRowValue(index, info.rowKey.Key());
                } else {
                    key = packet.getValue(info.rowKey.Key());
                }
            } else if (info.fieldKey != null) {
                key = packet.getFieldValue(info.fieldKey.Key());
            }
            // The value passed is always a String, so every setter reached here must accept one;
            // otherwise Method.invoke throws IllegalArgumentException.
            info.setter.invoke(ret, key);
        }

        // Returns the same object it was given, now filled.
        return ret;
    }


}
