/*
 * Declares FlwNode queries over the base service, each scoped by a parent flow id together with
 * either an extension parameter and its values or an int array of way codes. It also declares a
 * save that takes four arrays of node ids, grades, scale ids and scales.
 */
package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.valueobject.FlwNode;

import java.util.List;

public interface INodeService extends IBaseService<FlwNode> {
	
	
	/**
	 * 根据考核参数数据
	 * @param parentFlowId 父流程ID
	 * @param param
	 * @param paramValue
	 * */
	public List<FlwNode> findNodesByExt(String parentFlowId,String param,List<String> paramValue);
	
	/** 根据父流程ID、审批方式查询节点清单*/
	public List<FlwNode> listNodesByFlowAndWay(String parentFlowId,int ways[]);
	
	/** 根据父流程ID、审批方式查询节点清单*/
	public List<FlwNode> listNodesByParentFlowAndWay(String parentFlowId,int ways[]);
	
	/** 保存节点等级参数*/
	public void saveNodeGradeScale(String [] nodeIdArray,int [] gradeArray,String [] scaleIdArray,int [] scaleArray);
}
