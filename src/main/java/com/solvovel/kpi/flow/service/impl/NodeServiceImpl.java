/*
 * Reads and updates flow nodes: it filters a flow's nodes by a named extension attribute matched
 * against regular expressions, passes two way-based queries to the node DAO, and rewrites grade
 * scales. Saving scales first zeroes every node of each listed flow, then sets the listed nodes.
 * Both the node DAO and the flow service must be injected through their setters before use.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.dao.INodeDao;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.INodeService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 流程节点操作Service实现类
 * 
 */
public class NodeServiceImpl extends BaseService<FlwNode> implements
	INodeService {
    private INodeDao nodeDao;

    public NodeServiceImpl() {
    }

    public void setNodeDao(INodeDao nodeDao) {
	this.nodeDao = nodeDao;
	super.setBaseDao(nodeDao);
    }

    @Override
    public List<FlwNode> findNodesByExt(String flowId, String key,
	    List<String> values) {
	List<FlwNode> list = new ArrayList<FlwNode>();
	// All nodes of the flow are loaded and filtered in memory; a node is kept when isExtExist
	// finds a match, with the DAO's order preserved.
	List nodeList = nodeDao.findNodesByFlowCode(flowId);
	Iterator it = nodeList.iterator();
	while (it.hasNext()) {
	    FlwNode node = (FlwNode) it.next();
	    if (isExtExist(node.getExtSet(), key, values))
		list.add(node);
	}
	return list;
    }

    private boolean isExtExist(Collection<FlwNodeExt> listExt, String key,
	    List<String> values) {
	Iterator it = listExt.iterator();
	while (it.hasNext()) {
	    FlwNodeExt ext = (FlwNodeExt) it.next();
	    // 确定属性名称
	    if (key.equals(ext.getParaName())) {
		Iterator itVal = values.iterator();
		while (itVal.hasNext()) {
		    // Each value is compiled as a regex and must match the whole parameter value: with
		    // values ["1|2"], "2" matches but "12" does not. An empty values list yields false.
		    Pattern pattern = Pattern.compile(itVal.next().toString());
		    Matcher matcher = pattern.matcher(ext.getParaValue());
		    if (matcher.matches()) {
			return true;
		    }
		}
	    }
	}
	return false;
    }

    @Override
    public List<FlwNode> listNodesByFlowAndWay(String flowId, int[] ways) {
	return nodeDao.findNodesByFlowAndWay(flowId, ways);
    }

    @Override
    public List<FlwNode> listNodesByParentFlowAndWay(String flowId, int[] ways) {
	return nodeDao.findNodesByParentFlowAndWay(flowId, ways);
    }

    private IFlowService flowService;

    @Override
    public void saveNodeGradeScale(String[] flowId, int[] flowScale,
	    String[] nodeIds, int[] scales) {
	// flowId with flowScale, and nodeIds with scales, are parallel arrays; nodes are updated only
	// when at least one flow id is given.
	if (flowId != null && flowId.length > 0) {// 批量更新
	    for (int i = 0; i < flowId.length; i++) {
		FlwFlow flow = flowService.getFlow(flowId[i]);
		/** 清空该流程下所有节点的等级比例 */
		clearNodeScale(flow);
		flow.setGradeScale(flowScale[i]);
		flowService.updateFlow(flow);
	    }
	    for (int i = 0; i < nodeIds.length; i++) {
		FlwNode node = nodeDao.getNode(nodeIds[i]);
		node.setGradeScale(scales[i]);
		nodeDao.updateNode(node);
	    }
	}
    }

    public void clearNodeScale(FlwFlow flow) {
	// Each node in the flow's node set is set to 0 and saved in its own update call.
	Iterator<FlwNode> it = flow.getNodeSet().iterator();
	while (it.hasNext()) {
	    FlwNode node = it.next();
	    node.setGradeScale(0);
	    nodeDao.updateNode(node);
	}

    }

    public void setFlowService(IFlowService flowService) {
	this.flowService = flowService;
    }
}
