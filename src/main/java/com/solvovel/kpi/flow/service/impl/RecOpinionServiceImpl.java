/*
 * Stores and lists review opinions (RecOpinion) tied to a business resource and a flow node
 * record. The RecOpinion-based create methods expect nodeId to hold a node code on entry and
 * replace it with the id of the RecNode of the resource's flow instance at that node before
 * saving. The WorklistItem form copies the node record id, handler and node name straight from the
 * worklist item and stamps the current date. recFlowService is fetched from SpringHelper on each
 * call.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.dao.IRecOpinionDao;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRecOpinionService;
import com.solvovel.kpi.flow.valueobject.RecOpinion;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.DateUtils;

import java.util.List;

public class RecOpinionServiceImpl extends BaseService<RecOpinion> implements IRecOpinionService {

	private IRecOpinionDao recOpinionDao;

	public void setRecOpinionDao(IRecOpinionDao recOpinionDao) {
		super.setBaseDao(recOpinionDao);
		this.recOpinionDao = recOpinionDao;
	}

	public List<RecOpinion> listOpinionsByNodeId(String resourceId,
			String nodeId) {
		return this.recOpinionDao.listOpinionsByNodeId(resourceId, nodeId);
	}

	public List<RecOpinion> listOpinionsByResourceId(String resourceId) {
		return this.recOpinionDao.listOpinionsByResourceId(resourceId);
	}

	public List<RecOpinion> listOpinionsByResourceIds(String resourceIds) {
		return this.recOpinionDao.listOpinionsByResourceIds(resourceIds);
	}

	public void createOpinion(RecOpinion opinion) {
		IRecFlowService recFlowService = (IRecFlowService) SpringHelper
				.getBean("recFlowService");
		// The resource id is taken as a bo id to find its flow instance, then the node record for
		// the given node code in that instance supplies the id that replaces nodeId.
		opinion.setNodeId(recFlowService.getRecNode(opinion.getNodeId(),
				recFlowService.getRecFlowForBoId(opinion.getResourceId()).getId()).getId());
		this.recOpinionDao.create(opinion);
	}

	public void createOpinions(List<RecOpinion> list) {
		// A null list does nothing; otherwise each opinion gets the same nodeId translation before
		// it is saved.
		if (list != null) {
			IRecFlowService recFlowService = (IRecFlowService) SpringHelper.getBean("recFlowService");
			for(RecOpinion o : list) {
				o.setNodeId(recFlowService.getRecNode(o.getNodeId(),
						recFlowService.getRecFlowForBoId(o.getResourceId()).getId()).getId());
				this.recOpinionDao.create(o);
			}
		}
	}

	public void createOpinion(WorklistItem worklistItem, String opinion) {
		RecOpinion o = new RecOpinion();
		o.setResourceId(worklistItem.getBoId());
		o.setNodeId(worklistItem.getRecNodeId());
		o.setNodeName(worklistItem.getNodeName());
		o.setOpinion(opinion);
		o.setCreator(worklistItem.getHandler());
		o.setCreatorName(worklistItem.getHandlerName());
		o.setCreateDate(DateUtils.getCurrentDate());
		this.recOpinionDao.create(o);
	}
}
