/*
 * Static shortcuts that fetch the attachService bean from the Spring context on every call and
 * delegate to it. One returns per-resource attachment counts; the other returns one resource's
 * attachment list.
 */
package com.solvovel.kpi.common.attach;

import com.solvovel.kpi.common.attach.model.Attach;
import com.solvovel.kpi.common.attach.service.IAttachService;
import com.solvovel.kpi.system.SpringHelper;

import java.util.List;
import java.util.Map;

/**
 * 比如资源对应的附件是否存在
 */
public class AttachHelper {
	
	/**
	 * 按资源id统计附件数量
	 * @param resourceIds
	 * @return
	 */
	public static Map<String,Integer> findCountByResourceId(List<String> resourceIds){
		IAttachService attachService=(IAttachService)SpringHelper.getBean("attachService");		
		return attachService.findCountByResourceId(resourceIds);
	};
	
	public static List<Attach> getAttachByResourceId(String resourceId){
		IAttachService attachService=(IAttachService)SpringHelper.getBean("attachService");		
		return attachService.listAttachs(resourceId);
	}
}
