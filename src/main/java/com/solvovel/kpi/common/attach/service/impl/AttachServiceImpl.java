/*
 * Attachment service that forwards attachment listing and per-resource counting to the attachment
 * DAO, and shares that same DAO with BaseService for the inherited generic operations.
 */
package com.solvovel.kpi.common.attach.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.common.attach.dao.IAttachDao;
import com.solvovel.kpi.common.attach.model.Attach;
import com.solvovel.kpi.common.attach.service.IAttachService;

import java.util.List;
import java.util.Map;

/**
 * 附件服务
 */
public class AttachServiceImpl extends BaseService<Attach> implements IAttachService {

	private IAttachDao attachDao;

	/**
	 * Must run before any other call: it sets both the local field and the base class DAO, so both
	 * call paths work on one DAO instance.
	 */
	public void setAttachDao(IAttachDao attachDao) {
		this.attachDao = attachDao;
		super.setBaseDao(attachDao);
	}

	public List<Attach> listAttachs(String resourceId) {
		return attachDao.listAttachs(resourceId);
	}

	public Map<String, Integer> findCountByResourceId(List<String> resourceIds) {
		return attachDao.findCountByResourceId(resourceIds);
	}
}
