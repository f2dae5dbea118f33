/*
 * Serves the Struts pages for watching a flow monitor: showing its batches and per-node worklist
 * counts, choosing delegate organisations and starting flows for a batch, viewing start logs and
 * job lists, adding assessed objects to a batch, and querying flow instances. Each handler reads
 * request parameters, loads a Monitor through monitorService, and calls batch, log, flow and
 * worklist services. Some of these come from inherited fields and some are fetched by bean name
 * through SpringHelper. Results reach the JSPs only as request attributes. Handlers that change
 * data report through refresh with a tip and a target URL instead of forwarding.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.busi.IBusinessInstance;
import com.solvovel.kpi.flow.service.IFlwFlowJobService;
import com.solvovel.kpi.flow.service.IRecBatchLogService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwFlowJob;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.flow.web.form.FlowStartOrgVoForm;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;
import com.solvovel.kpi.util.WebInfoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Public handlers take the Struts mapping, form, request and response. They either return a
 * forward to a JSP or .do path, or call refresh and return null so Struts follows no forward.
 */
public class MonitorAction extends BaseFlowAction {

	/**
	 * 查看监控对象。
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 */
	public ActionForward watchMonitor(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException {
		
		// busiId must be present because equals is called on it. batchType starts at "5" and only
		// "SSFHY" changes it to "4".
		String id = request.getParameter("id");
		String busiId = request.getParameter("busiId");
		String batchType="5";
		if(busiId.equals("SSFHY"))
		{
			batchType="4";
		}
		
		Monitor monitor = monitorService.findMonitor(id);
		request.setAttribute("monitor", monitor);
		// With flgBatch equal to 1 the batch page is shown and batchType is never set. Any other
		// value falls through to the query page with batchType.
		if(monitor.getFlow().getCommBusi().getFlgBatch()==1)
		{
		IRecBatchService recBatchService=(IRecBatchService) SpringHelper.getBean("recBatchService");
		// Passes 20 as the second argument, the same call listWorklistForRecBatch makes, so both
		// routes to monitor.jsp build the batch picker from the same list.
		List<RecBatch> list=recBatchService.getRecBatchsByMonitor(id,20);
		List<RecBatch> newList=new ArrayList<RecBatch>();
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			RecBatch recBatch=(RecBatch)it.next();
			// Batches with status 2 are left out of the picker. listWorklistForRecBatch applies
			// the same rule.
			if(recBatch.getStatus()==2)
			{
				continue;
			}
			// Only the id and a display name taken from getBacthDateToDesc are copied, so the JSP
			// gets light RecBatch objects whose batchName is the label to show.
			RecBatch newRecBatch=new RecBatch();
			newRecBatch.setId(recBatch.getId());
			newRecBatch.setBatchName(recBatch.getBacthDateToDesc());
			newList.add(newRecBatch);
		}
		request.setAttribute("monitorList", newList);
		// An empty RecBatch fills the recBatch key, which listWorklistForRecBatch fills with the
		// selected batch, so monitor.jsp receives a non-null value on both routes.
		request.setAttribute("recBatch", new RecBatch());
		return new ActionForward("/flow/monitor/monitor.jsp");		
		}
		request.setAttribute("batchType", batchType);		
		return new ActionForward("/flow/monitor/monitor_query.jsp");
	}

