/*
 * Keeps a user's personal favourites: entries (PersonData) that point at orgs, users, roles or
 * positions and are filed in PersonFolder folders. Each entry has a priority that sets its order
 * within its folder. Favourite info strings are parsed by AddressHelper into OrgVo items, and each
 * item becomes a four-string list of id, type, name and class name, which the create and update
 * methods copy onto PersonData. listFavoriteTreeDataByUser loads the user's folders and their
 * entries, indexes them by id and by parent, and builds a PersonTreeData tree from each layer-0
 * folder. Both DAOs must be injected through the setters before any method runs.
 */
package com.solvovel.kpi.system.favorite.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.favorite.dao.IPersonDataDao;
import com.solvovel.kpi.system.favorite.dao.IPersonFolderDao;
import com.solvovel.kpi.system.favorite.service.IPersonDataService;
import com.solvovel.kpi.system.favorite.vo.PersonData;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;
import com.solvovel.kpi.system.favorite.vo.PersonTreeData;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 个人收藏资料Service接口实现
 */
public class PersonDataServiceImpl extends BaseService<PersonData> implements
        IPersonDataService {
    /**
     * Main DAO for favourite entries; its setter also hands it to BaseService as the base DAO.
     */
    private IPersonDataDao personDataDao = null;

    private IPersonFolderDao personFolderDao = null;

    public void setPersonFolderDao(IPersonFolderDao personFolderDao) {
        this.personFolderDao = personFolderDao;
    }

    public void setPersonDataDao(IPersonDataDao personDataDao) {
        this.personDataDao = personDataDao;
        // Registers the same DAO with BaseService, so the inherited generic operations work on
        // PersonData through this DAO.
        setBaseDao(personDataDao);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solvovel.kpi.system.favorite.service.IPersonDataService#updateData(java.lang.String,
     *      java.lang.String)
     */
    public PersonData updateData(String id, String dataInfo) {
        // Only the first org parsed from dataInfo is used. The entry keeps its current folder and
        // priority; only its resource fields are overwritten.
        PersonData data = personDataDao.findById(id);
        List<String> infoList = getAddInfo(dataInfo);
        data.setResourceId(infoList.get(0));
        // The type was stored as its toString() form, so it must parse as a decimal number;
        // otherwise the Integer constructor throws NumberFormatException.
        data.setType((new Integer(infoList.get(1))));
        data.setName(infoList.get(2));
        data.setResourceClass(infoList.get(3));
        personDataDao.update(data);
        return data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solvovel.kpi.system.favorite.service.IPersonDataService#createData(java.lang.String,
     *      com.solvovel.kpi.system.favorite.vo.PersonFolder)
     */
    public PersonData createData(String dataInfo, PersonFolder parentFolder) {
        PersonData data = new PersonData();
        List<String> infoList = getAddInfo(dataInfo);
        data.setResourceId(infoList.get(0));
        data.setType((new Integer(infoList.get(1))));
        data.setName(infoList.get(2));
        data.setResourceClass(infoList.get(3));
        data.setPersonFolder(parentFolder);

        // The first element of the result is the folder's current highest priority, or null when
        // the folder has no entries yet.
        List retList = personDataDao.getMaxPriorityByFolder(parentFolder
                .getId());
        int priority = 0;
        if (retList != null && retList.size() > 0) {
            Object o = retList.get(0);
            if (o == null) {
                priority = 0;
            } else {
                priority = (Integer) o;
            }
        }
        // The new entry goes after all existing ones: a folder whose max is 3 gives priority 4,
        // and an empty folder gives 0 + 1 = 1.
        data.setPriority(priority + 1);
        personDataDao.create(data);
        return data;
    }

    /**
     * Returns [id, type as string, name, class name] for the first OrgVo in the address string;
     * AddressHelper does all the parsing.
     */
    private List<String> getAddInfo(String dataInfo) {
        List<String> retList = new ArrayList<String>();
        AddressHelper address = new AddressHelper(dataInfo);
        OrgVo org = address.getOrgvoList().get(0);
        retList.add(org.getId());
        retList.add(org.getType().toString());
        retList.add(org.getName());
        if (org.getType().orgInt() == OrgType.ORG.orgInt()) {
            Org vo = new Org();
            // Builds the fully qualified class name from Class.toString(): "class a.b.Org" split
            // on the space gives "a.b.Org", and splitting on "$$" keeps only the text before any
            // "$$".
            retList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
        } else if (org.getType().orgInt() == OrgType.USER.orgInt()) {
            User vo = new User();
            retList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
        } else if (org.getType().orgInt() == OrgType.ROLE.orgInt()) {
            Role vo = new Role();
            retList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
        } else if (org.getType().orgInt() == OrgType.POSITION.orgInt()) {
            Position vo = new Position();
            retList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
        } else {
            // Any other OrgType is stored with an empty class name.
            retList.add("");
        }
        return retList;
    }

    /**
     * Same conversion as getAddInfo, but for every OrgVo in the string. The result is a list of
     * four-string lists in parse order, and it is empty if nothing was parsed.
     */
    private List<Object> getAddInfoList(String dataInfo) {
        List<Object> retList = new ArrayList<Object>();
        AddressHelper address = new AddressHelper(dataInfo);
        for (int i = 0; i < address.getOrgvoList().size(); i++) {
            List<String> voList = new ArrayList<String>();
            OrgVo org = (OrgVo) address.getOrgvoList().get(i);
            voList.add(org.getId());
            voList.add(org.getType().toString());
            voList.add(org.getName());
            if (org.getType().orgInt() == OrgType.ORG.orgInt()) {
                Org vo = new Org();
                voList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
            } else if (org.getType().orgInt() == OrgType.USER.orgInt()) {
                User vo = new User();
                voList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
            } else if (org.getType().orgInt() == OrgType.ROLE.orgInt()) {
                Role vo = new Role();
                voList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
            } else if (org.getType().orgInt() == OrgType.POSITION.orgInt()) {
                Position vo = new Position();
                voList.add(vo.getClass().toString().split(" ")[1].split("\\$\\$")[0]);
            } else {
                voList.add("");
            }
            retList.add(voList);
        }
        return retList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solvovel.kpi.system.favorite.service.IPersonDataService#deletePersonData(java.lang.String[])
     */
    public void deletePersonData(String[] ids) {
        try {
            // A DaoException is only logged here, so callers cannot tell that the delete failed.
            personDataDao.delete(ids);
        } catch (DaoException e) {
            logger.error(e);
        }
    }

    /**
     * 交换优先级
     * 
     * @param currId
     * @param swapId
     */
    public void swapPriority(String currId, String swapId) {
        // Exchanges the priorities of two entries, which swaps their display order. For example,
        // curr 2 and swap 5 become curr 5 and swap 2. Both entries are then saved.
        PersonData curr = personDataDao.findById(currId);
        PersonData swap = personDataDao.findById(swapId);
        Integer tmp = curr.getPriority();
        curr.setPriority(swap.getPriority());
        swap.setPriority(tmp);
        personDataDao.update(curr);
        personDataDao.update(swap);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solvovel.kpi.system.favorite.service.IPersonDataService#movePersonFolder(java.lang.String[],
     *      java.lang.String)
     */
    public void movePersonFolder(String[] ids, String targetid) {
        PersonFolder target = personFolderDao.findById(targetid);
        // The ids are joined by StringUtils.compSQL into one string, and the batch update uses it
        // to reassign all the listed entries to the target folder at once.
        String inSQL = StringUtils.compSQL(ids);
        personDataDao.batchUpdatePersonData(inSQL, target);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.solvovel.kpi.system.favorite.service.IPersonDataService#createFavorite(java.lang.String,
     *      com.solvovel.kpi.system.favorite.vo.PersonFolder)
     */
    public void createFavorite(String favoriteInfo, PersonFolder parentFolder) {
        // Adds one entry for each org in favoriteInfo to parentFolder, in parse order, numbering
        // the priorities on from the folder's current max.
        List favoriteInfoList = getAddInfoList(favoriteInfo); 

        List retList = personDataDao.getMaxPriorityByFolder(parentFolder
                .getId());
        int priority = 0;
        if (retList != null && retList.size() > 0) {
            Object o = retList.get(0);
            if (o == null) {
                priority = 0;
            } else {
                priority = (Integer) o;
            }
        }
        // The folder's existing entries are used only for the duplicate check below.
        Set<PersonData> datas = parentFolder.getPersonDatas();
        for (int i = 0; i < favoriteInfoList.size(); i++) {
            // The priority is incremented before the duplicate check, so a skipped item still uses
            // up a number. With a max of 2 and three items where the second is a duplicate, the
            // new entries get priorities 3 and 5.
            priority ++;
            PersonData data = new PersonData();
            List<String> infoList = (List) favoriteInfoList.get(i);
            if(isDouble(infoList, datas)){
                continue;
            }
            data.setResourceId(infoList.get(0));
            data.setType((new Integer(infoList.get(1))));
            data.setName(infoList.get(2));
            data.setResourceClass(infoList.get(3));
            data.setPersonFolder(parentFolder);
            
            data.setPriority(priority);
            personDataDao.create(data);
        }
    }

    /**
     * An item counts as already present when some entry has the same resource id and the same
     * numeric type; name and class name are not compared.
     */
    private boolean isDouble(List<String> infoList, Set<PersonData> datas){
    	for(PersonData pd : datas){
    		if(pd.getResourceId().equals(infoList.get(0)) && pd.getType() == Integer.valueOf(infoList.get(1)).intValue()){
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Resolves each PersonData to its live org object through OrgHelper. Entries that resolve to
     * null are left out, and entries whose lookup throws are printed and skipped, so the result
     * can be shorter than the input.
     */
    public List<OrgVo> compOrgList(List folderDataList){
        List<OrgVo> retList = new ArrayList<OrgVo>();
        for(int i =0; i < folderDataList.size(); i++){
            PersonData data = (PersonData) folderDataList.get(i);
            data.getResourceId();
            try {
                
                if(OrgHelper.getOrgObjectByIdType(data.getResourceId(), data.getType()) != null){
                   retList.add( OrgHelper.getOrgObjectByIdType(data.getResourceId(), data.getType()));
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retList;
    }
    
    /**
     * Builds the favourites tree for a user: one node per root folder, with nested subfolders and
     * entries, followed by the personal-folder node.
     */
    public List listFavoriteTreeDataByUser(String userId){

        Map<String, List<PersonData>> folderDateMap = new HashMap<String, List<PersonData>>();
        Map<String, List<PersonFolder>> folderTreeMap = new HashMap<String, List<PersonFolder>>();
        Map<String, PersonFolder> folderMap = new HashMap<String, PersonFolder>();
        List<String> topList = new ArrayList<String>();
        List<String> allFoldIdList = new ArrayList<String>();

        // Each row is an Object[] with the PersonFolder at index 0 and its parent folder id at
        // index 1, as read in compFolerInfo.
        List folderList = personFolderDao.listAllByUser(userId);
        List<JSTree> favoriteList = new ArrayList<JSTree>();
        // 根据用户找出所有收藏夹信息
        if(folderList != null && folderList.size() > 0){
        // 将收藏夹组成树型结构
        compFolerInfo(folderList, topList, allFoldIdList , folderTreeMap, folderMap);
        // 将所有收藏添加到对应的收藏夹下
        List allDateList = personDataDao.listDatasByFolderIds(allFoldIdList);
        // Each row here is an Object[] with the PersonData at index 0 and the id of the folder
        // holding it at index 1.
        compDataInfo(allDateList, folderDateMap);
        // 封装显示字符串
        compFavoriteList(favoriteList, topList, allFoldIdList , folderTreeMap, folderMap, folderDateMap);
        }
        
        // The personal-folder node is appended last, after any folder nodes; it is also added when
        // the user has no folders.
        favoriteList.add(OrgRuleHandler.asPersonalFolder());
        
        return favoriteList;
    }
    /**
     * 封装显示字符串
     * @param favoriteList
     * @param topList
     * @param allFoldIdList
     * @param folderTreeMap
     * @param folderMap
     * @param folderDateMap
     */
    private void compFavoriteList(List<JSTree> favoriteList, List<String> topList,
            List<String> allFoldIdList,
            Map<String, List<PersonFolder>> folderTreeMap,
            Map<String, PersonFolder> folderMap,
            Map<String, List<PersonData>> folderDateMap){
        
        // 循环所有收藏夹根，开始组各自收藏夹树
        for(int topIndex = 0; topIndex < topList.size(); topIndex++){
            // Roots are visited in the order the folder query returned them. Every id in topList
            // was put into folderMap by compFolerInfo, so this lookup finds the folder.
            String topId = topList.get(topIndex);
            PersonFolder topFolder = folderMap.get(topId);
            PersonTreeData vo = topFolder.compFolderToPersonTreeData();

            // 递归组树型结构收藏夹
            compTreeDataFolderList(vo, topFolder, folderTreeMap, folderMap, folderDateMap);

            favoriteList.add(vo);
        }

    }
    /**
     * 递归组树型结构收藏夹
     * @param topTreeData
     * @param topFolder
     * @param folderTreeMap
     * @param folderMap
     * @param folderDateMap
     */
    private void compTreeDataFolderList(PersonTreeData topTreeData, PersonFolder topFolder,
            Map<String, List<PersonFolder>> folderTreeMap,
            Map<String, PersonFolder> folderMap,
            Map<String, List<PersonData>> folderDateMap){
        
        // The node may arrive without a child list, so one is created before children are added.
        if(topTreeData.getSubList() == null){
            topTreeData.setSubList(new ArrayList<PersonTreeData>());
        }
        List<PersonTreeData> subList = topTreeData.getSubList();
        // Child folders are added first and built recursively, with depth-first nesting; the
        // folder's own entries are appended after them, so subfolders show before entries at each
        // level.
        List<PersonFolder> folderList = folderTreeMap.get(topFolder.getId());
        if(folderList != null && folderList.size() > 0){
            for(int i =0; i< folderList.size(); i++){
                PersonFolder folder = folderList.get(i);
                PersonTreeData vo = folder.compFolderToPersonTreeData();
                compTreeDataFolderList(vo, folder, folderTreeMap, folderMap, folderDateMap);
                subList.add(vo);
            }
        }
        compTreeDataDataList(subList, topFolder, folderDateMap);
        
    }
    /**
     * 将收藏夹下的资料加入子列表
     * @param subList
     * @param folder
     * @param folderDateMap
     */
    private void compTreeDataDataList(List<PersonTreeData> subList, PersonFolder folder,
            Map<String, List<PersonData>> folderDateMap){
        // Folders with no entries have no map key and simply get no entry nodes.
        List<PersonData> dataList = folderDateMap.get(folder.getId());
        if(dataList != null && dataList.size() > 0){
            for(int i =0; i < dataList.size(); i++){
                PersonData data = dataList.get(i);
                subList.add(data.compDataToPersonTreeData());
            }
        }
    }

    
    /**
     * 将所有资料放入各收藏夹名下
     * @param allDateList
     * @param folderDateMap
     */
    private void compDataInfo(List allDateList, Map<String, List<PersonData>> folderDateMap){
        // Groups the entries by folder id and keeps the query order within each folder; a null or
        // empty list leaves the map untouched.
        if(allDateList != null && allDateList.size() > 0){
            
            for(int index = 0; index < allDateList.size(); index++){
                Object [] o =(Object[]) allDateList.get(index);
                PersonData data = (PersonData)o[0];
                String parentId = (String)o[1];

                if(folderDateMap.get(parentId) != null){
                    List<PersonData> tmpList = folderDateMap.get(parentId);
                    tmpList.add(data);
                } else {
                    List<PersonData> tmpList = new ArrayList<PersonData>();
                    tmpList.add(data);
                    folderDateMap.put(parentId, tmpList);
                }
            }
        }
    }
    
    /**
     * 将各个收藏夹制成一个树型结构
     * @param folderList
     * @param topList
     * @param allFoldIdList
     * @param folderTreeMap
     * @param folderMap
     */
    private void compFolerInfo(List folderList, List<String> topList, 
            List<String> allFoldIdList,
            Map<String, List<PersonFolder>> folderTreeMap, 
            Map<String, PersonFolder> folderMap){
        
        // One pass indexes every folder by id, records its id for the data query, marks layer-0
        // folders as roots and files every other folder under its parent id.
        for(int index = 0; index < folderList.size(); index++){
            Object [] o =(Object[]) folderList.get(index);
            PersonFolder folder = (PersonFolder)o[0];
            boolean b0Layer = false;
            allFoldIdList.add(folder.getId());
            
            // Layer 0 marks a root folder. Its parent column is not read, and it is never placed
            // under another folder.
            if(folder.getLayer() == 0){
                topList.add(folder.getId());
                b0Layer = true;
            }

            folderMap.put(folder.getId() , folder);
            
            if(!b0Layer){
                // A child can be filed before its parent row is read, because grouping depends
                // only on the parent id, not on the parent being in folderMap yet.
                String parentId = (String)o[1];
                if(folderTreeMap.get(parentId) != null){
                    List<PersonFolder> tmpList = folderTreeMap.get(parentId);
                    tmpList.add(folder);
                } else {
                    List<PersonFolder> tmpList = new ArrayList<PersonFolder>();
                    tmpList.add(folder);
                    folderTreeMap.put(parentId, tmpList);
                }
            }
        }
    }

}
