package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RouteApp extends BaseVO
{
	private String id;

	private FlwRoute route = null;

	private RouteAppDictionary appDictionary = null;

	private int flgBatch;
	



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
