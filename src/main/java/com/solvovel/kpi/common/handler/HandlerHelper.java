/*
 * Static helper around the handler service. Most methods fetch the "handlerService" bean from
 * SpringHelper on each call and pass finding, deleting, replacing and copying handlers on to it.
 * The rest either walk a handler's instances, resolving each through OrgHelper and AddressHelper,
 * or build a single instance from an address string. The class keeps no state; getInheritHanlder
 * only sets a PARTICIPATOR variable in FlowContext for a short time.
 */
package com.solvovel.kpi.common.handler;

import com.solvovel.kpi.common.handler.rule.IRule;
import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;
import com.solvovel.kpi.common.handler.vo.HandlerRule;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class HandlerHelper
{
	private static Logger logger = Logger.getLogger(HandlerHelper.class);

	/**
	 * 根据id号查找handler对象
	 * 
	 * @param handlerId
	 * @return
	 */
	public static Handler getHandlerDesc(String handlerId)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		return service.findHandler(handlerId);
	}

	/**
	 * 删除Handler
	 * 
	 * @param oldHandlerId
	 */
	public static void delete(String oldHandlerId)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		// A null or empty id is ignored, so no delete call reaches the service.
		if (!StringUtils.isEmpty(oldHandlerId))
			service.delete(oldHandlerId);
	}

	/**
	 * 替换handler分派人员地址
	 * 
	 * @param oldHandlerId
	 * @param addressScript
	 * @return
	 */
	public static Handler replace(String oldHandlerId, String addressScript)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		Handler h = service.replace(oldHandlerId, addressScript);
		// Logs the new handler's id, or a fixed message when the service returned null; the result
		// is returned either way.
		logger.debug(h == null ? "Handler为空" : h.getId());
		return h;
	}

	/**
	 * 替换handler分派人员地址
	 * 
	 * @param oldHandlerId
	 * @param handlerInstances
	 * @return
	 */
	public static Handler replace(String oldHandlerId,
			List<HandlerInstance> handlerInstances)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		Handler h = service.replace(oldHandlerId, handlerInstances);
		return h;
	}

	/**
	 * 替换handler分派人员地址，附带infos信息
	 * 
	 * @param oldHandlerId
	 * @param addressScript
	 * @param infos
	 * @return
	 */
	public static Handler replace(String oldHandlerId, String addressScript,
			Map<String, String> infos)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		Handler h = service.replace(oldHandlerId, addressScript, infos);
		logger.debug(h == null ? "Handler为空" : h.getId());
		return h;
	}

	/**
	 * 复制Handler返回复制后的Handler
	 * 
	 * @param oldHandlerId
	 * @return
	 */
	public static Handler copy(String oldHandlerId)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		// Loads the handler by id first, then passes the loaded object to copyHandler.
		return service.copyHandler(getHandlerDesc(oldHandlerId));
	}

	/**
	 * 根据handler分析其原始的分派结果
	 * 
	 * @param handler
	 * @return
	 */
	public static Map<String, BigDecimal> getHandlerInstance(Handler handler)
	{
		// Builds an address-to-scale map in which each instance's org object, parsed to an address
		// string, is the key. A null handler gives an empty map. Instances whose addresses
		// coincide overwrite one another, so the last scale in set iteration order wins.
		Map<String, BigDecimal> res = new HashMap<String, BigDecimal>();
		if (handler != null)
		{
			Set<HandlerInstance> handlerInstances = handler.getInstancesSet();
			for (HandlerInstance handlerInstance : handlerInstances)
			{
				String id = null;
				if (handlerInstance.getOrgType() == OrgType.RULE.orgInt())
				{ // 如果这个HandlerInstance是规则
					// Rule instances are resolved by a composite id made of the rule id, '#', and
					// the org id, with an empty tail when there is no org: rule 3 with org D01
					// gives "3#D01", and rule 3 without an org gives "3#".
					id = handlerInstance.getRule().getId()
							+ "#"
							+ (handlerInstance.getOrgId() == null ? ""
									: handlerInstance.getOrgId());
				}
				else
				{
					id = handlerInstance.getOrgId();
				}
				OrgVo vo = OrgHelper.getOrgObjectByIdType(id, handlerInstance
						.getOrgType());
				res.put(AddressHelper.parse(vo), handlerInstance.getScale());
			}
			return res;
		}
		return res;
	}

	/**
	 * 
	 * 根据参数构造或更新Handler实例对象
	 * 
	 * @param id
	 * @param handlers
	 * @param refHandlerId
	 * @param scale
	 * @param priority
	 * @return
	 */
	public static HandlerInstance getHandlerInstance(String id,
			String handlers, String refHandlerId, float scale, int priority)
	{
		// Loads the instance when an id is given, otherwise starts a new one. The address string,
		// parsed once, decides whether the instance is a rule or a plain organisation.
		HandlerInstance instance = null;
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		if (StringUtils.isEmpty(id))
		{
			instance = new HandlerInstance();
		}
		else
		{
			instance = service.findHandlerInstance(id);
		}
		OrgVo vo = AddressHelper.parse(handlers);
		if (!StringUtils.isEmpty(refHandlerId))
		{
			HandlerInstance refInstance = service
					.findHandlerInstance(refHandlerId);
			instance.setReferHandlerInstance(refInstance);
		}
		// new BigDecimal(float) keeps the float's exact binary value, so 0.5 stays 0.5 while 0.1
		// is stored as 0.100000001490116...
		instance.setScale(new BigDecimal(scale));
		instance.setPriority(priority);
		if (vo instanceof OrgRuleHandler)
		{
			OrgRuleHandler ruleHandler = (OrgRuleHandler) vo;
			HandlerRule rule = ruleHandler.getRule();
			instance.setRule(rule);
			// A rule without an org gets the RULE type and a name made of a fixed prefix plus the
			// rule name.
			instance.setOrgType(OrgType.RULE.orgInt());
			instance
					.setHandlerName(("被\ufffd核对象-" + rule.getName()));
			// When the rule is tied to an org, that org's id and type replace the RULE type, and
			// the name becomes orgName-ruleName, e.g. "Sales-Manager".
			if (ruleHandler.getOrg() != null)
			{
				instance.setOrgId(ruleHandler.getOrg().getId());
				instance.setOrgType(ruleHandler.getOrg().getType().orgInt());
				instance.setHandlerName(ruleHandler.getOrg().getName() + "-"
						+ rule.getName());
			}
		}
		else
		{
			// Plain organisations get the rule with id 0, which getInheritHanlder treats as the
			// organisation case.
			instance.setRule(service.findHandlerRules(0));
			instance.setOrgId(vo.getId());
			instance.setHandlerName(vo.getName());
			instance.setOrgType(vo.getType().orgInt());
		}
		return instance;
	}

	/**
	 * 查找userId所在的HandlerInstance，返回其继承的HandlerInstance的全部人员
	 * 
	 * @param handlerId
	 * @param userId
	 * @return
	 */
	public static List<User> getInheritHanlder(String handlerId, String userId)
	{
		// Returns null in four cases: a blank argument, an unknown handler, a user found in no
		// instance, or a matching instance with no referenced instance. The first instance, in set
		// order, that contains the user decides the result.
		if (StringUtils.isEmpty(handlerId) || StringUtils.isEmpty(userId))
		{
			return null;
		}
		Handler handler = getHandlerDesc(handlerId);
		if (handler == null)
		{
			return null;
		}
		for (HandlerInstance hi : handler.getInstancesSet())
		{
			List<User> users = new ArrayList<User>();
			// 如果查找对象是组织机构Handler
			if (hi.getRule().getId() == 0)
			{
				OrgVo vo = OrgHelper.getOrgObjectByIdType(hi.getOrgId(), hi
						.getOrgType());
				if (vo != null)
				{
					users.addAll(vo.getUsers());
				}
				for (User u : users)
				{
					if (u.getId().equals(userId))
					{
						HandlerInstance inherit = hi.getReferHandlerInstance();
						if (inherit == null)
						{
							return null;
						}
						return inherit.getAllUsers();
					}
				}
			}
			else
			{ // 如果是规则
				// The org id is always resolved as an ORG-type object. It is exposed as the
				// PARTICIPATOR flow variable only around the getAllUsers call of the rule class,
				// which is created by name, and is cleared afterwards so later lookups do not see
				// it.
				OrgVo participator = OrgHelper.getOrgObjectByIdType(hi
						.getOrgId(), OrgType.ORG.orgInt());
				String className = hi.getRule().getRuleClass();
				FlowContext.addVariable("PARTICIPATOR", participator);
				users.addAll(((IRule) ClassUtils.newInstance(className))
						.getAllUsers());
				FlowContext.clearVariable("PARTICIPATOR");
				for (User u : users)
				{
					if (u.getId().equals(userId))
					{
						HandlerInstance inherit = hi.getReferHandlerInstance();
						if (inherit == null)
						{
							return null;
						}
						return inherit.getAllUsers();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 复制一个Handler
	 * 
	 * @param handler
	 * @param previousHandler
	 * @return
	 */
	public static Handler cloneHandler(Handler handler, Handler previousHandler)
	{
		IHandlerService service = (IHandlerService) SpringHelper
				.getBean("handlerService");
		return service.copyHandler(handler, previousHandler);
	}
}
