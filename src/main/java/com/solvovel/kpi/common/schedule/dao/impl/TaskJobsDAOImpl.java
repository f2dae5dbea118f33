/*
 * Task job data access that mixes two paths: status updates go straight to SYS_TASK_JOBS through
 * JDBC, while agent lookups use the Hibernate session.
 */
package com.solvovel.kpi.common.schedule.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.schedule.dao.ITaskJobsDAO;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class TaskJobsDAOImpl extends BaseDao<TaskJobs> implements ITaskJobsDAO {

	@Override
	protected Class<TaskJobs> getModelClass() {
		return TaskJobs.class;
	}

	/**
	 * Only the job's id is used to match the row. An SQLException is printed and not rethrown, so
	 * the caller cannot tell whether the update happened, and the finally block releases the
	 * statement and connection either way.
	 */
	public void update(TaskJobs j, int status) {
		String sql = "update SYS_TASK_JOBS set status=? where id=?";
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConntection();
			ps = conn.prepareStatement(sql);
			ps.setInt(1, status);
			ps.setString(2, j.getId());
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.close(ps, null, conn);
		}
	}

	public List<TaskJobs> findByAgent(String agentId) {
		String hql = "from TaskJobs t where t.agentId=? order by createTime desc";
		return (List<TaskJobs>) getSession().createQuery(hql).setString(0, agentId).list();
	}
}
