package com.solvovel.kpi.common.attach.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.common.attach.model.Attach;

import java.util.List;
import java.util.Map;

/**
 * 附件服务接口（create、findById 见 IBaseService）
 */
public interface IAttachService extends IBaseService<Attach> {

	/**
	 * 根据所属业务ID列出附件，按生成时间排序
	 * 
	 * @param resourceId
	 * @return 附件列表
	 */
	public List<Attach> listAttachs(String resourceId);

	/**
	 * 按所属业务ID统计附件数量
	 * 
	 * @param resourceIds
	 * @return 业务ID到附件数的映射
	 */
	public Map<String, Integer> findCountByResourceId(List<String> resourceIds);
}
