/*
 * Route extension that implements IRouteExtendWork by delegation. work and reverseWork each build
 * a fresh instance of the class named by appDictionary's id, copy the collected parameters into it
 * and forward the call. appDictionary must be set before either call. Parameters added after a
 * call reach only later builds.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.ext.ExtWorkException;
import com.solvovel.kpi.flow.ext.IRouteExtendWork;
import com.solvovel.kpi.util.ClassUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由上的扩展应用：提交经过该路由时执行应用字典(appDictionary，其ID为 IRouteExtendWork 实现类名)所指的扩展工作
 */
public class RouteApp extends BaseVO implements IRouteExtendWork
{
	private String id;

	private FlwRoute route = null;

	private RouteAppDictionary appDictionary = null;

	private int flgBatch;
	
	/**
	 * Parameters passed on to each built worker. Calling addParas with an existing name replaces
	 * the earlier value.
	 */
	private Map<String, Object> paras = new HashMap<String, Object>();

	public void addParas(String name, Object value)
	{
		paras.put(name, value);
	}

	public void work() throws ExtWorkException
	{
		build().work();
	}

	public void reverseWork() throws ExtWorkException
	{
		build().reverseWork();
	}

	private IRouteExtendWork build()
	{
		// A new instance is made per call, so work and reverseWork run on separate objects and
		// share only what paras carries.
		IRouteExtendWork work = (IRouteExtendWork) ClassUtils.newInstance(appDictionary.getId());
		for (Map.Entry<String, Object> e : paras.entrySet())
		{
			work.addParas(e.getKey(), e.getValue());
		}
		return work;
	}



	public FlwRoute getRoute()
	{
		return route;
	}

	public void setRoute(FlwRoute route)
	{
		this.route = route;
	}

	public RouteAppDictionary getAppDictionary()
	{
		return appDictionary;
	}

	public void setAppDictionary(RouteAppDictionary appDictionary)
	{
		this.appDictionary = appDictionary;
	}

	public int getFlgBatch()
	{
		return flgBatch;
	}

	public void setFlgBatch(int flgBatch)
	{
		this.flgBatch = flgBatch;
	}

	/**
	 * Equality and hashing use only id and flgBatch. route, appDictionary and paras are ignored.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof RouteApp))
		{
			return false;
		}
		RouteApp app = (RouteApp) object;
		return new EqualsBuilder().append(id, app.id).append(flgBatch,
				app.flgBatch).isEquals();
	}

	public int hashCode()
	{
		return new HashCodeBuilder(-426830461, 631494429).append(id).append(
				flgBatch).toHashCode();
	}

	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", id).append("flgBatch", flgBatch).toString();
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
}
