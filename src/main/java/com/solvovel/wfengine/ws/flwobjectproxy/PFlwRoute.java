/*
 * Adapts FlwRoute for the WF designer by exposing the route's source node, target node and flow as
 * flat string properties. Setters wrap a code in a fresh FlwNode and store it through the
 * superclass. Getters read the superclass nodes back, and when a needed node is absent they log a
 * warning through DebugAssist and return an empty string rather than null. The graph action is
 * held in a local field.
 */
package com.solvovel.wfengine.ws.flwobjectproxy;

import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;

/**
 * <p>Description: 为WF设计器定义的路由</p>
 *
 */
public class PFlwRoute extends FlwRoute {
    private String nextNode_id;
    private String node_id;
    private String flow_id;
    private String node_name;
    private String graphAction;
    private String permission;

    public PFlwRoute() {}


    public String getPermission() {
        //没有实现权限处理，都返回 true
        return "true";
    }


    public void setPermission(String permission) {
        this.permission = permission;
    }


    public String getGraphAction() {
        return graphAction;
    }


    public void setGraphAction(String graphAction) {
        this.graphAction = graphAction;
    }


    /**
     * Returns the target node's id, or "" after a warning when no target node is set.
     */
    public String getNextNode_id() {
        if ( super.getNextNode() == null ) {
            DebugAssist.warng("NextNode", "null");
            return "";
        }
        return super.getNextNode().getId();
    }


    /**
     * Replaces any existing target node with a new FlwNode on which only the node code is set.
     */
    public void setNextNode_id(String nextNode_id) {
        FlwNode toNode = new FlwNode();
        toNode.setNodeCode(nextNode_id);
        super.setNextNode(toNode);
    }


    public String getNode_id() {
        if ( super.getNode() == null ) {
            DebugAssist.warng("Node", "null");
            return "";
        }
        return super.getNode().getId();
    }

    /**
     * Like setNextNode_id, but for the source node.
     */
    public void setNode_id(String node_id) {
        FlwNode from_node = new FlwNode();
        from_node.setNodeCode(node_id);
        super.setNode(from_node);
    }


    /**
     * Both the source node and its flow must be present, otherwise the result is "" and the
     * warning is logged under the title Node.
     */
    public String getFlow_id() {
        if ( super.getNode() == null || super.getNode().getFlow() == null) {
            DebugAssist.warng("Node", "null");
            return "";
        }
        return super.getNode().getFlow().getFlowCode();
    }
    public void setFlow_id(String flow_id) {
    }



    public String getNode_name() {
        if ( super.getNode() == null ) {
            DebugAssist.warng("Node", "null");
            return "";
        }
        return super.getNode().getNodeName();
    }

    public void setNode_name(String node_name) {
    }


    /**
     * Returns the target node's name, or "" after a warning when no target node is set.
     */
    @Override
    public String getNextNodeName() {
        if ( super.getNextNode() == null ) {
            DebugAssist.warng("Node", "null");
            return "";
        }
        return super.getNextNode().getNodeName();
    }

}
