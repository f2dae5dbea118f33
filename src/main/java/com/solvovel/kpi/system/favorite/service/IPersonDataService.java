/*
 * Declares the personal data service contract over PersonData. Data is created from an info string
 * under a PersonFolder, or updated by id from one. Ids can be deleted or moved to a target, and
 * two ids can swap priority. It also builds an OrgVo list from a raw list and lists favorite tree
 * data for a user id.
 */
package com.solvovel.kpi.system.favorite.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.favorite.vo.PersonData;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;

import java.util.List;

public interface IPersonDataService extends IBaseService<PersonData> {
    public PersonData updateData(String id, String dataInfo);

    public PersonData createData(String dataInfo, PersonFolder parentFolder);

    public void deletePersonData(String ids[]);

    public void swapPriority(String currId, String swapId);

    public void movePersonFolder(String ids[], String targetId);

    public void createFavorite(String dataInfo, PersonFolder parentFolder);
    
    public List<OrgVo> compOrgList(List personList);
    
    public List listFavoriteTreeDataByUser(String userId);
}
