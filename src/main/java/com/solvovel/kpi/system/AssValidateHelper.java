/*
 * Answers whether an assessed object still has assessment flows, and finds the highest batch
 * number it has started, by running HQL counts and a max over RecFlow and WorklistItem through the
 * Hibernate template. The batch number is computed in the query as freqYear*100+freqMoq on the
 * flow's batch. The public methods build a query string, bind positional parameters in the order
 * they appear, and read the single result row.
 */
package com.solvovel.kpi.system;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 考核校验: 从流程引擎的记录中查考核对象(流程的委托对象)的考核。
 * 批次号为 年*100+期(月1-12，季21-24)，与RecBatch的freqYear、freqMoq一致
 */
public class AssValidateHelper extends HibernateDaoSupport implements IAssValidateHelper {

	/**
	 * Binds objectId to the first placeholder and assessType to the second, so every query built
	 * from MAIN must pass them in that order.
	 */
	private static final String MAIN = "from RecFlow r where r.boDelegateId=? and r.boDelegateType=? and r.status=1 and r.flgDeleted=0";

	/**
	 * Appended after MAIN, its placeholder becomes the third parameter. For example, year 2008
	 * with quarter 2 gives 2008*100+22 = 200822.
	 */
	private static final String BATCH = " and r.recBatch.freqYear*100+r.recBatch.freqMoq=?";

	/**
	 * 考核对象是否有未归档的考核
	 */
	public boolean hasMainAssessment(String objectId, int assessType) {
		// Positive only when at least one flow matches, so a count of zero returns false.
		return count("select count(*) " + MAIN, objectId, assessType) > 0;
	}

	/**
	 * 考核对象在指定批次是否有未归档的考核
	 */
	public boolean hasMainAssessment(String objectId, int assessType, int batch) {
		return count("select count(*) " + MAIN + BATCH, objectId, assessType, batch) > 0;
	}

	/**
	 * 考核对象在指定批次是否作为处理人(而不是被考核对象)还有待办
	 */
	public boolean hasNonmainAssessment(String objectId, int assessType, int batch) {
		// Counts open work items (status 1) whose handler is the object, on flows in the given
		// batch whose delegate is someone else, so items on the object's own flow are excluded.
		// Only objectId and batch are bound, in that order.
		return count("select count(*) from WorklistItem w, RecFlow r where w.recFlowCode=r.id and w.handler=? and w.status=1"
				+ " and r.boDelegateId<>w.handler and r.recBatch.freqYear*100+r.recBatch.freqMoq=?", objectId, batch) > 0;
	}

	/**
	 * 考核对象已发起考核的最大批次号，year为"0"时不限年度；没有考核时为0
	 */
	public int getMaxBatchOfAssByObj(String objectId, int assessType, String year) {
		String hql = "select max(r.recBatch.freqYear*100+r.recBatch.freqMoq) from RecFlow r where r.boDelegateId=? and r.boDelegateType=? and r.flgDeleted=0";
		// A year of "0" skips the year condition. Any other value must parse as an int, or
		// Integer.parseInt throws NumberFormatException. This query has no status condition, so
		// flows of any status count toward the maximum.
		List<?> list = "0".equals(year) ? getHibernateTemplate().find(hql, new Object[] { objectId, assessType })
				: getHibernateTemplate().find(hql + " and r.recBatch.freqYear=?", new Object[] { objectId, assessType, Integer.parseInt(year) });
		// An aggregate max over no rows still yields one row holding null, which maps to 0.
		return list.get(0) == null ? 0 : ((Number) list.get(0)).intValue();
	}

	private long count(String hql, Object... params) {
		// A count(*) query always returns exactly one row, so get(0) is safe. The value is read
		// through Number because the numeric type comes from the Hibernate dialect.
		return ((Number) getHibernateTemplate().find(hql, params).get(0)).longValue();
	}
}
