/*
 * Renders the route buttons for the current workflow node as image links, plus a hidden handleWay
 * field. doEndTag takes the node from the FLOW_CURRENTNODE request attribute, or loads it through
 * the Spring flowService bean by the nodeCode parameter. It then filters the node's routes by the
 * optional way parameter and picks a client-side function for each link, with isFreeRoute helping
 * that choice.
 */
package com.solvovel.kpi.flow.tags;

import com.solvovel.kpi.base.AbstractTag;
import com.solvovel.kpi.common.controller.ImageLink;
import com.solvovel.kpi.common.controller.WebController;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ParamUtils;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * @系统KPI管理系统
 * @模块FLOW流程
 * 功能：路由图片标签
 */
public class RoutesTag extends AbstractTag {


	private static final long serialVersionUID = -1318421502614739399L;


	public int doEndTag() throws JspException {
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		try
		{

			HttpServletRequest  request = (HttpServletRequest) pageContext.getRequest();
			com.solvovel.kpi.flow.valueobject.FlwNode node = (com.solvovel.kpi.flow.valueobject.FlwNode) request.getAttribute("FLOW_CURRENTNODE");
			// Defaults to 0 when the parameter is absent, and 0 turns off the route filtering
			// below.
			int way = ParamUtils.getIntParameter(request,"way",0);

			if(node==null){
			 	String currentNode = request.getParameter("nodeCode");
			 	node = (com.solvovel.kpi.flow.valueobject.FlwNode) flowService.getNode(currentNode);
			 	// Only a node loaded here is checked for handle type 7, so a node taken from the
			 	// request attribute renders whatever its type.
			 	if(node.getHandleTypeway()!=null&&node.getHandleTypeway().getId().intValue()==7) return EVAL_PAGE;
			}
			JspWriter out = pageContext.getOut();

			//标记当前环节路由方式
			if(node.getHandleTypeway()!=null){
				out.print(new StringBuilder("<input type='hidden' id='handleWay' name='handleWay' value='").append(node.getHandleTypeway().getId()).append("'/>").toString());
			}


			int count = 0;
			Set<FlwRoute> routeSet = node.getRouteSet();
			Iterator<FlwRoute> routes = routeSet.iterator();
			while (routes.hasNext())
			{
				FlwRoute route = routes.next();
				//申诉方式下只显示下一环节处理方式与之相同的路由
				HandleTypeway nextHandleTypeway = route.getNextNode().getHandleTypeway();
				int handleWay;
		        // With way 18 or 19, a route is skipped when its next node's handle type differs
		        // from way; a route whose next node has no handle type is still shown.
		        if((way==19||way==18)&&nextHandleTypeway!=null){
		        	handleWay = nextHandleTypeway.getId().intValue();
		        	if(handleWay!=way) continue;
		        }

				boolean isExistJsFunction = false;
				// A non-empty per-route function wins; otherwise the next node's handle type and
				// then the business batch flag pick one of three defaults, in that order.
				isExistJsFunction = route.getJsFunction()!=null&&!route.getJsFunction().equals("");
				String  functionName =null;
				if(isExistJsFunction){
					functionName = route.getJsFunction();
				}else {
					if(route.getNextNode().getHandleTypeway()!=null&&(route.getNextNode().getHandleTypeway().getId().intValue()==19||route.getNextNode().getHandleTypeway().getId().intValue()==18)){
						functionName = "FF_checkAppeal";
					}else if(isFreeRoute(route)){
						functionName = "FF_submitFreeRoute";
					}else{
						functionName = "FF_submitRout";
					}
				}
				WebController c = new ImageLink();
				c.setValue(route.getRouteFlag());
				c.setId(route.getId());
				// For route id 12 and FF_submitRout the handler reads
				// javascript:FF_submitRout('12');return false; and the return false keeps the link
				// from navigating.
				c.setOnclick(new StringBuilder("javascript:").append(functionName).append("('").append(route.getId()).append("');return false;").toString());
				out.print(c.toHtml());
				count++;
			}
			out.flush();
		}
		catch (Exception e) {
			// Errors are only printed, so links written before a failure stay on the page and the
			// rest of the page is still evaluated.
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}


	/**
	 * A route counts as free when the batch flag of the business tied to the next node's flow is
	 * 0; a null anywhere in that chain throws, and doEndTag catches it.
	 */
	private boolean isFreeRoute(FlwRoute route) {
		if(route.getNextNode().getFlow().getCommBusi().getFlgBatch()==0){
			return true;
		}
		return false;

	}
}
