package com.solvovel.kpi.system;

import java.util.List;

public interface IAssessmentHelper {
    /**
     * @Purpose: 通过考核对象Id查找主评考核表
     * @param objectId
     * @param year
     * @param assessType
     * @return
     */
    public Object findMainAssessmentByAssessObject(String objectId, String year, int assessType);
    
    /**
     * @Purpose: 通过考核对象Id查找非主评考核表
     * @param objectId
     * @param year
     * @param assessType
     * @return
     */
    public Object findNonmainAssessmentByAssessObject(String objectId, String year, int assessType);
    
    /**
     * @Purpose: 通过考核对象Id及批次号获取总评表
     * @param objectId
     * @param year
     * @param assessType
     * @param batch
     * @return
     */
    public List<Object> findAssessmentByAssessObject(String objectId, String year, int assessType, Integer batch);
}
