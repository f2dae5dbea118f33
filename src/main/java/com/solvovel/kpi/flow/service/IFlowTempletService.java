/*
 * Declares FlowTemplet storage over the base service. It also binds flows to templates by
 * ITemplate instance, by template type and id, or by class, and unbindFlow needs only a flow id.
 */
package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;

import java.util.List;

/**
 * 流程模板Service
 * **/
public interface IFlowTempletService extends IBaseService<FlowTemplet> {

	/**
	 * Takes the template as a Class object rather than an instance, together with both the flow id
	 * and the FlwFlow, and may throw ServiceException.
	 */
	public void bindTemplet(String flwFlowId, Class<ITemplate> templetClz, FlwFlow flow) throws ServiceException;
	
	public FlowTemplet findTemplet(String id);
	
	public void updateFlowTemplet(FlowTemplet flowTemplet) throws ServiceException;

    public void bindFlow(ITemplate flowTemplateW, String flowId);

	public void bindFlow(String flowId, Integer templetType, String templetId);
	
	public void unbindFlow(String flowId);
	
	public List<FlowTemplet> getTemplatesByFlowId(String parseInt);

	public void bindTemplate(ITemplate iTemplate,String templetId);
}
