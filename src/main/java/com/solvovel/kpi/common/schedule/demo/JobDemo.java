package com.solvovel.kpi.common.schedule.demo;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title: 系统自动任务－业务实现(实例)</p>
 * <p>Description: 系统自动任务的示例实现，业务逻辑通过继承<code>Job</code>实现
 * <br>相关实体：<code>Tasks</code>,<code>TaskJobs</code>,<code>TaskJobsArchive</code>
 * @see com.solvovel.kpi.common.schedule.vo.Tasks;com.solvovel.kpi.common.schedule.vo.TaskJobs;</p>
 */
public class JobDemo extends Job {
	private static final long serialVersionUID = 1L;

	/* (非 Javadoc)
	 * <p>Title: loadData</p>
	 * <p>Description: 特定于任务和job父任务的数据欲处理工作</p>
	 * @throws Exception
	 */
	@Override
	public void loadData() throws Exception {
	}

	/* (非 Javadoc)
	 * <p>Title: excute</p>
	 * <p>Description: 实际处理已加载的单个任务</p>
	 * @see com.solvovel.kpi.common.schedule.vo.Job#excute(com.solvovel.kpi.common.schedule.vo.TaskJobs)
	 * @param taskJob
	 * @throws Exception
	 */
	@Override
	public void excute(TaskJobs taskJob) throws Exception {		
	}

	/* (非 Javadoc)
	 * <p>Title: archive</p>
	 * <p>Description: 归档任务</p>
	 * @param taskJob
	 * @see com.solvovel.kpi.common.schedule.vo.Job#archive(com.solvovel.kpi.common.schedule.vo.TaskJobs)
	 * @throws Exception
	 */
	@Override
	public void archive(TaskJobs taskJob) throws Exception {
	}

	/* (非 Javadoc)
	 * <p>Title: getJobs</p>
	 * <p>Description: 加载该任务所包含的所有子任务</p>
	 * @see com.solvovel.kpi.common.schedule.vo.Job#getJobs()
	 * @return null
	 */
	@Override
	public List<TaskJobs> getJobs() {
		return null;
	}

	/* (非 Javadoc)
	 * <p>Title: getId</p>
	 * @see com.solvovel.kpi.base.BaseVO#getId()
	 * @return null
	 */
	@Override
	public Serializable getId() {
		return null;
	}

	/* (非 Javadoc)
	 * <p>Title: setId</p>
	 * @see com.solvovel.kpi.base.BaseVO#setId(java.lang.String)
	 * @param id
	 */
	@Override
	public void setId(String id) {		
	}
}
