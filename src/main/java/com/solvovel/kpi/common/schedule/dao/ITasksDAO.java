/*
 * Data access for task definitions. It adds a query that lists only enabled tasks.
 */
package com.solvovel.kpi.common.schedule.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.schedule.vo.Tasks;

import java.util.List;

public interface ITasksDAO extends IBaseDao<Tasks> {
	
	public List<Tasks> listAbleTasks();
}
