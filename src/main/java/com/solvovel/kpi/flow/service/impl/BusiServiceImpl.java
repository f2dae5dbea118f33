/*
 * Maintains Busi records through busiDao and pushes a set of template parameter extensions onto
 * flows and nodes. changeBuziParasOfFlow loads the template extensions once, optionally sets the
 * implicit template type on each flow, and hands each flow's or node's extension set to
 * copyBusiParas. copyBusiParas merges by parameter name, updating existing extensions and adding
 * copies of missing ones through flowService. The CRUD methods log any exception and rethrow it as
 * ServiceException.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.dao.IBusiDao;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class BusiServiceImpl extends BaseService<Busi> implements IBusiService {
    static Logger logger = Logger.getLogger(BusiServiceImpl.class);

    private IBusiDao busiDao;
    
    private IFlowService flowService;
    
    /**
     * @param busiDao
     *            The busiDao to set.
     */
    public void setBusiDao(IBusiDao busiDao) {
        this.busiDao = busiDao;
    }
    public void setFlowService(IFlowService flowService) {		
		this.flowService = flowService;
	}

    /**
     * 创建业务
     */
    public void createBusi(Busi busi) throws ServiceException {
        try {
            this.busiDao.createBusi(busi);
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    public void updateBusi(Busi busi) throws ServiceException {
        try {
            this.busiDao.updateBusi(busi);
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    public void deleteBusi(Busi busi) throws ServiceException {
        try {
            this.busiDao.deleteBusi(busi);
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    public void deleteBusiById(String id) throws ServiceException {
        try {
            this.busiDao.deleteBusiById(id);
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }

    }

    public Busi findBusiById(String id) throws ServiceException {
        try {
            return this.busiDao.findBusiById(id);
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    public List listBusis() throws ServiceException {
        try {
            return this.busiDao.listBusis();
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    public List listBusisByHQL(String hql) throws ServiceException {
        try {
            return this.busiDao.listBusisByHQL(hql);
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    /**
     * Deletes one id at a time through deleteBusiById; if one fails, the remaining ids are not
     * processed but earlier deletions have already been issued.
     */
    public void deleteBusisByIds(String[] ids) throws ServiceException {
        for (int i = 0; i < ids.length; i++) {
            this.deleteBusiById(ids[i]);
        }
    }

	/**
	 * extIds is read without a null check, while fids and nodeCodes may be null and are then
	 * skipped. Extensions that are not found are dropped. Example: extIds {a, b}, fids {f1},
	 * nodeCodes null copies a and b into f1's extensions under f1's flow code and touches no node.
	 */
	public void changeBuziParasOfFlow(String[] fids, String[] nodeCodes,
			String extIds[], String templetName, String templetClass) throws ServiceException {
		try {
			List templetExts = new ArrayList();
			for(int i = 0;i<extIds.length;i++){
				FlwNodeExt ext = flowService.getExt(extIds[i]);
				if(ext != null)templetExts.add(flowService.getExt(extIds[i]));
			}
			
			for(int i = 0;fids != null&&i<fids.length;i++){
				FlwFlow flow = flowService.getFlow(fids[i]);
				// The template type is changed only when templetClass is given; otherwise the
				// flow's templates are left alone and only parameters are copied.
				if(templetClass != null){
					Set flowTempletSet = flow.getTempletSet();
					boolean hasTemplet = false;
					for(Iterator iterator = flowTempletSet.iterator();iterator.hasNext();){
						FlowTemplet flowTemplet = (FlowTemplet)iterator.next();
						String templetId = flowTemplet.getTempletId();
						// A null templetId marks the implicit template; every such entry is
						// updated, and hasTemplet stops a second implicit entry from being added.
						if(templetId == null){
							flowTemplet.setTypeName(templetName);
							flowTemplet.setTypeClass(templetClass);
							hasTemplet = true;
						}
					}
					if(!hasTemplet){
						FlowTemplet newFlowTemplet = new FlowTemplet();
						newFlowTemplet.setFlwFlow(flow);
						newFlowTemplet.setTypeName(templetName);
						newFlowTemplet.setTypeClass(templetClass);
						flow.addFlowTemplet(newFlowTemplet);
					}
					// updateFlow saves the template change only; the parameters are saved
					// separately by copyBusiParas through updateExt and addExt.
					flowService.updateFlow(flow);
				}
				copyBusiParas(templetExts, flow.getExtSet(), flow.getFlowCode());
			}
			for(int i = 0;nodeCodes != null&&i<nodeCodes.length;i++){
				FlwNode node = flowService.getNode(nodeCodes[i]);
				copyBusiParas(templetExts, node.getExtSet(), node.getNodeCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Each template extension is matched by paraName against the existing set, and every match
	 * takes the template's display name, type, value, list values and remark. An unmatched one is
	 * added as a copy tagged with flowNodeCode. Example: template {X, Y} on a set holding X
	 * updates X and adds a copy of Y. paraName on the template side must be non-null for equals to
	 * work.
	 */
	private void copyBusiParas(List templetExts, Set exits, String flowNodeCode) {
		for(Iterator iterExts = templetExts.iterator();iterExts.hasNext();){
			FlwNodeExt templetExt = (FlwNodeExt)iterExts.next();
			boolean isExisted = false;
			for(Iterator iterNode = exits.iterator();iterNode.hasNext();){
					FlwNodeExt ext = (FlwNodeExt)iterNode.next();
					// The pre-change snapshot is taken for every element but is used only when the
					// names match, giving updateExt both the old and the new state.
					FlwNodeExt oldExt = ext.copy();
					if (templetExt.getParaName().equals(ext.getParaName())) {
						ext.setParaDisName(templetExt.getParaDisName());
						ext.setParaType(templetExt.getParaType());
						ext.setParaValue(templetExt.getParaValue());
						ext.setListValues(templetExt.getListValues());
						ext.setRemark(templetExt.getRemark());
						flowService.updateExt(ext, oldExt);
						isExisted = true;
					}
			}
			if(!isExisted){
				//复制一份，防止模板参数被共享
				FlwNodeExt copy = templetExt.copy();
				copy.setFlowNode(flowNodeCode);
				flowService.addExt(copy);
			}
		}
	}
	public void changeBuziParasOfFlow(String[] fids, String[] nodeCodes,
			String buziCode, String templetName, String templetClass)
			throws ServiceException {
	}
}
