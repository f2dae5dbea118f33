/*
 * Abstract serializable base for value objects that sets and reads properties by name through
 * reflection on setX/getX methods, and copies an object into a fresh instance of its own class
 * with the id cleared. Subclasses supply getId and setId, and clone relies on setId accepting
 * null.
 */
package com.solvovel.kpi.base;

import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.StringUtils;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.log4j.Logger;

/**
 * 所有VO对象应继承的父类，抽出方法用于VO赋值处理
 */
@SuppressWarnings("unchecked")
public abstract class BaseVO implements Serializable {

	/**
	 * Transient, so it is not serialized; readObject recreates it, otherwise a deserialized object
	 * would hold null here.
	 */
	protected transient Logger logger=Logger.getLogger(getClass());

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger=Logger.getLogger(getClass());
	}
	
	private static final long serialVersionUID = -8849360492196633209L;

    /** 
     *<p>
     * 给这个对象中对应key的属性赋值
     * </p> 
     * @param key 属性名
     * @param clz 属性类型
     * @param val 值
     * @throws Exception
     */
    public void invoke(String key, Class<?> clz, Object val) throws Exception {

        // Only the first character is capitalized, so key "name" gives "setName"; an empty key
        // makes substring throw.
        String methodName = "set" + key.substring(0, 1).toUpperCase()
                + key.substring(1);
        Method method = null;
        Object param = val;
        
        // For value types the value is converted with ClassUtils.newInstance, and a setter taking
        // the type from ClassUtils.valueOf is tried before one taking clz.
        if (ClassUtils.isValueType(clz)) {
        	//如果传进来的参数是NUMBER型，这里要转为原数据格式，如int,long等 ，而不是Integer，Long等
            param = ClassUtils.newInstance(clz, val, 0);
            try {
                // getDeclaredMethod sees only methods declared on the runtime class, so a setter
                // inherited from a parent VO is not found.
                method = this.getClass().getDeclaredMethod(methodName,
                        ClassUtils.valueOf((Class<? extends Number>) clz));
            } catch (Exception e) {
                method = this.getClass().getDeclaredMethod(methodName, clz);
            }
        } else if (ClassUtils.isBooleanType(clz)) {
            // Boolean values must arrive as strings, and anything toBoolean cannot read counts as
            // false; an int setter gets 1 or 0, otherwise the boolean goes to a setter taking clz.
            param = StringUtils.toBoolean((String)val,false) ? 1:0;
            try {
                method = this.getClass().getDeclaredMethod(methodName,
                        int.class);
            } catch (Exception e) {
            	param = StringUtils.toBoolean((String)val,false);
                method = this.getClass().getDeclaredMethod(methodName, clz);
            }
        } else
            method = this.getClass().getDeclaredMethod(methodName, clz);

        method.invoke((Object) this, new Object[] { param });
    }

    /** 
    *<p>
    * 从这个对象中通过属性名取得对应域的值
    * </p> 
    * @param key 属性名 
    * @return 属性值
    */
    public Object invoke(String key) throws Exception {
        String methodName = "get" + key.substring(0, 1).toUpperCase()
                + key.substring(1);
        Method method = this.getClass().getDeclaredMethod(methodName);
        return method.invoke((Object) this);

    }
    
    /**
     * 把当前的VO整个复制一份出来
     * @return BaseVO
     */
    public BaseVO clone(){
    	//没有设置关联对象,OK
    	BaseVO newInstance=(BaseVO)ClassUtils.newInstance(this.getClass().getCanonicalName());
    	PropertyUtilsBean pub=new PropertyUtilsBean();
		PropertyDescriptor[] descriptors=pub.getPropertyDescriptors(this);
		for(PropertyDescriptor field:descriptors){
			Object obj=null;
			try{
				// If the getter is missing or throws, obj stays null and the property is skipped
				// below.
				obj=pub.getSimpleProperty(this,field.getName());
			}catch(Exception e){
				//没有getter的属性
				logger.error("Property '"+field.getName()+"' has no mapped getter method");
			}
			// Null values and collections are left as the new instance holds them, so the copy
			// never shares a collection with the original.
			if(obj==null||(obj instanceof Collection)){
				//不能复制集合
				continue;
			}
			try {
				// A failed copy is logged and the loop moves on to the next property.
				BeanUtilsBean.getInstance().copyProperty(newInstance,field.getName(),obj);
			} catch (Exception e) {
				//没有setter的属性
				logger.error("Property '"+field.getName()+"' has no mapped setter method");
			}
		}
		//去掉id
		newInstance.setId(null);
		return newInstance;
    }

    public abstract Serializable getId();

    public abstract void setId(String id);
}
