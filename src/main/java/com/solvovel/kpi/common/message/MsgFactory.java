/*
 * Turns workflow work items into stored reminder messages. createWorklistMsg(WorkList) goes
 * through a new item's node reminder configs. createWorklistMsg(Msg) finds the work item and
 * config from an earlier message's IDs to make the next reminder. Both go through the buildMsg
 * overloads and createEmailMsg, which sets the recipient, sender, subject and body and saves
 * through msgDao. The SMS path does nothing. Both entry points stop early unless a switch in
 * MsgConfig is on and the work item status is 1 or 3.
 */
package com.solvovel.kpi.common.message;

import com.solvovel.kpi.common.message.dao.IMsgDao;
import com.solvovel.kpi.common.message.vo.Msg;
import com.solvovel.kpi.flow.dao.INodeRemineDao;
import com.solvovel.kpi.flow.service.INodeService;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.service.IWorkListService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.WorkList;
import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 消息工厂类
 */

public class MsgFactory {

    /**
     * 创建代办到工作列表时调用的方法
     * @param wl
     */
	public static void createWorklistMsg(WorkList wl){
	     if( (!MsgConfig.isEnableEmail) && (!MsgConfig.isEnableSms) ){
	    	return;
	    }
		if(wl == null) return;
		
		INodeService nodeService = (INodeService)SpringHelper.getBean("nodeService");
		FlwNode node = nodeService.findById(wl.getNodeCode());		
		
		if(wl == null || (wl.getStatus() != 1 && wl.getStatus() != 3)){
			return;
		} else {
			// A config whose channel is switched off ends the whole loop. For example, with
			// configs [EMAIL, SMS] and SMS off, the email is still created, but with [SMS, EMAIL]
			// nothing is created.
			for(NodeRemine nr : node.getNodeRemineSet()){	
				if(nr.getWay() == MsgContent.EMAIL){
					if(!MsgConfig.isEnableEmail){
						return ;
					}
					createEmailMsg(wl,nr,null);
				} else if(nr.getWay() == MsgContent.SMS){
					if(!MsgConfig.isEnableSms){
						return ;
					}
					createSMSMsg(wl,nr,null); 
				}
			} 
			return;
		}	
	} 
	
	/**
	 * 创建短信消息（未实现）
	 */
	public static void createSMSMsg(WorkList wl, NodeRemine nr, Object msg){
	 
	}  
	/**
	 * 创建邮件消息并保存
	 */
	public static void createEmailMsg(WorkList wl, NodeRemine nr, Msg msg){ 
		IMsgDao msgDao = (IMsgDao)SpringHelper.getBean("msgDao");

		// With no earlier message, a fresh Msg is built from the work item. Otherwise a follow-up
		// is built from the earlier message's timing and resource fields.
		if(msg == null) msg = MsgFactory.buildMsg(wl,nr); 
		else msg = MsgFactory.buildMsg(msg,nr);
		
		// The recipient is the email of the user who handles the work item.
		User user = (User) OrgHelper.getOrgObjectByIdType(wl.getHandler(),OrgType.USER.orgInt());
		msg.setTo(user.getUserCommInfo().getEmail());
		msg.setFrom(MsgConfig.getPropValue("kpi.email.sendaddress"));
		msg.setType(MsgContent.EMAIL);
 
		// The subject puts in the work item's batch date and node name. The body is an HTML link
		// to Globals.getWebApp().
		String subject = new StringBuilder("考核提醒：您\"")
			.append(wl.getWorkListBatchDate()) 
			.append("\"\u7684\ufffd\u6838\u5904\u4e8e\"")
			.append(wl.getNodeName())
			.append("\"环节，请您及时处理！绩效考核办公")
			.toString();

		msg.setSubject(subject);

		String body = new StringBuilder("[<html>\u60a8\u53ef\u4ee5\ufffd\u8fc7\u8fd9\u4e2a\u94fe\u63a5\u767b\u5f55\u7cfb\u7edf")
			.append("<a href=\"")	 
			.append(Globals.getWebApp())
			.append("\" target=\"_blank\">")	 
			.append(Globals.getWebApp())
			.append("</a></html>]")
			.toString();
		 
		msg.setBody(body);

		msgDao.create(msg);
   }
	
   /**
    * Joins the item title and node name with "-", for example "T" and "N" give "T-N".
    */
   private static String getMsgBody(WorkList wl){
	    StringBuffer res = new StringBuffer();
	    res.append(wl.getWorklistItemTitle()+"-");
	    res.append(wl.getNodeName());
	    return res.toString(); 
   }

