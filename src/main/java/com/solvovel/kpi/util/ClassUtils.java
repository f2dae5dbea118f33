/*
 * Loads classes by name and converts between Java's boxed and primitive number and boolean types.
 * forName and newInstance(String) load and build objects reflectively. valueOf, isValueType and
 * isBooleanType classify a Class by its canonical name. newInstance(Class, Object, Object) parses
 * a value into the matching wrapper and falls back to a given default.
 */
package com.solvovel.kpi.util;

public class ClassUtils {
	
	/**
     * 根据类的名称，返回Class的实例
     * 
     * @param className
     * @return
     */
    public static Class<?> forName(String className) {
        // The thread's context class loader is preferred, and this class's own loader is used when
        // the thread has none.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();

        if (cl == null) {
            cl = ClassUtils.class.getClassLoader();
        }

        try {
        	String boClassStr = className;
        	// Everything from the first "$" onward is dropped when it is not the first character,
        	// so "a.B$C" loads "a.B"; the class is also initialized.
        	if(className.indexOf("$")>0){
        		boClassStr =  className.substring(0, className.indexOf("$"));
        	}
            return Class.forName(boClassStr, true, cl);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    public static Object newInstance(String className){
    	try {
			// The name is trimmed and the no-argument constructor is called; instantiation and
			// access failures print a stack trace and give null.
			return forName(className.trim()).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * Maps Integer, Double, Float and Boolean to their primitives and back again, so Integer.class
     * gives int.class; any other class gives null.
     */
    public static Class<?> valueOf(Class<?> c){
    	if(c.getCanonicalName().equals("java.lang.Integer")){
    		return int.class;
    	}else if(c.getCanonicalName().equals("java.lang.Double")){
    		return double.class;
    	}else if(c.getCanonicalName().equals("java.lang.Float")){
    		return float.class;
    	}else if(c.getCanonicalName().equals("java.lang.Boolean")){
    		return boolean.class;
    	}else if(c.getCanonicalName().equals("float")){
    		return Float.class;
    	}else if(c.getCanonicalName().equals("double")){
    		return Double.class;
    	}else if(c.getCanonicalName().equals("int")){
    		return Integer.class;
    	}else if(c.getCanonicalName().equals("boolean")){
    		return Boolean.class;
    	}
    	return null;
    }

    public static Object newInstance(Class<?> c,Object value,Object defaultValue){
    	try{
	    	// The value's toString() is parsed; any exception inside the try, including a null
	    	// value, returns defaultValue, as do types not listed here.
	    	if(c.getCanonicalName().equals("java.lang.Integer")  || c.getCanonicalName().equals("int")){
	    		return Integer.valueOf(value.toString());
	    	}else if(c.getCanonicalName().equals("java.lang.Double") || c.getCanonicalName().equals("double")){
	    		return Double.valueOf(value.toString());
	    	}else if(c.getCanonicalName().equals("java.lang.Float") || c.getCanonicalName().equals("float")){
	    		return Float.valueOf(value.toString());
	    	}else if(c.getCanonicalName().equals("java.lang.Boolean") || c.getCanonicalName().equals("boolean")){
	    		return StringUtils.toBoolean(value.toString(), false);
	    	}
    	}catch(Exception e){
    		return defaultValue;
    	}
    	return defaultValue;
    }
    
    public static boolean isValueType(Class<?> c){
    	// Boolean types are not included here; isBooleanType tests for them separately.
    	if(c.getCanonicalName().equals("java.lang.Integer") || c.getCanonicalName().equals("java.lang.Double") || c.getCanonicalName().equals("java.lang.Float") || c.getCanonicalName().equals("double") || c.getCanonicalName().equals("float") || c.getCanonicalName().equals("int") ){
    		return true;
    	}
    	return false;
    }
    
    public static boolean isBooleanType(Class<?> c){
    	if(c.getCanonicalName().equals("boolean") || c.getCanonicalName().equals("java.lang.Boolean")){
    		return true;
    	}
    	return false;
    }

    public static void main(String[] args){
      new Integer(0);
      Class<?> c = Integer.class;
      // Prints "====int", because Integer maps to its primitive type.
      System.out.print("===="+valueOf(c).getCanonicalName());
  }
}
