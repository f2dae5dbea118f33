package com.solvovel.kpi.system.security.service;

import com.solvovel.kpi.system.security.vo.LogLevel;
import com.solvovel.kpi.system.security.vo.Resource;

import java.util.List;
import java.util.Map;

public interface IResourceService {
	/**
	 * 创建资源
	 * @param resource
	 */
    public void createResource(Resource resource);

    /**更新资源
     * @param resource
     */
    public void updateResource(Resource resource);
        
    /**
     * 删除资源
     * @param ids
     */
    public void delResources(String[] ids);
    
    /**
     * 根据资源ID查找
     * @param id
     * @return
     */
    public Resource findResourceById(String id);
    
    /**
     * 根据资源CODE查找
     * @param code
     * @return
     */
    public Resource findResourceByCode(String code);
    
    /**
     * 交换两个资源的序号
     * @param resourceId1
     * @param resourceId2
     */
    public void swapPriority(String resourceId1, String resourceId2);
    
    /**
     * 修改日志级别
     * @param levels
     */
    public void updateResourceLevel(Map levels);
    
    /**
     * 创建日志级别
     * @param logLevel
     */
    public void createLogLevel(LogLevel logLevel);
    
    /**
     * 修改日志级别
     * @param logLevel
     */
    public void updateLogLevel(LogLevel logLevel);
    
    /**
     * 删除日志级别
     * @param ids
     */
    public void delLogLevels(String[] ids);

    public LogLevel findLogLevelById(String id);
    
    
    /**
     * 查询当前用户可访问的资源
     * @return
     */
    public List<Resource> getResourceByCurrentUser();
    
    /**
     * 查询所有第一层级的资源
     * @return
     */
    public List<Resource> getLayer1Resource();
    
    /**
     * 根据pid查询资源信息
     * @param pid
     * @param type
     * @return
     */
    public List<Resource> listResource(String pid, int type);

}
