/*
 * Fills a bean's properties by reflection from a request-style map of property names to String
 * arrays. Keys with a prefix before a space or '!' are first renamed to the part after it. Then
 * each public one-argument setter named "set" plus an uppercase letter is matched to its
 * lower-camel key. The first string is converted through the parameter type's valueOf(String), the
 * old value is read through a get or is getter, and the setter is called. The overload with a
 * field list filters the map before delegating, and copy hands off to Apache Commons BeanUtils.
 */
package com.solvovel.kpi.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class BeanUtils {

	/**
	 * Raised when a valueOf conversion throws; keeps the target type, property name and raw text,
	 * with the thrown exception as cause.
	 */
	public static class InputException extends RuntimeException
	{
		private static final long serialVersionUID = 1103882142410866936L;
		
		Class type;
		String name;
		String value;
		public InputException(Class type, String name, String value, Throwable ex)
		{
			super("输入项?" + name + "”错误！" + value + "”不是?" + type.getName() + "”格", ex);
			this.type = type;
			this.name = name;
			this.value = value;
		}
		public Class getType()
		{
			return type;
		}
		public String getName()
		{
			return name;
		}
		public String getValue()
		{
			return value;
		}
	}

	/**
	 * Values must be String keys mapped to String[], otherwise the casts below throw
	 * ClassCastException. The result is sorted by property name and maps each set property to [old
	 * value, input string].
	 */
	public static Map<String, List<Object>> setProperties(Object obj, Map values) throws InputException {

		String name, v;
		Method setter, getter;
		Object value, vOld;
		Class type;
		String[] vs;

		if (obj == null || values == null || values.isEmpty())
			return Collections.emptyMap();

		// 转换成可修改的Map
		values = new LinkedHashMap(values);

		// 将参数表单中的“类型 属性名”的值找出来
		Iterator itr = new HashSet(values.keySet()).iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			int k = key.indexOf(' ');
			if (k < 0)
				k = key.indexOf('!');
			if (k < 0)
				continue;
			Object val = values.get(key);
			values.remove(key);
			values.put(key.substring(k + 1), val);
		}

		Map result = new TreeMap();
		Method[] methods = obj.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			setter = methods[i];

			Class[] paramTypes = setter.getParameterTypes();
			// set属性方法必须只有一个参数?
			if (paramTypes.length != 1)
				continue;

			// 必须是一般类型
			type = paramTypes[0];
                        System.out.print(setter + "," + type + "," + type.isArray());
			if (type.isArray())
				continue;

			// 如果是基本类型，转换为包装类型
			// 注意：基本类型的名字如：boolean，在后面getMethod时要转换为：Boolean
			if (type == Date.class)	{
			}
			else if (type == java.sql.Date.class) {
			}
			else if (type == boolean.class) {
				// Primitives are swapped for wrappers so valueOf(String) can be found. Character
				// has no such method, so a char setter gets null and the invoke fails with
				// IllegalArgumentException, skipping it.
				type = Boolean.class;
			}
			else if (type == byte.class) {
				type = Byte.class;
			}
			else if (type == short.class) {
				type = Short.class;
			}
			else if (type == int.class) {
				type = Integer.class;
			}
			else if (type == long.class) {
				type = Long.class;
			}
			else if (type == float.class) {
				type = Float.class;
			}
			else if (type == double.class) {
				type = Double.class;
			}
			else if (type == char.class) {
				type = Character.class;
			}

			// 属性名（小写字母开头）
			name = setter.getName().replaceFirst("^set([A-Z][A-Za-z0-9_]*)$|.*", "$1");
			if (name.length() < 1)
				continue;

			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			vs = (String[]) values.get(name);
			if (vs == null || vs.length < 1)
				continue;

			v = vs[0];

			// 数据类?
			if (type == String.class)
				value = v;
			else {
				// 无法转换时以null设置
				value = null;
				try {
					// 找?typ.valueOf(v); 如：Boolean.valueOf("true");
					if (type == Boolean.class && "on".equals(v))
						v = "true";
					Method valueOf = type.getMethod("valueOf", new Class[] { String.class });
					Object tmp = Modifier.isStatic(valueOf.getModifiers()) ? null : type.newInstance();
					// Empty or missing text becomes "0" for Number types and "false" for Boolean;
					// for other types it stays null and value is set to null.
					if (v == null || v.length() == 0)
						v = Number.class.isAssignableFrom(type) ? "0" : Boolean.class.isAssignableFrom(type) ? "false"
								: null;
					value = v == null ? null : valueOf.invoke(tmp, new Object[] { v });
				} catch (java.lang.NoSuchMethodException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
					// Bad text such as Integer.valueOf("abc") surfaces as InputException, while
					// lookup or instantiation failures just leave value null.
					throw new InputException(type, name, v, e.getTargetException());
				} catch (InstantiationException e) {
				}
			}

			try {
				// 根据set方法找寻get方法，得到set方法之前的旧?
				vOld = null;
				getter = null;
				try {
					// Looks for getX first, then isX; with neither, the old value is recorded as
					// "[NoGetter]".
					getter = obj.getClass().getMethod(setter.getName().replaceFirst("^set", "get"), null);	
				} catch (NoSuchMethodException ex) {
					try {
						getter = obj.getClass().getMethod(setter.getName().replaceFirst("^set", "is"), null);
					}catch (NoSuchMethodException ex2) {
						vOld = "[NoGetter]";
					}
				}
				
				if (getter != null) {
					try { vOld = getter.invoke(obj, null); }
					catch (Exception ex) { vOld = ex.toString(); }
				}				

				// 根据set方法设置属?
				setter.invoke(obj, value);
				// v here is the text after any "on" or empty-input defaulting, not always the raw
				// input.
				result.put(name, Arrays.asList(vOld, v));
			} catch (IllegalAccessException e) {
				// A property whose setter rejects the value is skipped and gets no result entry.
				continue;
			} catch (InvocationTargetException e) {
				continue;
			} catch (IllegalArgumentException e) {
				continue;
			}
		}

		return result;
	}
	
	public static Map setProperties(Object obj, Map values, String fields) {

		if (fields == null || fields.trim().length() <= 0)
			return setProperties(obj, values);

		// "!a,b" removes a and b from a copy of values; "a,b" keeps only a and b, and a listed
		// name absent from values maps to null and is then skipped.
		boolean exclude = fields.startsWith("!");
		Map values2 = exclude ? new HashMap(values) : new HashMap();
		StringTokenizer st = new StringTokenizer(fields, "!,");
		while (st.hasMoreTokens()) {
			String field = st.nextToken();
			if (exclude)
				values2.remove(field);
			else
				values2.put(field, values.get(field));
		}
		values = values2;
		return setProperties(obj, values);
	}

	/** 将对象orig的值copy到对象dest?
	 *  如果dest和orig的类不相?
	 *  则：orig中必须要有相应的get属?
	 *      dest中必须要有相应的set属?
	 * @param dest
	 * @param orig
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static void copy(Object dest, Object orig) throws IllegalAccessException, InvocationTargetException
  	{
		// Property matching and type conversion here are done entirely by the Commons library.
		org.apache.commons.beanutils.BeanUtils.copyProperties(dest, orig);
	}

}
