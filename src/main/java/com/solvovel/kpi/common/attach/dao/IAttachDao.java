package com.solvovel.kpi.common.attach.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.attach.model.Attach;

import java.util.List;
import java.util.Map;

/**
 * 
 * <li>file:IAttachDao.java</li><br>
 * <li>used for:对附件的数据库操作接口</li><br>
 */
public interface IAttachDao extends IBaseDao<Attach> {
	/**
	 * <li>description:列出所有的附件</li><br>
	 * 
	 * @return list
	 */
	public List<Attach> listAttachs();

	/**
	 * <li>description:根据所属业务ID列出并返回附件实体</li><br>
	 * 
	 * @param resourceId
	 * @return list
	 */
	public List<Attach> listAttachs(String resourceId);

	/**
	 * <li>description:根据考核对象ID列出对象的所有附件</li><br>
	 * 
	 * @param targetIdSQL
	 * @return list
	 */
	public List<Attach> listAttachsByAssessTargetIds(String targetIdSQL) throws DaoException;
	/**
	 * 删除关联主附件的子文件
	 * @param parentAttachId
	 */
	public void deleteAttachByParentAttach(String parentAttachId);
	
	public Map<String, Integer> findCountByResourceId(List<String> ids);
}
