/*
 * Value object for one entry of a batch-launch log, recording the batch, flow and bo name an
 * outcome refers to, a message and a status flag. The org unit of the logged object is resolved on
 * demand from boDelegate and boDelegateType through OrgHelper. getAddressInfo then formats that
 * result with AddressHelper.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.util.AddressHelper;

/**
 * 批量发起日志
 *
 */
public class RecBatchLog extends BaseVO 
{

	private static final long serialVersionUID = -3895062303404073681L;

	/*成功状态*/
	public static final int SUCCESS_STATUS = 1;
	
	/*失败状态*/
	public static final int FAIL_STATUS = 0;


	private String id;

	private String batchId;
	
	private String recFlowId;
	
	private String boName;

	//对象id
	private String boDelegate; 
	
	//对象类型
	private int boDelegateType; 

	//错误记录
	private String logContent; 
	
	//状态(0:表示失败)
	private int flgStatus;

	public RecBatchLog()
	{
		
	}
	
	/**
	 * Leaves flgStatus at its default 0, which equals FAIL_STATUS. Use the seven-argument form to
	 * record SUCCESS_STATUS.
	 */
	public RecBatchLog(String batchId,String recFlowId,String boName, String boDelegate,
			int boDelegateType,String logContent)
	{
		this.batchId = batchId;
		this.recFlowId = recFlowId;
		this.boName = boName;
		this.boDelegate = boDelegate;
		this.boDelegateType = boDelegateType;
		this.logContent = logContent;
	}

	
	public RecBatchLog(String batchId,String recFlowId,String boName, String boDelegate,
			int boDelegateType,String logContent,int flgStatus)
	{
		this.batchId = batchId;
		this.boName = boName;
		this.recFlowId = recFlowId;
		this.boDelegate = boDelegate;
		this.boDelegateType = boDelegateType;
		this.logContent = logContent;
		this.flgStatus = flgStatus;
	}
	
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getBoDelegate() {
		return boDelegate;
	}

	public void setBoDelegate(String boDelegate) {
		this.boDelegate = boDelegate;
	}

	public int getBoDelegateType() {
		return boDelegateType;
	}

	public void setBoDelegateType(int boDelegateType) {
		this.boDelegateType = boDelegateType;
	}

	public String getBoName() {
		return boName;
	}
	public void setBoName(String boName) {
		this.boName = boName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogContent() {
		return logContent;
	}
	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	/**
	 * Returns null when boDelegate is null. Otherwise it asks OrgHelper on every call with no
	 * caching, so each getAddressInfo call repeats the lookup.
	 */
	public OrgVo getOrgVo()
	{
		OrgVo org = null;
		if ( this.boDelegate != null)
		{
			org = OrgHelper.getOrgObjectByIdType(this.boDelegate,this.boDelegateType);
		}
		return org;
	}

	public int getFlgStatus() {
		return flgStatus;
	}

	public void setFlgStatus(int flgStatus) {
		this.flgStatus = flgStatus;
	}
	
	public String getAddressInfo()
	{
		// Passes getOrgVo's result straight through, and that result is null whenever boDelegate
		// is null.
		return AddressHelper.parse(getOrgVo());
	}

	public String getRecFlowId() {
		return recFlowId;
	}

	public void setRecFlowId(String recFlowId) {
		this.recFlowId = recFlowId;
	}
	
	
}
