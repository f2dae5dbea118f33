/*
 * Holds the metadata for one data field: its code and name, a default value, optional return and
 * parameter types, display and edit flags with their extension types, display order and width,
 * front-end style, a validation function and whether input is required. Instances are plain
 * mutable beans filled through setters. compareTo orders them by priority, so sorting a list of
 * fields puts them in display order.
 */
package com.solvovel.kpi.base;

public class Field implements Comparable<Field>{
	/** 字段代码  */
	private String code;
	
	/** 字段名称  */
	private String name;
	
	/** 默认值 */
	private Object defaultValue;
	
	/** 
	 * 返回类型
	 * 默认   null 
	 * */
	private Class<?> returnValueType;
	/** 
	 * 参数类型 
	 * 默认   null 
	 * */
	private Class<?>[] paramValueType;;
	
	/** 字段描述信息  */
	private String describe;
	
	/** 是否显示  */
	private boolean isShow;
	
	/** 是否可以编辑  */
	private boolean isEdit;

	/** 显示的扩展类型  */
	private int showExtType;
	
	/** 编辑的扩展类型  */
	private int editExtType;
	
	/** 显示优先级  */
	private int priority;
	
	/** 显示宽度  */
	private int showWidth;
	
	/** 前端样式类型 */
	private String styleName;
	
	/** 验证函数 */
	private String validateCheck;
	
	/** 是否必须录入  */
	private boolean required;
	
	public Field() {
		super();
	}
	/**
	 * Sets only code and name. The booleans stay false, the int settings stay 0 and the other
	 * references stay null until their setters are called.
	 */
	public Field(String code, String name){
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	 
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public int getShowExtType() {
		return showExtType;
	}

	public void setShowExtType(int showExtType) {
		this.showExtType = showExtType;
	}
 
	 
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getEditExtType() {
		return editExtType;
	}

	public void setEditExtType(int editExtType) {
		this.editExtType = editExtType;
	}

	 
	/**
	 * Orders fields ascending by priority. A field with priority 2 compared with one of priority 5
	 * returns -3, so the lower number sorts first. Equal priorities return 0 whatever the code or
	 * name.
	 */
	@Override
	public int compareTo(Field arg0) {
		return this.priority - arg0.getPriority();
	}

	public int getShowWidth() {
		return showWidth;
	}

	public void setShowWidth(int showWidth) {
		this.showWidth = showWidth;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getValidateCheck() {
		return validateCheck;
	}

	public void setValidateCheck(String validateCheck) {
		this.validateCheck = validateCheck;
	} 

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public Class<?> getReturnValueType() {
		return returnValueType;
	}

	public void setReturnValueType(Class<?> returnValueType) {
		this.returnValueType = returnValueType;
	}	
	
	public Class<?>[] getParamValueType() {
		return paramValueType;
	}
	/**
	 * Stores the array reference as passed, so later changes the caller makes to that array show
	 * through getParamValueType.
	 */
	public void setParamValueType(Class<?>[] paramValueType) {
		this.paramValueType = paramValueType;
	}
}
