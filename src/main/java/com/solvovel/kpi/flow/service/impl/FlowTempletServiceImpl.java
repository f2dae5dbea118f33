/*
 * Binds template types and template instances to flows by creating, updating and deleting
 * FlowTemplet records through flowTempletDao. bindTemplet keeps the flow's implicit entry (null
 * templetId) in line with a template class. The id-based bindFlow toggles: an existing record for
 * the template id is removed, otherwise the template is built through the "flowFactory" bean and
 * bound. The ITemplate bindFlow unbinds before creating, whereas bindTemplate creates without
 * unbinding.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.flow.dao.IFlowDao;
import com.solvovel.kpi.flow.dao.IFlowTempletDao;
import com.solvovel.kpi.flow.service.IFlowTempletService;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;

import java.util.Iterator;
import java.util.List;

public class FlowTempletServiceImpl extends BaseService<FlowTemplet> implements IFlowTempletService {

	private IFlowTempletDao flowTempletDao;

	public void setFlowTempletDao(IFlowTempletDao flowTempletDao) {
		this.flowTempletDao = flowTempletDao;
	}

	/**
	 * 实现templet的绑定
	 */
	public void bindTemplet(String templetName, Class templetClass, FlwFlow flow) throws ServiceException {
		try {
			for (Iterator iter = flow.getTempletSet().iterator(); iter.hasNext();) {
				FlowTemplet ft = (FlowTemplet)iter.next();
				if(ft.getTempletId() == null){ //隐含的那个templet
					//检查templet是否真的改变了
					if(ft.getTypeClass().equals(templetClass.getName())){
						//没改变就不保存了
						return;
					}
					
					//改变就更新
					ft.setFlwFlow(flow);
					// getName gives the binary class name, for example Outer$Inner for a nested
					// class, the same form compared above.
					ft.setTypeClass(templetClass.getName());
					ft.setTypeName(templetName);
					flowTempletDao.updateTemplet(ft);
					return;
				}
			}
			
			FlowTemplet ft = new FlowTemplet();
			ft.setFlwFlow(flow);
			ft.setTypeClass(templetClass.getName());
			ft.setTypeName(templetName);
			flowTempletDao.createTemplet(ft);

		}catch(Exception e){
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * 给定的模板ID和模板类型绑定到指定的 FlowID上去,已绑定则解除绑定
	 */
	public void bindFlow(String templateId, Integer templateType, String flowId) {
		// Calling this twice with the same template id first binds and then unbinds.
		FlowTemplet flowTemplet = flowTempletDao.findTemplet(templateId);
		if (flowTemplet == null) {
			FlowFactory flowFactory = (FlowFactory) SpringHelper.getBean("flowFactory");
			// templateType is the key into ITemplate.templateClasses that gives the class name,
			// which is loaded and handed to the factory with the template id.
			ITemplate template = (ITemplate) flowFactory.getObject(ClassUtils.forName(ITemplate.templateClasses.get(templateType)), templateId);
			bindFlow(template, flowId);
		} else {
			unbindFlow(templateId);
		}
	}

	/**
	 * 将模板绑定到指定的FlowID上，先解除该模板原有的绑定
	 */
	public void bindFlow(ITemplate template, String flowId) {
		// Removing first means the record that findTemplet returns for this template id is
		// replaced rather than duplicated.
		unbindFlow(template.getId());
		IFlowDao flowDao = (IFlowDao) SpringHelper.getBean("flowDao");
		FlowTemplet ft = new FlowTemplet();
		ft.setFlwFlow(flowDao.getFlow(flowId));
		ft.setTypeClass(template.getClass().getCanonicalName());
		ft.setTypeName(template.getName());
		ft.setTempletId(template.getId());
		// The record's status is taken from the template's flgUse value.
		ft.setStatus(template.getFlgUse());
		flowTempletDao.createTemplet(ft);
	}
	
	/**
	 * No unbinding happens here, so each call adds another record for the template.
	 */
	public void bindTemplate(ITemplate template, String flowId) {
		IFlowDao flowDao = (IFlowDao) SpringHelper.getBean("flowDao");
		FlowTemplet ft = new FlowTemplet();
		ft.setFlwFlow(flowDao.getFlow(flowId));
		ft.setTypeClass(template.getClass().getCanonicalName());
		ft.setTypeName(template.getName());
		ft.setTempletId(template.getId());
		ft.setStatus(template.getFlgUse());
		flowTempletDao.createTemplet(ft);
	}

	/**
	 * 解除绑定FLOW
	 */
	public void unbindFlow(String templateId) {
		// Does nothing when no record exists for the template id.
		FlowTemplet flowTemplet = flowTempletDao.findTemplet(templateId);
		if (flowTemplet != null) {
			flowTempletDao.deleteTemplet(flowTemplet.getId());
		}
	}

	/**
	 * A DaoException is printed and turned into null, so null means either not found or a failed
	 * lookup.
	 */
	public FlowTemplet findTemplet(String templetId) {
		try {
			return flowTempletDao.findTemplet(templetId);
		} catch (DaoException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void updateFlowTemplet(FlowTemplet ft) throws ServiceException {
		try {
			flowTempletDao.updateTemplet(ft);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e);
		}
	}

	public static void main(String[] args) {
		System.out.print("aa:" + ITemplate.class.getCanonicalName());
		System.out.print("aa:" + ITemplate.class.getName());

	}

	/**
	 * Passes the flow id straight to the DAO and returns its list unchanged.
	 */
	public List<FlowTemplet> getTemplatesByFlowId(String flowId) {
		return flowTempletDao.getTemplatesByFlowId(flowId);
	}
}
