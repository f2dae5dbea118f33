/*
 * Hibernate-backed persistence for Role entities, built on BaseDao for create, update, delete and
 * lookup by id. It adds HQL queries for root roles, the children of a role, the highest sibling
 * priority, the users of a role and the roles of a user. After each update it evicts the role's
 * second-level collection caches so that changed links are reloaded.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.dao.IRoleDao;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class RoleDaoImpl extends BaseDao<Role> implements IRoleDao {

    /**
     * Tells BaseDao which entity its inherited operations act on. listRoleById also uses the
     * class's full name as the HQL entity name.
     */
    protected Class<Role> getModelClass() {
        return Role.class;
    }

    public void createRole(Role role) throws DaoException {
        super.create(role);
    }

    public void updateRole(Role role) throws DaoException {
        super.update(role);
        // Eviction runs after the update, so later reads of this role's collections and of users'
        // roles skip entries cached before the change.
        evictCollection(role);
    }
    public void deleteRole(String id) throws DaoException {
        super.delete(id);
    }
    public Role findRoleById(String id) throws DaoException {
        Role role = (Role) super.findById(id);
        return role;
    }

    public List searchRoles(Map searchKey) throws DaoException {
        return null;
    }

    public List listRootRoles() throws DaoException {
        // Roots are roles at layer 0, in ascending priority order.
        return getHibernateTemplate().find("from Role r where r.layer=0 order by r.priority ");
    }

    /**
     * Returns the highest priority among the children of pid, or among parentless roles when pid
     * is empty. It returns -1 when there are none, and 0 if the query throws, because the
     * exception is only logged and the initial value is kept.
     */
    public int getMaxPriority(final String pid) throws DaoException {
        int priority = 0;

        try {
            Integer result = (Integer) getHibernateTemplate().execute(new HibernateCallback(){
                public Object doInHibernate(Session session) throws HibernateException {
                    String queryString = null;
                    if(StringUtils.isEmpty(pid)){
                        queryString = "select max(r.priority) from Role r where r.parent is null";
                    }
                    else {
                        queryString = "select max(r.priority) from Role r where r.parent.id=:pid";
                    }
                    Query q = session.createQuery(queryString);
                    if(!StringUtils.isEmpty(pid)){
                        q.setString("pid", pid);
                    }
                    for (Iterator iter = q.iterate();iter != null && iter.hasNext();) {
                      return iter.next();
                    }
                    return new Integer(-1);
                }
            });

            priority = result == null ? -1:result.intValue(); //如果未找到最大priority值，则返回-1,表明最大priority值小于零
        }
        catch (Exception e) {
            logger.error(e);
        }

        return priority;
    }

    /**
     * 根据角色ID查询
     * @param id
     * @return List
     * @throws DaoException
     */
    public List listRoleById(String id) throws DaoException {
        // Children of role id, sorted by id; id fills the single positional parameter.
        String queryHql = new StringBuilder("from ").append(getModelClass().getName()).append(" where parent.id=? order by id asc").toString();
        List paramList = new ArrayList();
        paramList.add(id);
        // These calls only set options on the template; the query below runs on getSession()
        // through PageHelper.
        getHibernateTemplate().setCacheQueries(true);
        getHibernateTemplate().setQueryCacheRegion("listRoleById");
        List roleList = PageHelper.executeQuery(getSession(), queryHql, paramList).list();
        return roleList;
    }

	/**
	 * Evicts the role's roleResource, resourceSet and userRoles entries keyed by its id. It clears
	 * the whole User.roles region, since any user may hold this role, and clears the parent's
	 * children entry when a parent exists. role must not be null.
	 */
	protected void evictCollection(Role role){
		logger.debug("cleaning 'com.solvovel.kpi.system.security.vo.Role.roleResource' collection cache");
		getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.security.vo.Role.roleResource", role.getId());
		logger.debug("cleaning 'com.solvovel.kpi.system.security.vo.Role.resourceSet' collection cache");
		getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.security.vo.Role.resourceSet", role.getId());
		logger.debug("cleaning 'com.solvovel.kpi.system.security.vo.Role.userRoles' collection cache");
		getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.security.vo.Role.userRoles", role.getId());
		logger.debug("cleaning 'com.solvovel.kpi.system.org.vo.User.roles' collection cache");
		getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.User.roles");
		logger.debug("cleaning 'cleaning 'com.solvovel.kpi.system.security.vo.Role.children' collection cache");
        if (role.getParent() != null) {
            getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.security.vo.Role.children", role.getParent().getId());
        }
	}

	public List findUsersByRole(String roleId) throws DaoException{
		String queryHql = "select t.user from UserRole t where t.role.id=? ";
		List paramL = new ArrayList();
        paramL.add(roleId);
		return PageHelper.executeQuery(super.getSession(), queryHql, paramL).list();
	}

	public List<User> listUserByRole(String roleId, boolean isPage) {
		String queryHql = "select t.user from UserRole t where t.role.id=? order by t.user.priority asc ";
	    List paramL = new ArrayList();
        paramL.add(roleId);
		// Both branches order by user priority; only the isPage branch goes through PageHelper,
		// and the other returns every matching user.
		if(isPage){
			return PageHelper.executeQuery(getSession() , queryHql, paramL).list();
		}else{
			return getSession().createQuery(queryHql).setString(0,roleId).list();
		}
	}

	public List<Role> findByAllUser(String userId) {
		// The theta joins mean a user with no matching UserCommInfo yields no roles.
		String hql  = "select t.role from UserRole t,User u,UserCommInfo uc where u.id=t.user.id and u.userCommInfo.id=uc.id and u.id=?";
		return getSession().createQuery(hql).setString(0, userId).list();
    }
    
}
