/*
 * Value object for one flow record inside a RecBatch. It holds the flow code and name, the bo and
 * delegate it concerns, its node records, and an optional parent node that started it. containNode
 * and getLastRecNode search recNodeSet. getFlow lazily loads the flow definition for flowCode from
 * the Spring bean flowService and caches it in the instance. Records support logical deletion
 * through flgDeleted and are ordered by createDate, which defaults to the moment of construction.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.flow.Constant;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.system.SpringHelper;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RecFlow extends BaseVO implements Comparable<RecFlow>,LogicDelete
{

	private static final long serialVersionUID = 6741491688655402102L;

	private String id;

	private RecBatch recBatch = null;

	private String groupId;

	private String flowCode;

	private String flowName;

	private String boId;

	private String boName;

	private String boClass;

	private String boDelegateId;

	private String boDelegateName;

	private int boDelegateType;

	/**
	 * Defaults to construction time, so compareTo has a value even for objects built with the
	 * no-argument constructor. It also feeds equals and hashCode.
	 */
	private Date createDate = new Date();

	private Date archiveDate;
	
	private int flgDeleted = 0;
	
	private int status = 1;
	
	private String busiType;
	
	private Set<RecNode> recNodeSet = new HashSet<RecNode>();
	
	/**
	 * 父流程的环节实例(子流程、自由流程由该环节发起)
	 */
	private RecNode parentRecNode;

	public RecNode getParentRecNode() {
		return parentRecNode;
	}

	public void setParentRecNode(RecNode parentRecNode) {
		this.parentRecNode = parentRecNode;
	}

	public Set<RecNode> getRecNodeSet() {
		return recNodeSet;
	}


	public void setRecNodeSet(Set<RecNode> nodeSet) {
		this.recNodeSet = nodeSet;
	}


	public RecFlow()
	{
		super();
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public RecBatch getRecBatch()
	{
		return recBatch;
	}

	public void setRecBatch(RecBatch recBatch)
	{
		this.recBatch = recBatch;
	}

	public String getFlowCode()
	{
		return flowCode;
	}

	public void setFlowCode(String flowCode)
	{
		this.flowCode = flowCode;
	}

	public String getFlowName()
	{
		return flowName;
	}

	public void setFlowName(String flowName)
	{
		this.flowName = flowName;
	}

	/**
	 * Equal when id, flowCode, flowName, createDate and archiveDate all match. hashCode uses the
	 * same fields, so changing any of them while the flow sits in a hash-based set such as
	 * RecBatch's recFlowSet leaves it unreachable by contains or remove.
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof RecFlow))
		{
			return false;
		}
		RecFlow flow = (RecFlow) object;
		return new EqualsBuilder().append(id, flow.id).append(flowCode,
				flow.flowCode).append(flowName, flow.flowName).append(
				createDate, flow.createDate).append(archiveDate,
				flow.archiveDate).isEquals();
	}

	public int hashCode()
	{
		return new HashCodeBuilder(-426830461, 631494429).append(id).append(
				flowCode).append(flowName).append(createDate).append(
				archiveDate).toHashCode();
	}

	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", id).append("flowCode", flowCode).append(
						"flowName", flowName).append("genDate", createDate)
				.append("archiveDate", archiveDate).toString();
	}

	/**
	 * Orders flows by createDate. A null argument returns 0 instead of throwing.
	 */
	public int compareTo(RecFlow o)
	{
		if (o == null || !(o instanceof RecFlow))
		{
			return 0;
		}
		return createDate.compareTo(o.createDate);
	}

	public String getBoClass()
	{
		return boClass;
	}

	public void setBoClass(String boClass)
	{
		this.boClass = boClass;
	}

	public String getBoId()
	{
		return boId;
	}

	public void setBoId(String boId)
	{
		this.boId = boId;
	}

	/**
	 * Scans the nodes and returns the first whose getToNode equals nodeCode, or null when none
	 * does. With several matches, the result depends on the set's iteration order.
	 */
	public RecNode containNode(String nodeCode)
	{
		for(Iterator<RecNode> iter = getRecNodeSet().iterator();iter.hasNext();)
		{
			RecNode recNode = iter.next();
			if(recNode.getToNode().equals(nodeCode))
			{
				return recNode;
			}
		}
		return null;
	}


	public int getFlgDeleted()
	{
		return flgDeleted;
	}


	public void setFlgDeleted(int flgDeleted)
	{
		this.flgDeleted = flgDeleted;
	}
	


	private FlwFlow flow;
	
	/**
	 * Loads the definition only when nothing is cached and flowCode is set. A null result from
	 * getFlow is not cached, so the next call asks the service again.
	 */
	public FlwFlow getFlow()
	{
		if(flow == null&&flowCode!=null)
		{
			IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
			flow = flowService.getFlow(flowCode);
		}
		return flow;
	}


	public String getGroupId() {
		return groupId;
	}


	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}


	public Date getArchiveDate()
	{
		return archiveDate;
	}

	public void setArchiveDate(Date archiveDate)
	{
		this.archiveDate = archiveDate;
	}


	public int getStatus()
	{
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getBusiType() {
		return busiType;
	}


	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}


	public Date getCreateDate() {
		return createDate;
	}


	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the first element the set's iterator yields, or null when the set is empty. With the
	 * default HashSet, which element comes first follows hash order.
	 */
	public RecNode getLastRecNode()
	{
		if(!getRecNodeSet().isEmpty())
		{
			return getRecNodeSet().iterator().next();
		}
		return null;
	}


	public String getBoName() {
		return boName;
	}


	public void setBoName(String boName) {
		this.boName = boName;
	}


	public String getBoDelegateId() {
		return boDelegateId;
	}


	public void setBoDelegateId(String boDelegateId) {
		this.boDelegateId = boDelegateId;
	}


	public String getBoDelegateName() {
		return boDelegateName;
	}


	public void setBoDelegateName(String boDelegateName) {
		this.boDelegateName = boDelegateName;
	}


	public int getBoDelegateType() {
		return boDelegateType;
	}


	public void setBoDelegateType(int boDelegateType) {
		this.boDelegateType = boDelegateType;
	}
	
	/**
	 * Maps status, which is 1 by default, through Constant.businessMaps.
	 */
	public String getStatusDesc()
	{
		return Constant.businessMaps.get(this.getStatus());
	}
	
}
