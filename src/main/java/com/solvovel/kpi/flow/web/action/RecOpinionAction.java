/*
 * Struts actions that read and write opinions attached to a flow resource. listOpinions loads a
 * resource's opinions, groups them by node id and passes them to list.jsp with the flow's node
 * iterator and the current node. listFlowOpinions passes the flat list to list_opinion.jsp.
 * createOpinion saves one opinion per comma-separated resource id and replies with plain text.
 * Every method relies on recOpinionService being injected first; flowService and logger come from
 * BaseFlowAction.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRecOpinionService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecOpinion;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ClassName: RecOpinionAction <br/>
 * 意见列表Action;
 */
public class RecOpinionAction extends BaseFlowAction {

	/**
	 * Set through the setter below; it stays null until then, and every action method calls it.
	 */
	private IRecOpinionService recOpinionService;

	public void setRecOpinionService(IRecOpinionService recOpinionService) {
		this.recOpinionService = recOpinionService;
	}
	
	/**
	 * 查询该资源的意见列表;
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward listOpinions(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String resourceId = ParamUtils.getParameter(request, "resourceId");
		// nodeId defaults to an empty string, and any exception from getNode is swallowed, so the
		// JSP may receive a null node.
		String nodeId = ParamUtils.getDefaultStringValue(request, "nodeId", "");
		String isWrite = ParamUtils.getParameter(request, "isWrite");
		// Only the default "0" loads data; any other value gives an empty list and map, and
		// recNodeList stays null.
		String isAll = ParamUtils.getParameter(request, "isAll","0");
		List<RecOpinion> opinionlist = null;
		List<RecOpinion> opinionlist1 = null;
		Iterator recNodeList = null;
		Map opinionMap = null;
		FlwNode node = null;
		try{
			node = flowService.getNode(nodeId);
		}catch(Exception e){
			
		}
		if(isAll.equals("0")){
			try {
				IRecFlowService recFlowService = (IRecFlowService) SpringHelper.getBean("recFlowService");
				// A missing flow or a failed lookup throws here and is handled by the catch below.
				RecFlow recFlow = recFlowService.getRecFlowForBoId(resourceId);
				recNodeList = recFlow.getRecNodeSet().iterator();
				opinionlist = recOpinionService.listOpinionsByResourceId(resourceId);
				opinionMap = new HashMap();
				// Example: opinions with node ids A, B, A give the map {A: [first, third], B:
				// [second]}, with each list in load order.
				for (RecOpinion opinion : opinionlist) {		//按节点分组
					if (opinionMap.get(opinion.getNodeId()) != null) {
						opinionlist1 = (List<RecOpinion>) opinionMap.get(opinion.getNodeId());
						opinionlist1.add(opinion);
					} else {
						opinionlist1 = new ArrayList<RecOpinion>();
						opinionlist1.add(opinion);
					}
					opinionMap.put(opinion.getNodeId(), opinionlist1);
				}
				
			} catch (Exception e) {
				logger.error("listOpinions.do出错!resourceId:" + resourceId);
				e.printStackTrace();
				opinionlist = new ArrayList<RecOpinion>();
				opinionMap = new HashMap();
			}
		}else{
			opinionlist = new ArrayList<RecOpinion>();
			opinionMap = new HashMap();
			
		}
		request.setAttribute("opinionL", opinionlist);
		request.setAttribute("recNodeList", recNodeList);
		request.setAttribute("opinionMap", opinionMap);
		request.setAttribute("isWrite", isWrite);
		request.setAttribute("resourceId", resourceId);
		request.setAttribute("node", node);		

		return new ActionForward("/flow/opinion/list.jsp");
	}

	/**
	 * 查询该资源的意见列表;
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward listFlowOpinions(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String resourceId = ParamUtils.getParameter(request, "resourceId");
		// Unlike listOpinions, there is no fallback here, so service errors reach the caller.
		List<RecOpinion> opinionlist = recOpinionService.listOpinionsByResourceId(resourceId);
		request.setAttribute("opinionlist", opinionlist);
		return new ActionForward("/flow/opinion/list_opinion.jsp");
	}
	
	/**
	 * 创建意见;
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward createOpinion(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {


		String resourceIds = ParamUtils.getParameter(request, "resourceId");
		User user = CommonLoginUser.getCurrentDefaultUserHolder();  //获取userHolder
		// The content type is set before getWriter so the writer encodes output as UTF-8.
		response.setContentType("text/html;charset=utf-8");
		response.setHeader("Charset", "utf-8");
		PrintWriter out = response.getWriter();
		// An empty resourceId writes no body, but the writer is still flushed and closed.
		if(!StringUtils.isEmpty(resourceIds)){
			// Example: "r1,r2" builds two opinions that share text, node, creator and creation
			// date.
			String [] resourceId = resourceIds.split(",");
			String opinionStr = ParamUtils.getParameter(request, "opinion");
			opinionStr = URLDecoder.decode(opinionStr,"UTF-8");
			String nodeId = ParamUtils.getParameter(request, "nodeId");
			// This lookup is outside the try, so its exceptions propagate, and neither "true" nor
			// "false" is written.
			FlwNode node = flowService.getNode(nodeId);
			List<RecOpinion> list = new ArrayList<RecOpinion>();
			for(int i=0;i<resourceId.length;i++){
				RecOpinion opinion = new RecOpinion();
				opinion.setResourceId(resourceId[i]);
				opinion.setNodeId(nodeId);
				opinion.setOpinion(opinionStr);
				opinion.setNodeName(node.getNodeName());
				opinion.setCreator(user.getId());
				opinion.setCreatorName(user.getName());
				opinion.setCreateDate(DateUtils.getCurrentDate());
				list.add(opinion);
			}
			try{
			// The whole list is saved in one call, and the client sees a single "true" or "false"
			// for the batch.
			recOpinionService.createOpinions(list);
			out.print("true");
			}catch(Exception ex){
				out.print("false");
				logger.error("保存意见出错!", ex);
			}
		}
		out.flush();
		out.close();
		// Returning null tells Struts the response is already written, so no forward follows.
		return null;
	}

}
