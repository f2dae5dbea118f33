package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.List;

/**
 * 委托关系Dao定义接口
 */
public interface IAccreditDao extends IBaseDao<Accredit>{

	/**查找指定用户新建的所有委托授权关系
	 * @param grantorId 该指定用户的用户标识
	 * @return 该指定用户新建的所有委托授权关系清单
	 */
	public List<Accredit> listAccreditsByGrantor(String grantorId);
	
	/**查找指定受托用户被委托的所有委托授权关系
	 * @param acceptorId 该指定受托用户的用户标识
	 * @return 该指定受托用户被委托的所有委托授权关系清单
	 */
	public List<Accredit> listAccreditsByAcceptor(String acceptorId);
	
	/**获取指定的委托授权关系详细信息
	 * @param grantorId 该指定的新建该授权关系的用户标识
	 * @param acceptorId 该指定的被授权的用户标识
	 * @return 该指定的委托授权关系实例对象
	 */
	public Accredit getAccredit(String grantorId,String acceptorId);
	
	/**获取指定委托授权关系内的所有未办待办项清单
	 * 该未办指示表示由该委托授权关系产生的未处理待办项
	 * @param accreditId 该指定的委托授权关系标识
	 * @return 该委托授权所有未处理待办清单
	 */
	public List<WorklistItem> listUndoWorklistItemByAccreditId(String accreditId);
	
	
	public List<Accredit> findAccreditsByGrantor(String grantorId);
}
