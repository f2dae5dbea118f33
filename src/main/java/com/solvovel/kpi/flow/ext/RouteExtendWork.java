/*
 * Base class whose addParas and reverseWork do nothing, leaving only work for subclasses to
 * implement.
 */
package com.solvovel.kpi.flow.ext;

public abstract class RouteExtendWork implements IRouteExtendWork {

	public void addParas(String name,Object value){
		
	}
	
	public abstract void work()throws ExtWorkException;
	
	public void reverseWork()throws ExtWorkException{
		
	}
	
	
}
