/*
 * Declares how AttachAuth records, the special grants on attachments, are looked up and persisted:
 * by id, as a full list, or by the granted party's id and type.
 */
package com.solvovel.kpi.common.attach.dao;

import com.solvovel.kpi.common.attach.model.AttachAuth;

import java.util.List;

public interface IAttachAuthDao {
	public AttachAuth getAttachAuth(String id);

	public void addAttachAuth(AttachAuth attachAuth);

	public void updateAttachAuth(AttachAuth attachAuth);

	public void deleteAttachAuth(AttachAuth attachAuth);

	public List listAttachAuths();

	/**根据被授权对象的ID和类型获得特殊权限
	 * @param wasId 被特别授权的对象的对应ID
	 * @param wasType 被特别授权的对象的类型
	 * @return list<AttachAuth>
	 */
	public List findAttachAuths(String wasId, int wasType);
}
