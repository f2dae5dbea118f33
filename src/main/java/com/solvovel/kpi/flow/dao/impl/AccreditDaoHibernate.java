/*
 * Hibernate DAO for Accredit records. Every query here keeps only rows whose flgHistory is 0,
 * except the worklist lookup, which instead joins WorklistItem to TurningItem by accreditId. Three
 * list methods bind named parameters through PageHelper.executeQuery on the current session,
 * getAccredit builds its query on the session directly, and findAccreditsByGrantor uses
 * HibernateTemplate with a positional parameter and sorts by grantDate, newest first.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IAccreditDao;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccreditDaoHibernate extends BaseDao<Accredit> implements IAccreditDao
{
	protected Class getModelClass() {
        return Accredit.class;
    }

	public List<Accredit> listAccreditsByGrantor( String grantor ){
		String hql = "from Accredit a where a.grantor = :grantor and a.flgHistory=0";
		
		Map map = new HashMap();
		map.put("grantor",grantor);
		
		return PageHelper.executeQuery( super.getSession(),hql,map).list() ;
	}

	public List<Accredit> listAccreditsByAcceptor( String acceptor ){
		String hql = "from Accredit a where a.acceptor = :acceptor and a.flgHistory=0";
		
		Map map = new HashMap();
		map.put("acceptor",acceptor);
	
		return PageHelper.executeQuery(super.getSession(),hql,map).list() ;
	}

	public Accredit getAccredit( String busiId, String grantor ){
		String hql="from Accredit a where a.flgHistory=0 and a.busi=:busiId and a.grantor = :grantor";
		
		// setMaxResults(1) keeps uniqueResult from failing when several current grants match;
		// which one comes back is then not ordered, and null is returned when none match.
		return  (Accredit) super.getSession().createQuery(hql)
												.setString("busiId", busiId)
												.setString("grantor", grantor)
												.setMaxResults(1).uniqueResult();
	}
	
	 /**
	 * 根据代理项，查找待办的代理业务项
	 * @param accreditId
	 * @return 返回的类型是WorklistItem
	 */
	public List<WorklistItem> listUndoWorklistItemByAccreditId( String accreditId ){
		// Selecting only w returns WorklistItem entities rather than pairs; status 1 or 3 counts
		// as undone here, listed newest genDate first.
		String hql = "select w from WorklistItem w,TurningItem t where w.id = t.workItemId and w.status in (1,3) and t.accreditId = :accreditId order by w.genDate desc";
		Map map = new HashMap();
		map.put("accreditId",accreditId);
		return PageHelper.executeQuery(getSession(),hql,map).list();
	}

	public List<Accredit> findAccreditsByGrantor( String grantor ){
		
		String hql ="from Accredit a where a.grantor=? and a.flgHistory=0 order by a.grantDate desc";
		
		
		return  ( List<Accredit> ) this.getHibernateTemplate().find( hql, grantor ) ;
	}
	
}
