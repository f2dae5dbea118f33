/*
 * Message entity that also serves as the scheduler Job for sending. getJobs asks the message
 * service for the due messages and wraps each id and subject in a TaskJobs. excute later reloads
 * the message by that id, sends it, and records success or failure through the same service. The
 * service and DAO are fetched from Spring by bean name on every use, so nothing is kept between
 * calls.
 */
package com.solvovel.kpi.common.message.vo;

import com.solvovel.kpi.common.message.dao.IMsgDao;
import com.solvovel.kpi.common.message.service.IMsgService;
import com.solvovel.kpi.common.schedule.Constants;
import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.system.SpringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 待发送的消息（邮件/短信），由 MsgFactory 创建；
 * 也是自动任务"EMAIL发送"的Job：每次取出到期的消息逐条经 MsgServiceImpl 发送
 */
public class Msg extends Job {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 接收人（邮箱地址、Domino 名称“姓名/部门/组织”或手机号）
	 */
	private String to;

	/**
	 * 发送人
	 */
	private String from;

	/**
	 * 主题
	 */
	private String subject;

	/**
	 * 内容
	 */
	private String body;

	/**
	 * 类型：0 短信，1 邮件（见 MsgContent）
	 */
	private int type;

	/**
	 * 状态：1 失败，3 等待，4 已装载，6 成功（同 schedule.Constants 的 JOB 状态）
	 */
	private int status;

	/**
	 * 已发送次数
	 */
	private int sendCount;

	/**
	 * 创建人
	 */
	private String creator;

	/**
	 * 创建时间
	 */
	private Date creatDate;

	/**
	 * 首次（下次）发送时间
	 */
	private Date firstSendTime;

	/**
	 * 最后发送时间
	 */
	private Date lastSendTime;

	/**
	 * 过期时间
	 */
	private Date limitDate;

	/**
	 * 关联业务数据ID（WorkList 的 id）
	 */
	private String resourceId;

	/**
	 * 关联业务数据的状态
	 */
	private int resourceStatus;

	/**
	 * 关联业务数据的标题
	 */
	private String resourceName;

	/**
	 * 批次ID
	 */
	private String batchId;

	/**
	 * 提醒配置ID（NodeRemine 的 id）
	 */
	private String configId;

	public Msg() {
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSendCount() {
		return sendCount;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(Date creatDate) {
		this.creatDate = creatDate;
	}

	public Date getFirstSendTime() {
		return firstSendTime;
	}

	public void setFirstSendTime(Date firstSendTime) {
		this.firstSendTime = firstSendTime;
	}

	public Date getLastSendTime() {
		return lastSendTime;
	}

	public void setLastSendTime(Date lastSendTime) {
		this.lastSendTime = lastSendTime;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceStatus() {
		return resourceStatus;
	}

	public void setResourceStatus(int resourceStatus) {
		this.resourceStatus = resourceStatus;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	/**
	 * 到期待发送(含发送失败待重发)的消息，每条作为一个任务
	 */
	public List<TaskJobs> getJobs() {
		// An empty list, never null, is returned when nothing is due or the service returns null,
		// because the loop condition checks msgs for null on each pass.
		List<TaskJobs> jobs = new ArrayList<TaskJobs>();
		// Constants.MAX_SIZE caps how many messages a single run turns into jobs.
		List<Msg> msgs = msgService().loadCurrentMsgs(Constants.MAX_SIZE);
		for (int i = 0; msgs != null && i < msgs.size(); i++) {
			TaskJobs job = new TaskJobs();
			// agentId carries the message id, which excute reads back with job.getAgentId() to
			// reload the message, so the two must stay in step.
			job.setAgentId(msgs.get(i).getId());
			// The subject serves only as the job's display name and plays no part in sending.
			job.setAgentName(msgs.get(i).getSubject());
			jobs.add(job);
		}
		return jobs;
	}

	/**
	 * 发送一条消息，成功则归档，失败则记失败(到次数后归档)
	 */
	public void excute(TaskJobs job) throws Exception {
		// 取实体而非代理：发送失败的记录在另一事务(updateFail)中保存
		Msg msg = ((IMsgDao) SpringHelper.getBean("msgDao")).getById(job.getAgentId());
		// If sendMsg throws, the failure is recorded with updateFail and the same exception is
		// rethrown, so the scheduler also sees the job fail. updateSuccess is reached only when
		// sendMsg returns normally.
		try {
			msgService().sendMsg(msg);
		} catch (Exception e) {
			msgService().updateFail(msg);
			throw e;
		}
		msgService().updateSuccess(msg);
	}

	public void loadData() throws Exception {
	}

	public void archive(TaskJobs job) throws Exception {
	}

	/**
	 * The bean is looked up by name on each call instead of being held in a field, so this works
	 * for any Msg instance however it was created. A bean of another type fails here with a
	 * ClassCastException.
	 */
	private static IMsgService msgService() {
		return (IMsgService) SpringHelper.getBean("msgService");
	}
}
