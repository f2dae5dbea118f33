/*
 * Contract for value objects that carry audit data: who created them and when, and who last
 * modified them and when. Each item is an id, a name and a date, read and written through paired
 * getters and setters.
 */
package com.solvovel.kpi.base;

import java.util.Date;

/** 可以记录最后修改用户和时间 */
public interface IRecordLastModifyUserVO {
	
	/** 记录最后修改者Id */
	public void setLastModifyId(String lastModifyId);
	
	/** 记录最后修改者名称 */
	public void setLastModifyName(String lastModifyName);

	/** 最后修改时间 */
	public void setLastModifyDate(Date lastModifyDate);

	/** 获取修改者Id */
	public String getLastModifyId();

	/** 获取修改者名称 */
	public String getLastModifyName();

	/** 获取上次修改时间 */
	public Date getLastModifyDate();
	
	/** 获取创建者id */
	public String getCreateId();
	
	/** 设置创建人id */
	public void setCreateId(String createId);

	/**
	 * Creator name and creation date pair with the creator id above.
	 */
	public String getCreateName();

	public void setCreateName(String createName);

	public Date getCreateDate();

	public void setCreateDate(Date createDate);
	
}
