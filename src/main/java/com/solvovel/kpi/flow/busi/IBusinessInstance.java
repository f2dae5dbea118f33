package com.solvovel.kpi.flow.busi;

import com.solvovel.kpi.system.OrgVo;

import java.util.List;
import java.util.Map;

/**
 * 业务对象实例化接口
 */
public interface IBusinessInstance {

	
	/**实例化一个业务对象
	 * @return
	 */
	public BusinessObject instanceObject();
	
	/**
	 * 构建当前流程实体要包装的业务对象实体的Hibernate实体对象
	 * @param businessObject
	 */
	public void buildObject(BusinessObject businessObject);
	
	/**获取某批次某环节待办目前可以转办的受托用户
	 * @param params
	 * @return
	 */
	public List<OrgVo> getDelegateObjects(Map<String,Object> params);
	
	/**获取业务表实体对应的HSQL查询语句,用于流程过程中的数据显示查询控制
	 * @param params
	 * @return
	 */
	public String getMonitorQueryHQL(Map<String,Object> params);
	
	/**获取业务表实体对应的SQL查询语句,用于流程过程中的数据显示查询控制
	 * @param params
	 * @return
	 */
	public String getMonitorQuerySQL(Map<String,Object> params);
}
