/*
 * Exception type declared by IRouteExtendWork.work and reverseWork; each constructor only forwards
 * its arguments to FlowException.
 */
package com.solvovel.kpi.flow.ext;

import com.solvovel.kpi.flow.FlowException;

public class ExtWorkException extends FlowException{

	private static final long serialVersionUID = 7917928229838794147L;
	
	public ExtWorkException(){
		super();
	}

	public ExtWorkException(String s) {
		super(s);
	}
	
	public ExtWorkException(Throwable cause){
		super(cause);
	}

	public ExtWorkException(String s, Throwable cause) {
		super(s, cause);
	}
}
