/*
 * Persists handlers, each a set of ordered handler instances, from an address script, an instance
 * list, or an existing handler; it also looks up handler rules. Each replace method first deletes
 * or loads the handler named by src and then creates or updates the new one. An empty input only
 * deletes src and returns null. The combine methods turn each parsed address entry into one
 * instance, with priority set by its position. The copy methods persist fresh instance rows that
 * point at a new handler.
 */
package com.solvovel.kpi.common.handler.service;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.handler.dao.IHandlerDao;
import com.solvovel.kpi.common.handler.dao.IHandlerRuleDao;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;
import com.solvovel.kpi.common.handler.vo.HandlerRule;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 
 * HandlerServiceImpl.java 处理人Service实现
 */
public class HandlerServiceImpl extends BaseService<Handler> implements IHandlerService {
	private IHandlerRuleDao handlerRuleDao = null;
	private IHandlerDao handlerDao = null;

	public void setHandlerRuleDao(IHandlerRuleDao ruleDao) {
		this.handlerRuleDao = ruleDao;
	}
	
	/**
	 * Also registers the DAO as the base DAO, so inherited BaseService operations use the same
	 * handler table.
	 */
	public void setHandlerDao(IHandlerDao dao) {
		this.handlerDao = dao;
		super.setBaseDao(dao);
	}
	public HandlerRule findHandlerRules(Integer id) throws ServiceException {
		try {
			return this.handlerRuleDao.findById(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}
	public List<HandlerRule> listHandlerRules(String busiCode) 
	throws ServiceException {
		try {
			return this.handlerRuleDao.listHandlerRules(busiCode);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}
	public Handler findHandler(String id) throws ServiceException {
		try {
			// A null id returns null without calling the DAO.
			if(id==null) return null;
			return handlerDao.findById(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}
	public HandlerInstance findHandlerInstance(String id ) {
		// Has no try block, so DAO exceptions reach the caller unwrapped and unlogged.
		return handlerDao.findHandlerInstance(id);
	}
	public Handler replace(String src, String desAddressScript) throws ServiceException {
		// An empty script only removes src; nothing is created and the caller gets null.
		if(StringUtils.isEmpty(desAddressScript)) {
			if(!StringUtils.isEmpty(src)) {
				// Sits outside the try block, so a delete failure here is neither logged nor
				// wrapped.
				handlerDao.delete(src);
			}
			return null;
		}
		// Built before the try, so a ServiceException from rule lookup inside combine propagates
		// directly.
		Handler handler = combine(desAddressScript);
		try {
			if(!StringUtils.isEmpty(src)) {
				handlerDao.delete(src);
			}
			handlerDao.create(handler);
			return handler;
		}catch(Exception pe) {
			logger.error(pe);
			throw new ServiceException(pe);
		}
	}
	public Handler replace(String src, List<HandlerInstance> handlerInstances) throws ServiceException {
		if(handlerInstances==null||handlerInstances.isEmpty()){
			if(!StringUtils.isEmpty(src)) {
				handlerDao.delete(src);
			}
			return null;
		}
		List<HandlerInstance> list = new ArrayList<HandlerInstance>();
		for(HandlerInstance hi : handlerInstances){
			if(!filterInstance(list, hi)) {
				list.add(hi);
			}
		}		
		Handler handler = new Handler();
		// With a src id the stored handler is edited in place: retainAll keeps the existing
		// instances that equal one of the supplied ones. Supplied instances with an empty id are
		// then added as new rows.
		if(!StringUtils.isEmpty(src)) {
			handler=handlerDao.findById(src);
			handler.getInstancesSet().retainAll(handlerInstances);			
			for(HandlerInstance hi : handlerInstances){
				hi.setHandler(handler);
				if(StringUtils.isEmpty(hi.getId()))
					handler.getInstancesSet().add(hi);
			}			
			handlerDao.update(handler);
			return handler;
		}
		// Without src, every supplied instance is attached to a brand-new handler, which is then
		// inserted.
		for(HandlerInstance hi : handlerInstances)
			hi.setHandler(handler);
		handler.getInstancesSet().addAll(handlerInstances);
		handlerDao.create(handler);
		return handler;
	}
	/**
	 * Returns true when the list already holds an instance equal to this one by equals, so
	 * duplicates are skipped.
	 */
	private boolean filterInstance(List<HandlerInstance> handlerInstances, HandlerInstance instance) {
		HandlerInstance hi;
		for (Iterator iterator = handlerInstances.iterator(); iterator.hasNext();) {
			hi = (HandlerInstance) iterator.next();
			if(hi.equals(instance)) return true;
		}
		return false;
	}
	public Handler replace(String src, String desAddressScript, Map<String, String> scaleInfo) throws ServiceException {
		if(StringUtils.isEmpty(desAddressScript)) {
			if(!StringUtils.isEmpty(src)) {
				handlerDao.delete(src);
			}
			return null;
		}
		// Unlike the single-argument combine, this version also sets a per-entry scale read from
		// scaleInfo.
		Handler handler = combine(desAddressScript, scaleInfo);
		try {
			if(!StringUtils.isEmpty(src)) {
				handlerDao.delete(src);
			}
			handlerDao.create(handler);
			return handler;
		}catch(Exception pe) {
			logger.error(pe);
			throw new ServiceException(pe);
		}
	}
	public Handler replaceStf(String src, String stfConfigId) throws ServiceException {
		// Always passes a non-empty single-entry script, so the delete-only branch of replace is
		// never taken here.
		return replace(src, OrgType.RULE+",,4_"+stfConfigId);
	}
	public Handler copyHandler(Handler old) throws ServiceException {
		if (old==null) return null;
		Handler newHandler = new Handler();
		try {
			Iterator iter = old.getInstancesSet().iterator();
			while (iter.hasNext()) {
				HandlerInstance oldPi = (HandlerInstance)iter.next();
				HandlerInstance newPi = new HandlerInstance();
				// Copies every readable property; the id is then cleared so create inserts new
				// rows rather than reusing the old keys.
				BeanUtils.copyProperties(newPi, oldPi);
				newPi.setId(null);
				newPi.setHandler(newHandler);
				newHandler.addInstance(newPi);
			}
			handlerDao.create(newHandler);
			return newHandler;
		}catch(Exception pe) {
			pe.printStackTrace();
			logger.error(pe);
			throw new ServiceException(pe);
		}
	}
	public List listHandlerItemByObj(String objId, int objType) throws ServiceException {
		// Always returns null, whatever the arguments.
		return null;
	}
	/**
	 * 把多个处理人合并为一个处理对象
	 * @param desc
	 * @return
	 */
	private Handler combine(String desc) {
		Handler newone = new Handler();
		// Entries keep their parsed order; priority is the 0-based index, so three entries get 0,
		// 1 and 2.
		List<OrgVo> orgList = new AddressHelper(desc).getOrgvoList();
		int i=0;
		for(OrgVo org:orgList) {
			HandlerInstance instance = new HandlerInstance();
			instance.setHandler(newone);
			if(org instanceof OrgRuleHandler) {
				OrgRuleHandler ruleHandler = (OrgRuleHandler)org;		
				HandlerRule rule = ruleHandler.getRule();	
				instance.setRule(rule);		
				instance.setHandlerName("被\ufffd核对象-"+rule.getName());
				// When the rule entry names an org, the label becomes org name, "-", rule name,
				// for example "Sales-Manager"; otherwise it keeps the fixed prefix.
				if(ruleHandler.getOrg()!=null){
					instance.setOrgId(ruleHandler.getOrg().getId());
					instance.setOrgType(ruleHandler.getOrg().getType().orgInt());
					instance.setHandlerName(ruleHandler.getOrg().getName()+"-"+rule.getName());
				}				
			}
			else {
				// Plain org entries all get the rule whose id is 0.
				instance.setRule(findHandlerRules(0));
				instance.setOrgId(org.getId());
				instance.setHandlerName(org.getName());
				instance.setOrgType(org.getType().orgInt());
			}
			instance.setPriority(i++);
			newone.addInstance(instance);
		}
		return newone;
	}

	/**
	 * 把多个处理人合并为一个处理对象
	 * @param desc
	 * @param scaleInfo
	 * @return
	 */
	private Handler combine(String desc, Map<String, String> scaleInfo) {
		Handler newone = new Handler();
		// Rule lookup here goes through the Spring bean named handlerService, not through this
		// instance.
		IHandlerService service = (IHandlerService)SpringHelper.getBean("handlerService");
		List<OrgVo> orgList = new AddressHelper(desc).getOrgvoList();
		int i=0;
		for(OrgVo org:orgList) {
			HandlerInstance instance = new HandlerInstance();
			instance.setHandler(newone);
			if(org instanceof OrgRuleHandler) {
				OrgRuleHandler ruleHandler = (OrgRuleHandler)org;				
				instance.setRule(ruleHandler.getRule());
				// Rule entries always get the RULE org type, and no handler name is set in this
				// variant.
				instance.setOrgType(OrgType.RULE.orgInt());
				if(ruleHandler.getOrg()!=null)
					instance.setOrgId(ruleHandler.getOrg().getId());
			}
			else {
				instance.setRule(service.findHandlerRules(0));
				instance.setOrgId(org.getId());
				instance.setOrgType(org.getType().orgInt());
			}
			instance.setPriority(i++);
			String key = "scale"+AddressHelper.parse(org);
			// A missing or empty value gives scale 1; any other text goes to new BigDecimal, which
			// throws NumberFormatException if it is not numeric.
			if(!scaleInfo.containsKey(key)||StringUtils.isEmpty(scaleInfo.get(key)))
				instance.setScale(new BigDecimal(1));
			else
				instance.setScale(new BigDecimal(scaleInfo.get(key)));
			newone.addInstance(instance);
		}
		return newone;
	}
	public Handler copyHandler(Handler handler, Handler previousHandler){
		// Returns null without persisting anything when the source is null or has no instances.
		if(handler==null||handler.getInstancesSet().isEmpty())
			return null;
		
		Handler newHandler = new Handler();
		newHandler.setDescription(handler.getDescription());
		for(HandlerInstance hi: handler.getInstancesSet()){
			HandlerInstance newInstance = new HandlerInstance();
			newInstance.setHandlerName(hi.getHandlerName());
			newInstance.setOrgId(hi.getOrgId());
			newInstance.setOrgType(hi.getOrgType());
			newInstance.setPriority(hi.getPriority());
			newInstance.setScale(hi.getScale());
			newInstance.setHandler(newHandler);
			newInstance.setRule(hi.getRule());
			// Records the source instance id so a later copy can map references back to this copy.
			newInstance.setSrcCfgId(hi.getId());
			// The reference is remapped to the instance in previousHandler whose srcCfgId equals
			// the referenced id. If B has id "b1" and the previous copy holds an instance with
			// srcCfgId "b1", the new instance refers to that instance. With no match the reference
			// stays unset.
			if(hi.getReferHandlerInstance()!=null && previousHandler!=null){
				HandlerInstance referInstance = hi.getReferHandlerInstance();
				for(HandlerInstance instance: previousHandler.getInstancesList())
					if(referInstance.getId().equals(instance.getSrcCfgId())){
						newInstance.setReferHandlerInstance(instance);
						break;
					}			
			}			
			newHandler.addInstance(newInstance);
		}
		handlerDao.create(newHandler);
		return newHandler;
	}
	
}
