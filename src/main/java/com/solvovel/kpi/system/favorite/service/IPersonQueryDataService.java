/*
 * Declares a PersonQueryData service that adds nothing beyond the inherited base operations.
 */
package com.solvovel.kpi.system.favorite.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.favorite.vo.PersonQueryData;

public interface IPersonQueryDataService extends IBaseService<PersonQueryData> {
}