	/**
	 * 进入发起页面。
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 * @throws IllegalAccessException
	 * @throws ServiceException
	 */
	public ActionForward watchMonitorStart(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException, IllegalAccessException, ServiceException {
		String id = request.getParameter("id");
		String busiId = request.getParameter("busiId");
		
		String batchType="5";
		// The start page uses a different set of business ids for batchType "4" than watchMonitor:
		// here NDJH or YGKHY.
		if(busiId.equals("NDJH")||busiId.equals("YGKHY"))
		{
			batchType="4";
		}
		Monitor monitor = monitorService.findMonitor(id);
		IRecBatchService recBatchService=(IRecBatchService) SpringHelper.getBean("recBatchService");
		// The overload without a count is used here, unlike the 20 passed on the monitor page.
		List<RecBatch> list=recBatchService.getRecBatchsByMonitor(id);
		request.setAttribute("batchType", batchType);
		request.setAttribute("batchList", list);
		request.setAttribute("monitor", monitor);
		return new ActionForward("/flow/monitor/monitor_start.jsp");
	}
	
	/**
	 * 对选择的经办机构进行发起
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward nextRecBatchStart(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {

		String monitorId = request.getParameter("monitorId");
		// batchDate falls back to 0 when the parameter gives no number. delegates is split on ";",
		// so "a;b" becomes two delegate ids passed to flowHelper.start as a list.
		int batchDate =ParamUtils.getIntParameter(request,"batchDate",0);
		String delegate = ParamUtils.getParameter(request, "delegates");
		String[] delegates = delegate.split(";");
		Monitor monitor = monitorService.findMonitor(monitorId);
		// The inner catch turns any start failure into an otherReason message. The finally block
		// then returns the log page, so the same page is rendered whether start succeeded or not.
		try{
			try{
				flowHelper.start(monitorId, batchDate, StringUtils.arrayToList(delegates));
			}catch(Exception e){
				e.printStackTrace();
				request.setAttribute("otherReason", e.getMessage());
			}
		}finally{
			// Reads whatever FLOW_MESSAGE and FLOW_BATCH hold in FlowContext after the start
			// attempt. The cast is unchecked, so the variable must hold a list of RecBatchLog or
			// be null.
			List<RecBatchLog> logList = (List<RecBatchLog>) FlowContext.getVariable("FLOW_MESSAGE");	
			Object batch = FlowContext.getVariable("FLOW_BATCH");
			// When no batch is stored in the context, a RecBatch built from the requested
			// batchDate stands in so the page can still show the date.
			if (batch == null) 
				batch = new RecBatch(batchDate);	
			request.setAttribute("batch", batch);
			request.setAttribute("monitor", monitor);
			request.setAttribute("logList", logList);
			return new ActionForward("/flow/monitor/monitor_start_orgVo_log.jsp");
		}

	}
	
	/**
	 * 对选择的经办机构进行发起（异步）
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward startNextRecBatchWithThread(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {

		String monitorId = request.getParameter("monitorId");
		int batchDate = ParamUtils.getIntParameter(request, "batchDate", 0);
		// Unlike nextRecBatchStart, the delegates string is handed unsplit to createJob.
		String delegates = request.getParameter("delegates");
		
		try {
			// Job creation and start are both inside the try. A ServiceException from findMonitor,
			// createJob or startJob reports its tip, while other exceptions propagate out of the
			// handler.
			Monitor monitor = monitorService.findMonitor(monitorId);
			// The caller's IP from WebInfoUtil is stored with the job.
			String requestIp = WebInfoUtil.getIp(request); 
			FlwFlowJob job = flwFlowJobService.createJob(monitor, batchDate, delegates, requestIp);
			flwFlowJobService.startJob(job);
		} catch (ServiceException se) {
			refresh(request, 
					response, 
					"操作失败!"
						+ se.getTip(), 
					"/viewFlowStartJob.do?monitorId="+monitorId);
			return null;
		}
		
		// Both the success and failure paths send the user to viewFlowStartJob for the same
		// monitorId, where the job list is shown.
		refresh(request, 
				response, 
				"流程正在发起", 
				"/viewFlowStartJob.do?monitorId="+monitorId);
		return null;
	}
	
	/**
	 * 查看所有当前机构的辅助批量
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward viewFlowStartJob(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception{
		
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		Monitor monitor = monitorService.findMonitor(monitorId);
		
		request.setAttribute("monitor", monitor);
		// The monitor's flow is also exposed separately as flow for monitor_start_job.jsp.
		request.setAttribute("flow", monitor.getFlow());
		return new ActionForward("/flow/monitor/monitor_start_job.jsp");
	}
	
	/**
	 * 删除本次批量的辅助发起批量。
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward undoFlowStartJob(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception{
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		// jobId is multi-valued, so the checked job ids are deleted together in one deleteJob
		// call.
		String[] jobIds = ParamUtils.getParameters(request, "jobId");
		// A ServiceException from findMonitor or from deleteJob takes the failure branch. TIP_FAIL
		// and the service tip are joined with "!".
		try {
			monitorService.findMonitor(monitorId);
			flwFlowJobService.deleteJob(jobIds);
		} catch (ServiceException se) {
			String failTip=TIP_FAIL+"!"+se.getTip();
			refresh(request, 
					response, 
					failTip, 
					"/viewFlowStartJob.do?monitorId="+monitorId);
			return null;
		}
		
		refresh(request, 
				response, 
				TIP_SUCCESS, 
				"/viewFlowStartJob.do?monitorId="+monitorId);
		return null;
	}

	/**
	 * 查看批量日志。
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward monitorStartLog(ActionMapping mapping, 
										 ActionForm form,
										 HttpServletRequest request,  
										 HttpServletResponse response)
										 throws Exception
	{
		// batchId can come from the request parameter or, when that is empty, from a request
		// attribute. This lets another handler set batchId and forward here.
		String batchId = ParamUtils.getParameter(request, "batchId");
		if (StringUtils.isEmpty(batchId)) {
			batchId = (String)request.getAttribute("batchId");
		}
		IRecBatchService recBatchService=(IRecBatchService) SpringHelper.getBean("recBatchService");
		IRecBatchLogService recBatchLogService=(IRecBatchLogService) SpringHelper.getBean("recBatchLogService");
		IRecFlowService recFlowService = (IRecFlowService)SpringHelper.getBean("recFlowService");
		FlowFactory flowFactory = (FlowFactory)SpringHelper.getBean("flowFactory");
        // The monitor is taken from the batch itself, not from a request parameter.
        RecBatch batch = recBatchService.findBatch(batchId); 
        Monitor monitor = batch.getMonitor();
        // The batch date is stored as an int in FlowContext before the templates and business
        // objects below are loaded, so code reading FLOW_BATCH_DATE during those calls sees this
        // batch's date.
        FlowContext.addVariable("FLOW_BATCH_DATE", batch.getBacthDateToInt());
        List<ITemplate> templateList = FlowUtils.getTemplates(monitor.getFlow());
        List<RecBatchLog> logList = recBatchLogService.listRecBatchLogs(batchId);
        List<RecBatchLog> succLogList = new ArrayList<RecBatchLog>();
        // -1 is passed as the second argument when listing the batch's RecFlows.
        List<RecFlow> recFlowList = recFlowService.listRecFlowsByBatchId(batchId,-1);
        // Each RecFlow's business object is loaded through flowFactory from its class name and id.
        // A RecBatchLog holding the BO name, delegate id and delegate type number, with the text
        // "成功!", is built in memory only, so succLogList lists started instances next to the
        // stored logs.
        for (RecFlow rf : recFlowList) {
        	BusinessObject bo = (BusinessObject)flowFactory.getObject(ClassUtils.forName(rf.getBoClass()), rf.getBoId());
        	RecBatchLog bLog = new RecBatchLog(batchId, rf.getId(), bo.getBOName(), bo.getDelegate().getId(), bo.getDelegate().getType().orgInt(),"成功!");
        	succLogList.add(bLog);
		}
 
        Map<ITemplate, String> templateMap = FlowUtils.getTemplateMap(templateList);
        // flag is true exactly when at least one RecFlow exists for the batch.
        boolean flag = false;
        if(succLogList.size()>0){
        	flag = true;
        }
        request.setAttribute("batch", batch);
        request.setAttribute("flag", flag);
        request.setAttribute("monitor", monitor);
        request.setAttribute("logList", logList);
        request.setAttribute("succLogList", succLogList);
        request.setAttribute("templateMap", templateMap);
        // The view is picked by whether an earlier step put boInfoList into the request. Without
        // it the plain log page is used; with it the start view page is used.
        List<BoInfo> boInfoList = (List<BoInfo>) request.getAttribute("boInfoList");
        if (boInfoList == null){
        	return new ActionForward("/flow/monitor/monitor_start_log.jsp");
        } else {
			return new ActionForward("/flow/monitor/monitor_start_view.jsp");
        }
	}
	
	/**
	 * 发起发起日志
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward monitorStartOrgVoLog(ActionMapping mapping, 
			 ActionForm form,
			 HttpServletRequest request,  
			 HttpServletResponse response)
			 throws Exception{
		String monitorId = ParamUtils.getParameter(request, "monitorId");
        Monitor monitor = monitorService.findMonitor(monitorId); 
		String batchId = ParamUtils.getParameter(request, "batchId");
		IRecBatchService recBatchService=(IRecBatchService) SpringHelper.getBean("recBatchService");
		IRecBatchLogService recBatchLogService=(IRecBatchLogService) SpringHelper.getBean("recBatchLogService");
		// Unlike monitorStartLog, this shows only the stored logs of the batch, with the monitor
		// loaded from the monitorId parameter.
		RecBatch batch = recBatchService.findBatch(batchId);   
		List<RecBatchLog> logList = recBatchLogService.listRecBatchLogs(batchId);
		request.setAttribute("batch", batch);
        request.setAttribute("logList", logList);
		request.setAttribute("monitor", monitor);
		return new ActionForward("/flow/monitor/monitor_start_orgVo_log.jsp");
	}
	
	/**
	 * 查看发起用机构集合
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward monitorStartSelectOrgVo(
											ActionMapping mapping, 
											ActionForm form,
											HttpServletRequest request,  
											HttpServletResponse response)
											throws Exception
	{
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		int batchDate = ParamUtils.getIntParameter(request, "batchDate", 0);
		int totalDelegateNumber = 0;
		int totaotAssNumber = 0;
		Monitor monitor = monitorService.findMonitor(monitorId);   // 查询监控对象
		FlwFlow flow = monitor.getFlow();
		Busi busi = flow.getCommBusi();
		// The business instance is asked for delegate organisations using the flow id, the
		// business id and batchDate as filters.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flow.getId());
		params.put("busi", busi.getId());
		params.put("batchDate", batchDate);
		IBusinessInstance bi = busi.buildInstance();
		List<OrgVo> orgs = bi.getDelegateObjects(params);
		// Each OrgVo is cast to FlowStartOrgVoForm, so getDelegateObjects must return that
		// subtype. Totals are sums: orgs with delegate counts 3 and 5 and not-delegate counts 1
		// and 0 give totalDelegateNumber 8 and totaotAssNumber 1.
		for(OrgVo org : orgs) {
			FlowStartOrgVoForm f = (FlowStartOrgVoForm)org;
			totalDelegateNumber += f.getDelegateNumber();
			totaotAssNumber += f.getNotDelegateNumber();
		}
		// Sorting uses the natural ordering of the org objects and runs after the totals, which do
		// not depend on order.
		Collections.sort(orgs);
	
		request.setAttribute("totalDelegateNumber", totalDelegateNumber);
		request.setAttribute("totaotAssNumber", totaotAssNumber);
		request.setAttribute("startOrgs", orgs);
		request.setAttribute("busi", busi);
		return new ActionForward("/flow/monitor/start_select_list.jsp");
	}
	
	/**
	 * 新增考核对象
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward startFlowSingleAddOrgVo(ActionMapping mapping,
										 ActionForm form,
										 HttpServletRequest request,
										 HttpServletResponse response)
	throws Exception{
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		String batchId = request.getParameter("batchId");        
		// orgInfos is parsed by AddressHelper into both an id list and OrgVo objects. fid, orgId
		// and busiId are only passed back in the listFlowSingle redirect URL.
		String orgInfos = ParamUtils.getParameter(request, "orgInfos");
		String fid = ParamUtils.getParameter(request, "fid");
		String orgId = ParamUtils.getParameter(request, "orgId");
		String busiId = ParamUtils.getParameter(request, "busiId");
		IRecBatchLogService recBatchLogService=(IRecBatchLogService) SpringHelper.getBean("recBatchLogService");
		Monitor monitor = monitorService.findMonitor(monitorId);
		RecBatch batch = recBatchService.findBatch(batchId);
		// When orgInfos is empty nothing is written, yet the user still gets TIP_SUCCESS.
		if(!StringUtils.isEmpty(orgInfos)){
			List<RecBatchLog> startedLogs = recBatchLogService.listRecBatchLogs(batchId);
			AddressHelper ah = new AddressHelper(orgInfos);
			List<String> idlist = ah.getObjectIdList();
			// If any chosen id already appears as the delegate of a log in this batch, the whole
			// request is rejected and named by the first matching log's BO name. No log is written
			// in that case.
			for (RecBatchLog rbl:startedLogs) {
				if (idlist.contains(rbl.getBoDelegate())) {
					super.refresh(request, 
							response, 
							rbl.getBoName()+"已发起或已存在未发起列表!", 
								String.format("/listFlowSingle.do?batchId=%s&fid=%s&orgId=%s&busiId=%s", batchId, fid, orgId, busiId));
					return null;
				}
			}
			List<RecBatchLog> logs = new ArrayList<RecBatchLog>();
			// One RecBatchLog per chosen org is built with flgStatus 0. The name is org name plus
			// batch date text plus a suffix chosen by whether the flow has a parent flow.
			for (OrgVo vo : ah.getOrgvoList()) {
				RecBatchLog log = new RecBatchLog();
				log.setBatchId(batchId);
				log.setBoDelegate(vo.getId());
				log.setBoDelegateType(vo.getType().orgInt());
				// 有父流程时使用另一种考核名称
				if(monitor.getFlow().getParentFlow()!=null)
				{
					log.setBoName(vo.getName()+batch.getBacthDateToDesc()+"\u8f85\ufffd\u6838");
				}else
				{
					log.setBoName(vo.getName()+batch.getBacthDateToDesc()+"考核");					
				}
				// A non-empty parent full name is appended in brackets. For org "A", date text "X"
				// and no parent flow, the name is "AX考核", or "AX考核(P)" when the parent full name
				// is "P".
				String fullName=vo.getParentFullName();
				if(!StringUtils.isEmpty(fullName))
				{
					log.setBoName(log.getBoName()+"("+fullName+")");
				}
				
				log.setFlgStatus(0);
				log.setLogContent("\u65b0\u589e\u88ab\ufffd\u6838\u5bf9\u8c61");
				logs.add(log);
			}
			// All new logs are saved in one call after the loop, so the duplicate check above runs
			// against the logs as they were before this request.
			recBatchLogService.createRecBatchLog(logs);
		}
		super.refresh(request, 
				response, 
				TIP_SUCCESS, 
				String.format("/listFlowSingle.do?batchId=%s&fid=%s&orgId=%s&busiId=%s", batchId, fid, orgId, busiId));
		return null;
		
	}
	
	/**
	 * 查看待办任务列表
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward listWorklistForRecBatch(ActionMapping mapping, 
														ActionForm form,
														HttpServletRequest request, 
														HttpServletResponse response)
														throws Exception{
		
		String recBatchId = request.getParameter("id");
		String monitorId = request.getParameter("monitorId");
		Monitor monitor = monitorService.findMonitor(monitorId);

		IRecBatchService recBatchService=(IRecBatchService) SpringHelper.getBean("recBatchService");
		// No batches for the monitor sends the user back to watchMonitor. Otherwise
		// getCurrentRecBatch needs this list to be non-empty.
		List<RecBatch> list=recBatchService.getRecBatchsByMonitor(monitorId,20);
		if(list.size()==0)
		{
			return new ActionForward("/watchMonitor.do?id="+monitorId);
		}

		// An unknown or missing id selects the first batch of the list. A selected batch with
		// status 2 also goes back to watchMonitor.
		RecBatch currentRecBatch=getCurrentRecBatch(list,recBatchId);
		if(currentRecBatch.getStatus()==2)
		{
			return new ActionForward("/watchMonitor.do?id="+monitorId);
		}
		request.setAttribute("recBatch", currentRecBatch);
		
		Set nodeSet = monitor.getFlow().getNodeSet();
		// When the batch has no limits, every route of every node is sent as routeList. Otherwise
		// only the batch limits are sent, as limitSet.
		Set limitSet=currentRecBatch.getRecBatchLimitSet();
		List routeList=listAllRoute(nodeSet);
	    if(limitSet.size()==0)
	    {
	    	request.setAttribute("routeList",routeList);
	    }else
	    {
	    	request.setAttribute("limitSet",new ArrayList(limitSet));
	    }
	    request.setAttribute("monitor", monitor);
        // Builds the same picker as watchMonitor: batches with status 2 skipped, and only id and
        // date text copied.
        List newList=new ArrayList();
       for(int i=0;i<list.size();i++)
        {
			RecBatch recBatch=(RecBatch)list.get(i);
			if(recBatch.getStatus()!=2)
			{
				RecBatch newRecBatch=new RecBatch();
				newRecBatch.setId(recBatch.getId());
				newRecBatch.setBatchName(recBatch.getBacthDateToDesc());
				newList.add(newRecBatch);
			}
			
		}
		
		List<Resource> resourceLists = monitorService.getKeyFunction();
		List<Resource> resourceList = new ArrayList();
		// Only the resources with the three listed codes are kept, then ordered by code for
		// display.
		for(Resource re : resourceLists) {
			if(re.getCode().equals("006-00401") || 			
				re.getCode().equals("006-00402") || 
				re.getCode().equals("006-00403")) {
				resourceList.add(re);
			}
		}
		Collections.sort(resourceList, new CodeComparator());

		request.setAttribute("resourceList", resourceList);
		request.setAttribute("monitorList", newList);
	    // The worklist table is built from the node set in its iteration order, with counts for
	    // the current batch only.
	    request.setAttribute("WorkListHtml",makeWorkListHtml(new ArrayList(nodeSet),currentRecBatch.getId(),monitor.getFlow().getFlowCode()));
		return new ActionForward("/flow/monitor/monitor.jsp");		
			}
	
	/**
	 * Orders Resource objects by plain String comparison of their codes. It is a raw Comparator,
	 * so any other element type fails with ClassCastException.
	 */
	class CodeComparator implements Comparator {
		public int compare(Object op1, Object op2) {
			Resource eOp1 = (Resource) op1;
			Resource eOp2 = (Resource) op2;
			return eOp1.getCode().compareTo(eOp2.getCode());
		}
	}
	/**
	 * 得到所有路由
	 * @param nodeSet
	 * @return List
	 */
	private List listAllRoute(Set nodeSet){
		Iterator iterator = nodeSet.iterator();
		List routeList=new ArrayList();
		while(iterator.hasNext())
		{
			FlwNode flwNode=(FlwNode)iterator.next();
			routeList.addAll(flwNode.getRouteSet());
		}
		return routeList;
		
		
	}

	
	/**
	 * 得到工作列表的HTML
	 * @param nodeList
	 * @return String
	 */
	private String makeWorkListHtml(List nodeList,String recBatchId,String flwCode){
		
		StringBuffer stringBuffer = new StringBuffer();
		FlwNode flwNode = null;
		List worklistItemList=null;
		
		Map worklistItemMap=worklistItemService.listWorklistItem(recBatchId, flwCode);
	
		for(int i=0;i<nodeList.size();i++)
		{
		   flwNode=(FlwNode)nodeList.get(i);
		   if(flwNode.isFreeNode())
		   {
		   	continue;
		   }
		   if(flwNode.getFlgRoot()==1){
			continue;   
		   }
		   // A node with no entry in the map gets a null list, which getWorkListDetaium turns into
		   // four zero counts.
		   worklistItemList=(List)worklistItemMap.get(flwNode.getNodeCode());
		   
		   
		   
		   stringBuffer.append(getOneWorkListHtml(flwNode,recBatchId,worklistItemList));		   
		   		   
		}
		
		
		return stringBuffer.toString();
	
	}
	
	
	/**
	 * 得到单个节点工作列表的HTML
	 * @param flwNode
	 * @param worklistItemList
	 * @return String
	 */
	private String getOneWorkListHtml(FlwNode flwNode,String recBatchId,List worklistItemList){
		StringBuffer sb=new StringBuffer();
		List list=getWorkListDetaium(worklistItemList);
		sb.append("<tr>");
		sb.append("<td  align=\"center\" width=\"20%\" height=\"20\"><div>"+flwNode.getNodeName()+"</div></td>");
		sb.append("<td  align=\"center\" width=\"20%\"><a href=\"javascript:linkToWorklistDetailInfo('"+flwNode.getFlow().getFlowCode()+"','"+recBatchId+"','"+flwNode.getNodeCode()+"',"+1+")\">" +
				list.get(0)+"</a></td>");
		sb.append("<td  align=\"center\" width=\"20%\" nowrap><a href=\"javascript:linkToWorklistDetailInfo('"+flwNode.getFlow().getFlowCode()+"','"+recBatchId+"','"+flwNode.getNodeCode()+"',"+2+")\">" +
					list.get(1)+"</a></td>");
		sb.append("<td  align=\"center\" width=\"20%\" nowrap><a href=\"javascript:linkToWorklistDetailInfo('"+flwNode.getFlow().getFlowCode()+"','"+recBatchId+"','"+flwNode.getNodeCode()+"',"+3+")\">" +
					list.get(2)+"</a></td>");
		sb.append("<td  align=\"center\"  width=\"20%\"><a href=\"javascript:linkToWorklistDetailInfo('"+flwNode.getFlow().getFlowCode()+"','"+recBatchId+"','"+flwNode.getNodeCode()+"',"+4+")\">" +list.get(3)+"</a></td>");		
		sb.append("</tr>");	
		return sb.toString();
		
	}
	
	
	/**
	 * 得到工作列表详细情况
	 * @param worklistItemList
	 * @return List
	 */
	private List getWorkListDetaium(List worklistItemList){
		WorklistItem worklistItem=null;
		int undoNum=0;
		int doneNum=0;
		int outtimeUndoNum=0;
		int outtimeDoneNum=0; 
		String key="";
		
		Map map=new HashMap();
		if(worklistItemList!=null)
		{
			for(int i=0;i<worklistItemList.size();i++)
			{
				worklistItem=(WorklistItem)worklistItemList.get(i);
				// key is reset to the boId for each item. Only one status branch can match, so at
				// most one suffix is appended.
				key=worklistItem.getBoId();
				if(worklistItem.getStatus()==1){
					key+="_"+1;
					if(map.get(key)==null){
						undoNum++;	
						map.put(key, key);
					}
				
				}
				if(worklistItem.getStatus()==2){
					key+="_"+2;
					if(map.get(key)==null){
					doneNum++;
					map.put(key, key);
					}
				}
				if(worklistItem.getStatus()==3){
					key+="_"+3;
					if(map.get(key)==null){
					
					outtimeUndoNum++;
					map.put(key, key);
					}
				}
				if(worklistItem.getStatus()==4){
					key+="_"+4;
					if(map.get(key)==null){
					
					outtimeDoneNum++;
					map.put(key, key);
					}
				}
				
			}
				
			
		}
		List list=new ArrayList();
		list.add(String.valueOf(undoNum));
		list.add(String.valueOf(doneNum));
		list.add(String.valueOf(outtimeUndoNum));
		list.add(String.valueOf(outtimeDoneNum));
		return list;
		
	}
	
	
	
	
	/**
	 * 返回当前的recbatch
	 * @param list
	 * @param recBatchId
	 * @return
	 */
	private RecBatch getCurrentRecBatch(List list,String recBatchId)
	{
		RecBatch recBatch=null;
		for(int i=0;i<list.size();i++)
		{
			recBatch=(RecBatch)list.get(i);
			if(recBatch.getId().equals(recBatchId))
			{
				return recBatch;
			}
		}
		return (RecBatch)list.get(0);
	}
	
	/**
	 * 根据状态得到经办人（可以只有一个经办人，也可以有对个经办人）
	 */
	public ActionForward listFlowNodeDetailForDelegate(ActionMapping mapping, 
												       ActionForm form,
													   HttpServletRequest request, 
													   HttpServletResponse response)
													   throws Exception{
		String flwCode = request.getParameter("flwCode");
		String recBatchId = request.getParameter("recBatchId");
		String flwNodeCode=request.getParameter("flwNodeCode");
		String status=request.getParameter("status");
		
		// Only sample nodes of the flow are passed to the page as nodeList.
		List nodeList =new ArrayList(flowService.getFlow(flwCode).getNodeSet());
		List list =new ArrayList();
		
		for(int i=0;i<nodeList.size();i++)
        {
			FlwNode flwNoded=(FlwNode)nodeList.get(i);
			if(flwNoded.isSampleNode())
			{
				list.add(flwNoded);
			}
			
		}
		
		// The first list is filtered by the requested status and drives the rows of the page. The
		// second holds every item of the batch and flow, and is grouped for the handler details.
		List listForStatus=worklistItemService.listWorklistItem(recBatchId, flwCode, null, status);
		List listForNoStatus=worklistItemService.listWorklistItem(recBatchId, flwCode, null, null);		
		
		//当前节点的所有待办项目信息
		Map worklistItemMap=makeMapForWorklistItem(listForNoStatus);
		
		RecBatch recBatch=recBatchService.findBatch(recBatchId);       
		
		FlwNode currentFlwNode = flowService.getNode(flwNodeCode);    
		
		// Same filtering as on the monitor page, but with the two codes used by the detail page.
		List<Resource> resourceLists = monitorService.getKeyFunction();
		List<Resource> resourceList = new ArrayList();
		for(Resource re : resourceLists) {
			if(re.getCode().equals("006-00404") || re.getCode().equals("006-00405")) {
				resourceList.add(re);
			}
		}
		Collections.sort(resourceList, new CodeComparator());

		request.setAttribute("resourceList", resourceList);
		request.setAttribute("recBatch", recBatch);
		request.setAttribute("nodeList", list);
		request.setAttribute("batchName", recBatch.getBatchName());           
		request.setAttribute("frequency", recBatch.getBacthDateToDesc());     

		request.setAttribute("currentNode", currentFlwNode);

		request.setAttribute("currentFlow", flowService.getFlow(flwCode));
		// The delegate links and the row list both come from the status-filtered items, and are
		// keyed and deduplicated by boId.
		request.setAttribute("listForStatusdelegateMap", getDelegateInfo(listForStatus));
		request.setAttribute("worklistItemMap", worklistItemMap);    
		request.setAttribute("listForStatus", newListForStatusForGroupBy(listForStatus));
        return new ActionForward("/flow/monitor/worklist_dealinfo_detail.jsp");
	}
	
	/**
	 * 将当前节点的所有待办项目进行分类
	 * @param listForNoStatus
	 * @return Map
	 */
	private Map makeMapForWorklistItem(List listForNoStatus){
		Map map=new HashMap();
		for(int i=0;i<listForNoStatus.size();i++)
		{
			WorklistItem worklistItem=(WorklistItem)listForNoStatus.get(i);
			String key=worklistItem.getNodeCode()+"_"+worklistItem.getBoId();   
			
			if(map.get(key)==null)
			{
				List list=new ArrayList();
				if(worklistItem.getStatus()!=11&&worklistItem.getStatus()!=12)
				{
				list.add(worklistItem);
				map.put(key, list);
				}
			}else
			{
				List list=(List)map.get(key);
				if(worklistItem.getStatus()!=11&&worklistItem.getStatus()!=12&&!isExistHandler(list,worklistItem))
				{
				list.add(worklistItem);
				map.put(key, list);
				}
			}
			
		}
		
		return map;
		
	}
	/**
	 * 为当前节点适用的经办人
	 */
	protected Map getDelegateInfo(List listForStatus)
	{
		String delegate;
		
		OrgVo orgVo;
		WorklistItem worklistItem;
		Map handlerRefMap = new HashMap();
		for (int j=0;j<listForStatus.size();j++ ) {
				worklistItem=(WorklistItem)listForStatus.get(j);
				delegate=worklistItem.getBoDelegate();
				if(delegate!=null)
				{
					String key = worklistItem.getBoId();
					if(handlerRefMap.get(key)==null)
					{
						int type=worklistItem.getBoDelegateType(); 
						orgVo=OrgHelper.getOrgObjectByIdType(delegate,type);
						String html="<a title='"+worklistItem.getBoName()+"'>"+orgVo.getName()+"</a>";
						handlerRefMap.put(key, html);
						
					}
				}
				
				
			}
		
		return handlerRefMap;
    }
	
	/**
	 * 判断是否存在相同的经办人
	 * @param list
	 * @param newWorklistItem
	 * @return boolean
	 */
	private boolean isExistHandler(List list,WorklistItem newWorklistItem)
	{
		WorklistItem worklistItem=null;
		for(int i=0;i<list.size();i++)
		{
			worklistItem=(WorklistItem)list.get(i);
			if(worklistItem.getHandler().equals(newWorklistItem.getHandler()))
			{
				return true;
			}
			
		}
		return false;
		
		
	}
	
	/**
	 * 根据状态内容过滤的列表中，按boId去重。
	 */
	private List newListForStatusForGroupBy(List listForStatus)
	{
		List list =new ArrayList();
		Map map=new HashMap();
		for(int i=0;i<listForStatus.size();i++)
		{
			WorklistItem worklistItem=(WorklistItem)listForStatus.get(i);
			String key=worklistItem.getBoId();
			if(map.get(key)==null)
			{
				list.add(worklistItem);
				map.put(key, key);
			}
		}
		
		return list;
	}
	
	/**
	 * 查询实例化流程
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward queryFlowInstance(ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response)
			throws Exception{
		String orgValues = ParamUtils.getParameter(request, "orgValues");
		String orgNames = ParamUtils.getParameter(request, "orgNames");
		int batchDate = ParamUtils.getIntParameter(request, "batchDate1", 0);
		// status defaults to 1 and batchType to 5, the same default watchMonitor places in the
		// request for this page.
		int status = ParamUtils.getIntParameter(request, "status", 1);
		int batchType = ParamUtils.getIntParameter(request, "batchType", 5);
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwFlow flow = monitor.getFlow();
		Map<String, Object> params = new HashMap<String, Object>();
		// The org filter is only added when orgValues is not empty. Otherwise idList is absent
		// from params.
		if(!StringUtils.isEmpty(orgValues)){
			List<String> list = new AddressHelper(orgValues).getObjectIdList();
			params.put("idList", list);
		}
		params.put("batchDate", batchDate);
		params.put("status", status);
		// The flow id goes both into the flowCode entry and in as the first query argument.
		params.put("flowCode", flow.getId());
		List<RecFlow> monitorList = recFlowService.queryRecFlowByMonitor(flow.getId(), params);
		 
		// The form inputs are returned as attributes so monitor_query.jsp can redisplay the
		// filters next to the results.
		request.setAttribute("monitorList", monitorList);
		request.setAttribute("orgValues", orgValues);
		request.setAttribute("orgNames", orgNames);
		request.setAttribute("batchDate", batchDate);
		request.setAttribute("status", status);
		request.setAttribute("batchType", batchType);
		request.setAttribute("monitor", monitor);
		request.setAttribute("flowId", monitor.getFlow().getId());
        return new ActionForward("/flow/monitor/monitor_query.jsp");
	}
	
	/**
	 * 查看实例经办人明细
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward loadFlowInstanceHandlerDetail(ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response)
			throws Exception{
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		String id = ParamUtils.getParameter(request, "id");
		
		Monitor monitor = monitorService.findMonitor(monitorId);
		RecFlow recFlow = recFlowService.findById(id);
		// Worklist items are looked up by the instance's boId, while recNode is the instance's
		// last RecNode.
		List<WorklistItem> details = worklistItemService.listWorkListItemByBoId(recFlow.getBoId());
		RecNode recNode = recFlow.getLastRecNode();
		request.setAttribute("recNode", recNode);
		request.setAttribute("recFlow", recFlow);
		request.setAttribute("details", details);
		request.setAttribute("monitor", monitor);
		return new ActionForward("/flow/single/monitor_handler_detail.jsp");
	}
	
	/**
	 * Injection setter that writes the flwFlowJobService field used by the job handlers.
	 */
	@Override
	public void setFlwFlowJobService(IFlwFlowJobService flwFlowJobService) {
		this.flwFlowJobService = flwFlowJobService;
	}
	
	/**
	 * 查看当前用户可操作流程实例
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward showFlowMonitorByAll(
			ActionMapping mapping, 
			ActionForm form,
			HttpServletRequest request, 
			HttpServletResponse response)
			throws Exception{
		
		// Flows are listed for the current user's default id, with null as the second argument.
		List<FlwFlow> flowList = flowService.listFlowByUserId(CommonLoginUser.getCurrentUserDefaultId(),null);
		request.setAttribute("flowList", flowList);
		return new ActionForward("/flow/monitor/monitor_view_flow_list.jsp");
	}

}