   /**
    * 构建Msg对象
 * @param msg :原消息
 * @param nr: 新得到的remine
 * @return: 返回新的要存储的msg
 */
   public static Msg buildMsg(Msg msg, NodeRemine nr){
    	Msg newMsg = new Msg(); 
    	// A frequency unit of 2 means days, 0 means minutes, and any other value keeps
    	// Calendar.HOUR. For example, unit 2 with frequency 3 puts the first send three days after
    	// the earlier message's first send time.
    	int field = Calendar.HOUR;
 
    	if(nr.getFrequencyUnit() == 2) field = Calendar.DATE;//天
    	else if(nr.getFrequencyUnit() == 0) field = Calendar.MINUTE;
 
    	Date cdate = DateUtils.getCurrentDate();
    	
    	newMsg.setCreatDate(cdate);//创建时间为当前时间
    	newMsg.setFirstSendTime( DateUtils.getAddDate(msg.getFirstSendTime(), field, nr.getFrequency()));//首次发送时间
    	// The limit date is carried over unchanged, while the send count goes back to 0 and the
    	// status to 3.
    	newMsg.setLimitDate(msg.getLimitDate());//限制发送时间(消息过期时间)
    	
    	newMsg.setSendCount(0);
    	newMsg.setCreator("system");
    	newMsg.setLastSendTime(cdate); 
    	newMsg.setStatus(3);
 
    	newMsg.setResourceId(msg.getResourceId());//考核数据的ID
    	newMsg.setResourceStatus(msg.getResourceStatus());//状态
    	newMsg.setResourceName(msg.getResourceName());//题目
    	newMsg.setBatchId(msg.getBatchId());
    	newMsg.setConfigId(nr.getId());//新的NodeRemine的id
    	
    	return newMsg;
    }
    /**
     * 创建Msg对象
     * @param wl
     * @param nr
     * @return
     */
    public static Msg buildMsg(WorkList wl, NodeRemine nr){
    	Msg msg = new Msg();
    	// A null work item gives back an empty Msg with no fields set.
    	if(wl != null){ 
        	Date cdate = DateUtils.getCurrentDate();//此时的时间，即当前时间
        	msg.setCreatDate(cdate);//创建时间 
        	// The first send time is the current time shifted by nr.getFormHoure() in
        	// Calendar.HOUR units through DateUtils. No limit date is set here.
        	msg.setFirstSendTime( DateUtils.getAddDate(Calendar.HOUR, nr.getFormHoure()));//首次发送时间
            
        	msg.setSendCount(0);//当前发送的次数
        	msg.setCreator("system");
        	msg.setLastSendTime(cdate);
        	msg.setStatus(3);//初始状态
        	
        	msg.setResourceId(wl.getId());
        	msg.setResourceStatus(wl.getStatus());
        	msg.setResourceName(wl.getWorklistItemTitle());
        	msg.setBatchId(wl.getBatchId());
        	msg.setConfigId(nr.getId());//NodeRemine的id
    	}
    	return msg;
    }
    
    public static void createWorklistMsg(Msg msg){
	     if( (!MsgConfig.isEnableEmail) && (!MsgConfig.isEnableSms) ){
	    	return;
	    }
    		
		// A follow-up needs both the work item ID and the reminder config ID from the earlier
		// message.
		if(msg == null || StringUtils.isEmpty(msg.getResourceId()) || StringUtils.isEmpty(msg.getConfigId())) {
			return ;
		}
		IWorkListService workListService = (IWorkListService)SpringHelper.getBean("workListService");
		WorkList wl = workListService.findById(msg.getResourceId()); 
		
		IRemineService remineService = (IRemineService)SpringHelper.getBean("remineService");
		
		
		NodeRemine nr;
		try{
			nr = remineService.getNodeRemineById(msg.getConfigId());
			// A frequency of 0 means no repeat, and a failed lookup also ends silently.
			if(nr == null || nr.getFrequency() == 0) return ;
		}catch(Exception e){
			return ;
		}

		if(wl == null || (wl.getStatus() != 1 && wl.getStatus() != 3)){
			return;
		} else {
			INodeRemineDao nodeRemineDao = (INodeRemineDao)SpringHelper.getBean("nodeRemineDao");
			// The config is loaded a second time through the DAO, and only a positive frequency
			// leads to a new message.
			NodeRemine nodeRemine = nodeRemineDao.getNodeRemine(msg.getConfigId());
			if(nodeRemine.getFrequency() > 0){    
				if(nodeRemine.getWay() == MsgContent.EMAIL){
					if(!MsgConfig.isEnableEmail){
						return ;
					}
					createEmailMsg(wl,nodeRemine,msg);
				} else if(nodeRemine.getWay() == MsgContent.SMS){
					if(!MsgConfig.isEnableSms){
						return ;
					}
					createSMSMsg(wl,nodeRemine,msg); 
				}
			}
			return;
		}	
    	
    }

}
