package com.solvovel.kpi.system;

public interface IAssValidateHelper {
    /**
     * @Purpose: 检验考核对象是否为主评人
     * @param objectId
     * @param assessType
     * @return
     */
    public boolean hasMainAssessment(String objectId, int assessType);
    
    /**
     * @Purpose: 检验考核对象是否为指定批次的主评人
     * @param objectId
     * @param assessType
     * @param batch
     * @return
     */
    public boolean hasMainAssessment(String objectId, int assessType, int batch);
    
    /**
     * @Purpose: 检验考核对象是否为指定批次的非主评人
     * @param objectId
     * @param assessType
     * @param batch
     * @return
     */
    public boolean hasNonmainAssessment(String objectId, int assessType, int batch);
    
    
    /**
     * @Purpose: 考核过程中某考核对的最大评人批次号
     * @param objectId
     * @param assessType
     * @param year
     * @return
     */
    public int getMaxBatchOfAssByObj(String objectId, int assessType, String year); // 考核过程中某考核对的最大评人批次号
}
