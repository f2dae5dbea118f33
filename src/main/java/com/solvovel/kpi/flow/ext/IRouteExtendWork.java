/*
 * Contract for a unit of work that takes named parameters, runs, and has a reverse operation.
 */
package com.solvovel.kpi.flow.ext;

public interface IRouteExtendWork {
	
	void addParas(String name,Object value);
	
	void work()throws ExtWorkException;
	
	public void reverseWork() throws ExtWorkException ;

}
