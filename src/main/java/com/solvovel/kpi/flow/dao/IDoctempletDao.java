/*
 * Data-access contract for Doctemplet records, offering lookup by id, add, update, delete and a
 * full listing.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.Doctemplet;

import java.util.List;

public interface IDoctempletDao {
	public Doctemplet getDoctemplet(String doctempletId);
	public void addDoctemplet(Doctemplet doctemplet);
	public void updateDoctemplet(Doctemplet doctemplet);
	public void deleteDoctemplet(Doctemplet doctemplet);
	public List listDoctemplets();
}
