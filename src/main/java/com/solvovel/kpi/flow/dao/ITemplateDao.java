/*
 * Declares create, read, update, delete and list operations for FlwNodeTemplate; unlike
 * IRouteDao's add, addTemplate returns nothing.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.FlwNodeTemplate;

import java.util.List;

public interface ITemplateDao {

	public FlwNodeTemplate getTemplate(String id);

	public void addTemplate(FlwNodeTemplate temp);

	public void updateTemplate(FlwNodeTemplate temp);

	public void deleteTemplate(FlwNodeTemplate temp);

	public List listTemplates();
}
