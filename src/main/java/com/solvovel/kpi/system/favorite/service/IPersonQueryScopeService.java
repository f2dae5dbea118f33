/*
 * Declares a PersonQueryScope service that adds nothing beyond the inherited base operations.
 */
package com.solvovel.kpi.system.favorite.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.favorite.vo.PersonQueryScope;

public interface IPersonQueryScopeService extends IBaseService<PersonQueryScope> {
}
