/*
 * Abstract Struts ActionForm that adds no members of its own.
 */
package com.solvovel.kpi.base;

import org.apache.struts.action.ActionForm;

public abstract class BaseForm extends ActionForm {
	
	
}
