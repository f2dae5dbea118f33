/*
 * Service contract that lists the root organizations a given user may administer.
 */
package com.solvovel.wfengine.ws.app;

import com.solvovel.kpi.base.IBaseService;

import java.util.List;

public interface IAppFuntionService extends IBaseService {
	public List listAdminRootOrg(String userId);
}
