/*
 * Resolves and builds comma-separated address strings in which each entry is type, name and id
 * joined by the info separator. An instance holds the resolved OrgVo objects, built either by
 * looking each string entry up through OrgHelper or by copying a given collection. Its other
 * methods derive joined names and ids, per-type maps and user lists from that one list. The static
 * methods read or write single entries, or work on whole strings without resolving them.
 */
package com.solvovel.kpi.util;

import com.solvovel.kpi.common.handler.vo.HandlerRule;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.Group;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddressHelper {
	
	//对应可枚举对象类型的类型数组索引
	public static final int TYPE_INDEX = 0;
	
	//对应可枚举对象类型的名称数组索引
	public static final int NAME_INDEX = 1;
	
	//对应可枚举对象类型的ID数组索引
	public static final int ID_INDEX = 2;
	
	//对应可枚举对象类型的模块授权
	public static final int AUTH_INDEX = 3;
	
	/**
	 * Separates whole entries within an address string.
	 */
	public static final String OBJECTS_SPLITOR = ",";
	
	/**
	 * Separates the type, name and id fields of one entry; split treats it as a regex, but these
	 * characters match literally.
	 */
	public static final String INFOS_SPLITOR = "!@!";
		
	/**
	 * Kept only so getObjectName can tell an empty source apart.
	 */
	private String src = null;	
	
	/**
	 * Starts empty so the collection constructors and the empty-source case never leave the list
	 * null.
	 */
	private List<OrgVo> orgList = new ArrayList(0);
	
	public AddressHelper(String src){
		this.src = src;
		if(StringUtils.isEmpty(src)) return;
		// Each entry is split by field index, so "1!@!A!@!x" gives type 1 and id x; a malformed
		// entry throws instead of being skipped.
		String[] elements = new String[src.split(AddressHelper.OBJECTS_SPLITOR).length];
		orgList = new ArrayList(elements.length);
		for(int i = 0; i < src.split(AddressHelper.OBJECTS_SPLITOR).length; i++){
			elements[i] = src.split(AddressHelper.OBJECTS_SPLITOR)[i];
			OrgVo org = OrgHelper.getOrgObjectByIdType(elements[i].split(AddressHelper.INFOS_SPLITOR)[ID_INDEX],
					Integer.parseInt(elements[i].split(AddressHelper.INFOS_SPLITOR)[TYPE_INDEX]));
			// Lookups that find nothing are dropped, and repeats are removed by equals, so the
			// list can be shorter than the entry count.
			if(org != null && !this.orgList.contains(org))
				this.orgList.add(org);
		}		
	}
	
	public AddressHelper(Collection<OrgVo> c){
		// Unlike the string constructor, no duplicates are removed here.
		this.orgList.addAll(c);
	}
	
	/**
	 * A List argument picks this overload over the Collection one as the more specific match; the
	 * effect is the same.
	 */
	public AddressHelper(List<OrgVo> c){
		this.orgList.addAll(c);
	}
	
	
	
	/**
	 * Ids keep the order of the internal list.
	 */
	public List<String> getObjectIdList(){
		List<String> ids = new ArrayList(0);
		for(OrgVo org : orgList){
			ids.add(org.getId());
		}
		return ids;
	}
	
	/**
	 * The internal list itself is returned, so changes made by callers alter this helper.
	 */
	public List<OrgVo> getOrgvoList(){
		return this.orgList;
	}
	
	public List<OrgVo> getStaticOrgvoList(){
		return null;
	}
	
	
	public String getObjectName(){
		if(StringUtils.isEmpty(src) && orgList.isEmpty())
			return "";
		// A separator goes before every name and the first one is cut off, so names A and B give
		// ",A,B" and then "A,B".
		StringBuffer ids = new StringBuffer();
		for(OrgVo org : orgList){
			ids.append(OBJECTS_SPLITOR).append(org.getName());
		}
		return ids.length()>0 ? ids.substring(1) : "";		
	}
	
	public String getObjectId(){
		StringBuffer ids = new StringBuffer();
		for(OrgVo org : orgList){
			ids.append(OBJECTS_SPLITOR).append(org.getId());
		}
		return ids.length()>0 ? ids.substring(1) : "";		
	}
	
	
	/**
	 * All four type keys are always present, even when empty; each object contributes its
	 * sub-list, not itself, and objects of other classes are ignored.
	 */
	public Map<OrgType, List<OrgVo>> getParas(){
		Map<OrgType, List<OrgVo>> paras = new HashMap<OrgType, List<OrgVo>>();
		paras.put(OrgType.GROUP, new ArrayList<OrgVo>());
		paras.put(OrgType.ORG, new ArrayList<OrgVo>());
		paras.put(OrgType.POSITION, new ArrayList<OrgVo>());
		paras.put(OrgType.USER, new ArrayList<OrgVo>());
		List<OrgVo> list = this.getOrgvoList();
		for(Iterator iter = list.iterator(); iter.hasNext(); ){
			OrgVo org = (OrgVo)iter.next();
			if(org instanceof Group){
				List<OrgVo> temp = paras.get(OrgType.GROUP);
				temp.addAll(org.getSubList());
			}else if(org instanceof Org){
				List<OrgVo> temp = paras.get(OrgType.ORG);
				temp.addAll(org.getSubList());
			}else if(org instanceof Position){
				List<OrgVo> temp = paras.get(OrgType.POSITION);
				temp.addAll(org.getSubList());
			}else if(org instanceof User){
				List<OrgVo> temp = paras.get(OrgType.USER);
				temp.addAll(org.getSubList());
			}
		}
		return paras;
	}
	
	/**
	 * Groups, orgs and positions contribute their own id, while each user is widened to the ids of
	 * all users sharing its common info.
	 */
	public Map<OrgType, List<String>> parseToIds(){
		Map<OrgType, List<String>> paras = new HashMap<OrgType, List<String>>();
		paras.put(OrgType.GROUP, new ArrayList<String>());
		paras.put(OrgType.ORG, new ArrayList<String>());
		paras.put(OrgType.POSITION, new ArrayList<String>());
		paras.put(OrgType.USER, new ArrayList<String>());
		List<OrgVo> list = this.getOrgvoList();
		for(Iterator<OrgVo> iter = list.iterator(); iter.hasNext(); ){
			OrgVo org = (OrgVo)iter.next();
			if(org instanceof Group){
				List<String> temp = paras.get(OrgType.GROUP);
				temp.add(org.getId());
			}else if(org instanceof Org){
				List<String> temp = paras.get(OrgType.ORG);
				temp.add(org.getId());
			}else if(org instanceof Position){
				List<String> temp = paras.get(OrgType.POSITION);
				temp.add(org.getId());
			}else if(org instanceof User){
				List<String> temp = paras.get(OrgType.USER);
				List<User> users = OrgHelper.findAllUsersByUserCommonId(((User)org).getUserCommInfo().getId());
				for(User u : users){
					temp.add(u.getId());
				}
					
			}
		}
		return paras;
	}
	
	@Override
	public String toString() {
		// Entries are rebuilt with parse(OrgVo), so fields come out in TYPE, NAME, ID order.
		StringBuffer ids = new StringBuffer();
		for(OrgVo org : orgList){
			ids.append(OBJECTS_SPLITOR).append(parse(org));
		}
		return ids.length()>0 ? ids.substring(1) : "";	
	}
	
	/**
	 * A string with fewer than three fields throws instead of returning null.
	 */
	public static OrgVo parse(String addressInfo){
		String[] parts = addressInfo.split(INFOS_SPLITOR);
		OrgVo org = OrgHelper.getOrgObjectByIdType(parts[ID_INDEX], Integer.parseInt(parts[TYPE_INDEX]));
		return org;
	}
	
	public static String parse(OrgVo vo) {
		// A null object yields an empty entry, which still adds a separator in toString.
		if(vo == null) return "";
		String html = vo.getType() + INFOS_SPLITOR + vo.getName() + INFOS_SPLITOR + vo.getId();
		return html;
	}
	
	public static String parse(HandlerRule rule){
		String html = OrgType.RULE.orgInt() + INFOS_SPLITOR + rule.getName() + 
		INFOS_SPLITOR + rule.getId() + "#";
		return html;
	}
	
	public static String parse(String id, String name, int type){
		return type + INFOS_SPLITOR + name + INFOS_SPLITOR + id;
	}
	
	
	public static String getAddressName(String addressType){
		String name = "";
		// Without the separator the result is "", not the whole input.
		if(!StringUtils.isEmpty(addressType) && addressType.indexOf(INFOS_SPLITOR) != -1)
		 name = addressType.split(INFOS_SPLITOR)[NAME_INDEX];
		return name;
	}
	
	public static String getValueByIndex(String addressType, int index){
		String name = "";
		// An index past the last field throws.
		if(!StringUtils.isEmpty(addressType) && addressType.indexOf(INFOS_SPLITOR) != -1)
		 name = addressType.split(INFOS_SPLITOR)[index];
		return name;
	}
	public static String getAddressId(String addressType){
		String id = "";
		if(!StringUtils.isEmpty(addressType) && addressType.indexOf(INFOS_SPLITOR) != -1)
			 id = addressType.split(INFOS_SPLITOR)[ID_INDEX];
		return id;
	}
	
	/**
	 * Values below 10 keep the smallest seen, but a value of 10 or more overwrites the result;
	 * "3;12;5" gives 3, then 12, then 5.
	 */
	public static int getScopeByManage(String manage){
		int groupScope = -99;
		int manageId = 0;
		try {
			String[] manageType = manage.split(";");
			for(String item:manageType){
				manageId = Integer.parseInt(item);
				if(manageId < 10){
					if(groupScope != -99){
						if(manageId < groupScope){
							groupScope = manageId;
						}
					}else{
						groupScope = manageId;
					}
				}else{
					groupScope = manageId;
				}
			}
		} catch (Exception e) {}
		return groupScope;
	}
	public List<OrgVo> getAllUser(){
		List<OrgVo> users = new ArrayList<OrgVo>();
		if(orgList !=null && !orgList.isEmpty()){
			for(OrgVo vo:orgList){
				// Users and common-info entries are kept as they are; other types except ORG add
				// nothing.
				if(vo.getType().equals(OrgType.USER) || vo.getType().equals(OrgType.USER_COMMON_INFO)){
					users.add(vo);
				} else if(vo.getType().equals(OrgType.ORG)) {
					// Orgs contribute the users of each of their sub-orgs, not their own.
					for(OrgVo org:vo.getSubList()) {
						users.addAll(org.getUsers());
					}
				}
			}
		}
		return users;
		
	}
	public static List<String> getObjectIds(List<OrgVo> orgVos) {
		List<String> list  = new ArrayList<String>();
		if(orgVos !=null && !orgVos.isEmpty()){
			for(OrgVo vo:orgVos){
				list.add(vo.getId());
			}
		}
		return list;
	}
	
	public static String getObjectNames(String values){
		if(StringUtils.isEmpty(values))
			return "";
		String[] orgs = values.split(OBJECTS_SPLITOR);
		StringBuffer ids = new StringBuffer();
		for(String element : orgs){
			String[] org = element.split(INFOS_SPLITOR);
			// Each entry must hold a name field, or this throws; "1!@!A!@!x,2!@!B!@!y" gives
			// "A,B".
			ids.append(OBJECTS_SPLITOR).append(org[NAME_INDEX]);
		}
		return ids.substring(1);	
	}
	
	
	
}
