/*
 * Loads enabled task definitions with plain JDBC and maps each sys_tasks row into a Tasks object
 * by hand. Rows come back ordered by type. If an SQLException occurs, the returned list holds only
 * the rows read before the error.
 */
package com.solvovel.kpi.common.schedule.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.schedule.dao.ITasksDAO;
import com.solvovel.kpi.common.schedule.vo.Tasks;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TasksDAOImpl extends BaseDao<Tasks> implements ITasksDAO {

	@Override
	protected Class<Tasks> getModelClass() {
		return Tasks.class;
	}

	public List<Tasks> listAbleTasks() {
		List<Tasks> list = new ArrayList<Tasks>();

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			conn = this.getConntection();
			// INTERVAL is double-quoted because it is an SQL keyword. Only rows with isable=1 are
			// selected.
			ps = conn.prepareStatement("select id,type, name, describe, job_class, job_method, job_type, start_time, end_time, \"INTERVAL\", parallel, isable, service_time  from sys_tasks st where st.isable=1 order by st.type");
			rs = ps.executeQuery();
			while (rs.next()) {
				Tasks task = new Tasks();
				task.setId(rs.getString("id"));
				task.setType(rs.getInt("type"));
				task.setName(rs.getString("name"));
				task.setDescribe(rs.getString("describe"));
				task.setJobClass(rs.getString("job_class"));
				task.setJobMethod(rs.getString("job_method"));
				task.setJobType(rs.getInt("job_type"));
				// getInt returns 0 for SQL NULL, so a missing start, end or interval value reads
				// as 0.
				task.setStartTime(rs.getInt("start_time"));
				task.setEndTime(rs.getInt("end_time"));
				// JDBC matches column labels without regard to case, so "interval" finds the
				// quoted INTERVAL column.
				task.setInterval(rs.getInt("interval"));
				task.setParallel(rs.getInt("parallel"));
				task.setIsable(rs.getInt("isable"));
				task.setServiceTime(rs.getTimestamp("service_time"));
				list.add(task);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.close(ps, rs, conn);
		}
		
		// This is never null. An empty list means either no tasks are enabled or the query failed.
		return list;
	}
}
