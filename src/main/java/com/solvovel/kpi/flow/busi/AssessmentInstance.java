/*
 * Links assessments to the flow engine. instanceObject builds an unsaved Assessment from values
 * already placed in FlowContext, and buildObject saves and flushes it through the flowFactory
 * bean. getDelegateObjects lists, for each suborganization of the flow's organization, the orgs or
 * users that can still be assessed in a period. The monitor methods return query strings filtered
 * by business type and period. FlowFactory is fetched from Spring on each call rather than held in
 * a field.
 */
package com.solvovel.kpi.flow.busi;

import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.web.form.FlowStartOrgVoForm;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.BatchDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 考核的实例化：列出流程所属组织下可发起考核的组织或人员(按组织分组)，按流程上下文生成考核对象
 */
public class AssessmentInstance implements IBusinessInstance {

	private FlowFactory getFlowFactory() {
		return (FlowFactory) SpringHelper.getBean("flowFactory");
	}

	/**
	 * 由流程上下文(FLOW_BO_DELEGATE 被考核对象、FLOW_BUSI 业务、FLOW_BATCH_DATE 考核期)生成一个未保存的考核
	 */
	public BusinessObject instanceObject() {
		OrgVo delegate = (OrgVo) FlowContext.getVariable(FlowContext.FLOW_BO_DELEGATE);
		Busi busi = (Busi) FlowContext.getVariable(FlowContext.FLOW_BUSI);
		// Unboxing throws NullPointerException if FLOW_BATCH_DATE was never set in the context; a
		// wrong type in any of the three variables throws ClassCastException.
		int batchDate = ((Integer) FlowContext.getVariable(FlowContext.FLOW_BATCH_DATE)).intValue();
		Assessment a = new Assessment();
		a.setBusiType(busi.getId());
		a.setDelegateId(delegate.getId());
		a.setDelegateName(delegate.getName());
		a.setDelegateType(delegate.getType().orgInt());
		// A user is grouped under its own organization, and an organization is its own group.
		if (delegate instanceof User) {
			a.setGroupId(((User) delegate).getOrg().getId());
		} else {
			a.setGroupId(delegate.getId());
		}
		a.setBatchDate(batchDate);
		// The name joins the delegate name, the period text from BatchDateUtils and the business
		// name, with no separators.
		a.setName(delegate.getName() + BatchDateUtils.getBacthDateToDesc(batchDate) + busi.getBusiName());
		a.setStatus(Assessment.STATUS_NEW);
		a.setCreateDate(new Date());
		return a;
	}

	/**
	 * 保存考核
	 */
	public void buildObject(BusinessObject businessObject) {
		getFlowFactory().saveObjectOrUpdate(businessObject);
		// The flush runs the insert or update at once instead of waiting for the session to end.
		getFlowFactory().getHibernateTemplate().flush();
	}

	/**
	 * 流程所属组织及其下级组织，每个组织一项：其下级组织(考核组织的业务)或其人员(考核人员的业务)；
	 * 本期已发起考核的不再列出，计入不可发起数
	 */
	@SuppressWarnings("unchecked")
	public List<OrgVo> getDelegateObjects(Map<String, Object> params) {
		Busi busi = (Busi) getFlowFactory().getObject(Busi.class, (String) params.get("busi"));
		FlwFlow flow = (FlwFlow) getFlowFactory().getObject(FlwFlow.class, (String) params.get("flowId"));
		int batchDate = ((Integer) params.get("batchDate")).intValue();
		// Ids of delegates whose assessment for this business and period has left STATUS_NEW, that
		// is, it is running, archived or returned; these count as already started.
		List<String> started = getFlowFactory().getHibernateTemplate().find(
				"select a.delegateId from Assessment a where a.busiType=? and a.batchDate=? and a.status<>?",
				new Object[] { busi.getId(), batchDate, Assessment.STATUS_NEW });
		List<OrgVo> result = new ArrayList<OrgVo>();
		Org top = (Org) OrgHelper.getOrgObjectByIdType(flow.getOrgId(), OrgType.ORG.orgInt());
		// Each entry of the top organization's sub list is cast to Org, so the list must hold
		// organizations only.
		for (OrgVo vo : top.getSubList()) {
			Org org = (Org) vo;
			if (org.getFlgDeleted() != 0) {
				continue;
			}
			List<OrgVo> objects = new ArrayList<OrgVo>();
			// A business that assesses organizations lists non-deleted child orgs; any other
			// object type lists users whose flgActive is 1.
			if (busi.getAssObjectType() == OrgType.ORG.orgInt()) {
				for (Org child : org.getChildren()) {
					if (child.getFlgDeleted() == 0) {
						objects.add(child);
					}
				}
			} else {
				for (User user : org.getUsers()) {
					if (user.getFlgActive() == 1) {
						objects.add(user);
					}
				}
			}
			FlowStartOrgVoForm f = new FlowStartOrgVoForm();
			f.setOrgId(org.getId());
			f.setOrgName(org.getName());
			f.setOrgType(OrgType.ORG.orgInt());
			f.setPriority(org.getPriority());
			// The total is recorded before started delegates are removed, so total = startable +
			// not startable; for example, 5 users with 2 started give delegate 3 and not-delegate
			// 2.
			f.setTotaumber(objects.size());
			String notDelegateIds = "";
			// The loop runs over a copy so that removing from objects doesn't disturb the
			// iteration.
			for (OrgVo o : new ArrayList<OrgVo>(objects)) {
				if (started.contains(o.getId())) {
					objects.remove(o);
					// Builds a ;-joined id list with no leading separator, such as "a;b".
					notDelegateIds += (notDelegateIds.length() == 0 ? "" : ";") + o.getId();
				}
			}
			f.setSubList(objects);
			f.setDelegateNumber(objects.size());
			f.setNotDelegateNumber(f.getTotalNumber() - objects.size());
			f.setNotDelegateIds(notDelegateIds);
			// Organizations with no candidates at all are left out, but those whose candidates
			// have all started are kept with a startable count of 0.
			if (f.getTotalNumber() > 0) {
				result.add(f);
			}
		}
		return result;
	}

	public String getMonitorQueryHQL(Map<String, Object> params) {
		// Selects every assessment of the given business and period, whatever its status, using
		// entity property names.
		return "from Assessment a where a.busiType='" + params.get("busi") + "' and a.batchDate=" + params.get("batchDate");
	}

	/**
	 * The same filter as the HQL, written against the table columns for native SQL.
	 */
	public String getMonitorQuerySQL(Map<String, Object> params) {
		return "select * from BUSI_ASSESSMENT a where a.BUSI_TYPE='" + params.get("busi") + "' and a.BATCH_DATE="
				+ params.get("batchDate");
	}
}
