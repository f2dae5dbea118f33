package com.solvovel.kpi.base;

/**
 * 作用是 根据 vo 对象决定 删除时候采取的 删除策略  物理删除？ 逻辑删除
 *
 */
public interface LogicDelete {
	
	/**
	 * 1标识删除  0 未删除
	 * @return
	 */
	public int getFlgDeleted();
	
	/**
	 * 设置删除标识，可设置逻辑删除
	 */
	public void setFlgDeleted(int i);

}
