package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.dao.IFlwFlowJobDao;
import com.solvovel.kpi.flow.service.IFlwFlowJobService;
import com.solvovel.kpi.flow.service.IMonitorService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwFlowJob;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 流程控制Service实现类
 * 
 */
public class FlwFlowJobServiceImpl extends
	BaseService<FlwFlowJob> implements IFlwFlowJobService {
    private IFlow flowHelper;
    private IFlwFlowJobDao flwFlowJobDao;
    private IRecBatchService recBatchService;
    private IMonitorService monitorService;

    public FlwFlowJobServiceImpl() {
    }

    public void setFlowHelper(IFlow flowHelper) {
	this.flowHelper = flowHelper;
    }

    public void setRecBatchService(IRecBatchService recBatchService) {
	this.recBatchService = recBatchService;
    }

    public void setMonitorService(IMonitorService monitorService) {
	this.monitorService = monitorService;
    }

    public void setFlwFlowJobDao(IFlwFlowJobDao flwFlowJobDao) {
	this.flwFlowJobDao = flwFlowJobDao;
	// The inherited find, create and update calls go through this DAO.
	super.setBaseDao(flwFlowJobDao);
    }

    @Override
    public void deleteJob(String[] ids) throws ServiceException {
	for (String id : ids) {
	    FlwFlowJob job = findById(id);
	    flwFlowJobDao.delete(job);

	}
    }

    @Override
    public FlwFlowJob createJob(Monitor monitor, int batchDate,
	    String delegates, String ip) {
	FlwFlow flow = monitor.getFlow();
	// A batch date may appear only once among the monitor's jobs, and only once per year and month
	// of existing record batches.
	for (Object o : monitor.getFlowJobs()) {
	    FlwFlowJob j = (FlwFlowJob) o;
	    if (j.getBatchDate() == batchDate) {
		throw new ServiceException(String.format(
			"流程[%s]发起任务下已存在相同的流程批", flow.getFlowName()));
	    }
	}
	if (recBatchService.isExistRecBatch(monitor.getId(),
		BatchDateUtils.getYear(batchDate),
		BatchDateUtils.getMonth(batchDate))) {
	    throw new ServiceException(String.format("流程[%s]下已存在相同的流程批",
		    flow.getFlowName()));
	}

	FlwFlowJob job = new FlwFlowJob();
	job.setCreator(CommonLoginUser.getCurrentUserDefaultId());
	job.setCreateName(CommonLoginUser.getCurrentDefaultUserHolder()
		.getName());
	job.setCreateIp(ip);
	job.setBatchDate(batchDate);
	job.setCreateDate(DateUtils.getCurrentDate());
	job.setStartDate(DateUtils.getCurrentDate());
	job.setFlgDeleted(0);
	job.setMonitor(monitor);
	job.setFlowId(flow.getId());
	job.setFlowName(flow.getFlowName());
	job.setStartInParams(delegates);
	super.create(job);
	return job;
    }

    protected Runnable temporaryThread(final FlwFlowJob job) {
	return new FlowJobTemporaryThread(job);
    }

    @Override
    public void startJob(FlwFlowJob job) {
	// The job is saved before the thread starts, and the thread updates that same object.
	super.update(job);
	new Thread(temporaryThread(job)).start();
    }

    /**
     * 异步启动服务实现
     * 
     */
    class FlowJobTemporaryThread implements Runnable {

	private FlwFlowJob job;

	public FlowJobTemporaryThread(FlwFlowJob job) {
	    this.job = job;
	}

	@Override
	public void run() {
	    SessionFactory sessionFactory = null;
	    Session session = null;
	    // 手动实现session的事物管理,使用Hibernate原生的api完成
	    try {
		sessionFactory = (SessionFactory) SpringHelper
			.getBean("sessionFactory");
		// A new thread has no Spring-managed session, so one is opened here and bound to the
		// factory so the DAOs run on it until the outer finally releases it.
		session = sessionFactory.openSession();
		TransactionSynchronizationManager.bindResource(sessionFactory,
			new SessionHolder(session));
		long st = System.currentTimeMillis();

		// The outer class's DAO and flow helper fields are not used here; the beans are fetched
		// from the container instead.
		IFlwFlowJobDao flwFlowJobDao = (IFlwFlowJobDao) SpringHelper
			.getBean("flwFlowJobDao");
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		try {

		    String loginUserName = OrgHelper.findUserById(
			    job.getCreator()).getLogonId();
		    // The new thread gets no login of its own, so the job creator's logon ID is registered
		    // before the flow starts.
		    CommonLoginUser.addCurrentLoginID(loginUserName);

		    // 开始发起流程
		    String[] delegates = job.getStartInParams().split(";");
		    flowHelper.start(job.getMonitor().getId(),
			    job.getBatchDate(), StringUtils.arrayToList(delegates));
		    // Set to 1 only when the flow started without error; on failure it stays 0 and the
		    // message goes to the record log.
		    job.setFlgDeleted(1);
		} catch (Exception e) {
		    // The log is the exception message followed by one line per FLOW_MESSAGE entry, as
		    // "boName:logContent".
		    List<RecBatchLog> logList = (List<RecBatchLog>) FlowContext
			    .getVariable("FLOW_MESSAGE");
		    String msg = e.getMessage() + "\n";
		    if (logList != null && !logList.isEmpty()) {
			for (RecBatchLog log : logList) {
			    msg += (log.getBoName() + ":"
				    + log.getLogContent() + "\n");

			}
		    }
		    job.setRecordLog(msg);
		    e.printStackTrace();
		} finally {
		    // Runs on success and failure alike. Spend time is in milliseconds: a start at
		    // 10:00:00.000 and a finish at 10:00:02.500 give 2500.
		    job.setFinishDate(DateUtils.getCurrentDate());
		    job.setSpendTime(job.getFinishDate().getTime()
			    - job.getStartDate().getTime());
		    flwFlowJobDao.update(job);
		    long st1 = System.currentTimeMillis();
		    logger.debug("流程异步发起====用时:" + (st1 - st));
		}
	    } catch (Exception e) {
		logger.error(e);
	    } finally {
		if (session != null) {
		    try {
			// Flushing before unbinding writes the job update and any other pending changes; the
			// session is released only while it is still bound.
			session.flush();
		    } finally {
			SessionHolder holder = (SessionHolder) TransactionSynchronizationManager
				.getResource(sessionFactory);
			if (holder != null) {
			    TransactionSynchronizationManager.unbindResource(sessionFactory);
			    SessionFactoryUtils.releaseSession(session,
				    sessionFactory);
			}
		    }
		}

	    }
	}
    }
}
