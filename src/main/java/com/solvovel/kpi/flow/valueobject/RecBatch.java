/*
 * Value object for one batch that owns sets of RecFlow and RecBatchDtLimit records, supports
 * logical deletion and orders batches by generation date. Its period is stored as freqYear plus
 * freqMoq, and scopeType decides how the derived methods read freqMoq: as a single month (1), as a
 * three-month block offset from 21 (2), or not at all, spanning months 1 to 12.
 * getBacthDateFromAndTo, getBacthDateToInt and the two description methods all derive from these
 * three fields, so set them before calling any of those methods.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.flow.Constant;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.DateUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RecBatch extends BaseVO implements Comparable<RecBatch> ,LogicDelete{

	private static final long serialVersionUID = 5211440673330007225L;

	/**
	 * 批量执行单批次最大操作数
	 */
	public static final int MAX_SIZE = 20;
	
	private String id;

	private Monitor monitor = null;

	private String batchName;

	private int scopeType;

	private String genPersonId;

	private Date genDate;

	private String deletePerson;
	
	private int freqYear;
	
	private int freqMoq;
	
	
	private int flgDeleted;
	
	private Date deleteDt;

	/*记录流程*/
	private Set<RecFlow> recFlowSet = new HashSet<RecFlow>();
	
	/*记录作业期限*/
	private Set<RecBatchDtLimit> recBatchLimitSet = new HashSet<RecBatchDtLimit>();

	public void addBatchLimit(RecBatchDtLimit recBatchDtLimit)
	{
		// The limit's recBatch is linked before it is added because RecBatchDtLimit.hashCode
		// includes recBatch. Linking after insertion would leave the element in a bucket that no
		// longer matches its hash.
		recBatchDtLimit.setRecBatch(this);
		recBatchLimitSet.add(recBatchDtLimit);
	}
	
	/*暂无实际作用*/
	private RecBatch batch = null;


	/**
	 * Starts at 1. getStatusName looks up the current value in Constant.businessMaps.
	 */
	private int status = 1;

	/*归档时间*/
	private Date archiveDate = new Date();
	
	public int getStatus()
	{
		return status;
	}
	
	public RecBatch()
	{
		
	}

	/**
	 * Splits an int batch date into freqYear and freqMoq through BatchDateUtils and stamps genDate
	 * with the current time. The no-argument constructor leaves genDate null.
	 */
	public RecBatch(int batchDate)
	{
		freqYear = BatchDateUtils.getYear(batchDate);
		freqMoq = BatchDateUtils.getMonth(batchDate);
		this.setGenDate(new Date());
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public String getStatusName()
	{
		return Constant.businessMaps.get(getStatus());
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Monitor getMonitor() {
		return monitor;
	}
	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}
	public String getBatchName() {
		return batchName;
	}
	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}
	public int getScopeType() {
		return scopeType;
	}
	public void setScopeType(int scopeType) {
		this.scopeType = scopeType;
	}
	public String getGenPersonId() {
		return genPersonId;
	}
	public void setGenPersonId(String genPersonId) {
		this.genPersonId = genPersonId;
	}
	public Date getGenDate() {
		return genDate;
	}
	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}
	public String getDeletePerson() {
		return deletePerson;
	}
	public void setDeletePerson(String deletePerson) {
		this.deletePerson = deletePerson;
	}
	
	public Date getDeleteDt() {
		return deleteDt;
	}

	public void setDeleteDt(Date deleteDt) {
		this.deleteDt = deleteDt;
	}
	
	public RecBatch getBatch() {
		return batch;
	}

	public void setBatch(RecBatch batch) {
		this.batch = batch;
	}
	
	public boolean equals(Object object)
	{
		if (!(object instanceof RecBatch)) {
			return false;
		}
		RecBatch batch = (RecBatch) object;
		// Identity is the id alone, so two unsaved batches with null ids are equal.
		return new EqualsBuilder().append(id, batch.id).isEquals();
	}

	public int hashCode()
	{
		return new HashCodeBuilder(-426830461, 631494429).append(id)
				.toHashCode();
	}

	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", id).append("batchName", batchName).append(
						"scopeType", scopeType).append("genPersonId",
						genPersonId).append("genDate", genDate)
				.append("deletePerson", deletePerson).append("deleteDt",
						deleteDt).toString();
	}

	/**
	 * Orders batches by genDate ascending. A null argument compares as equal.
	 */
	public int compareTo(RecBatch o)
	{
		if (o == null || !(o instanceof RecBatch))
		{
			return 0;
		}
		return getGenDate().compareTo(o.getGenDate());
	}

	public Set<RecFlow> getRecFlowSet() {
		return recFlowSet;
	}

	public void setRecFlowSet(Set<RecFlow> recFlowSet) {
		this.recFlowSet = recFlowSet;
	}

	public Set<RecBatchDtLimit> getRecBatchLimitSet() {
		return recBatchLimitSet;
	}

	public void setRecBatchLimitSet(Set<RecBatchDtLimit> recBatchLimitSet) {
		this.recBatchLimitSet = recBatchLimitSet;
	}

	public int getFreqMoq() {
		return freqMoq;
	}

	public void setFreqMoq(int freqMoq) {
		this.freqMoq = freqMoq;
	}

	public int getFreqYear() {
		return freqYear;
	}

	public void setFreqYear(int freqYear) {
		this.freqYear = freqYear;
	}
	
	
	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}
	

	public Date getArchiveDate() {
		return archiveDate;
	}

	public void setArchiveDate(Date archiveDate) {
		this.archiveDate = archiveDate;
	}

	/**
	 * 批次的起止日期
	 * @return
	 */
	public Date[] getBacthDateFromAndTo()
	{
		int startMonth = 1;
		int endMonth = 12;
		int startDay = 1;
		int endDay = 30;
		// The defaults cover months 1 to 12 ending on day 30. scopeType 4 only moves the end day
		// to 31, and any other unlisted value keeps day 30.
		switch (scopeType) {
		case 1:
			// Single month: both ends use freqMoq, and the end day comes from DateUtils.getLastDay
			// on the first of that month. For example, freqMoq 2 builds the string year-2-1.
			startMonth = freqMoq;
			endMonth = freqMoq;
			endDay = DateUtils.getLastDay(DateUtils
					.string10ToDate(freqYear + "-" + freqMoq + "-1"));
			break;
		case 2:
			// freqMoq is offset from 21 in steps of three months. freqMoq 22 gives startMonth 4
			// and endMonth 6, and the last day is read from endMonth.
			startMonth = 1 + (freqMoq - 21) * 3;
			endMonth = startMonth + 2;
			endDay = DateUtils.getLastDay(DateUtils
					.string10ToDate(freqYear + "-" + endMonth + "-1"));
			break;
		case 4:
			endDay = 31;
			break;
		default:
			break;
		}

		// Both ends are concatenated without zero padding, such as year-7-1, and then handed to
		// DateUtils.string10ToDate.
		Date[] date =
		{ DateUtils.string10ToDate(freqYear + "-" + startMonth + "-"
				+ startDay), DateUtils.string10ToDate(freqYear + "-" + endMonth
				+ "-" + endDay) };

		return date;
	}
	

	public int getBacthDateToInt()
	{
		int ti =0;
		// Packs the period as freqYear*100 + freqMoq, so freqMoq 22 adds 22. scopeType 4 drops
		// freqMoq and leaves the last two digits zero.
		if(scopeType==4)
		{
			ti = freqYear*100;
		}
		else
		{
			ti = freqYear*100+freqMoq;
		}
		return ti;
	}

	public String getBacthDateToDesc()
	{
		String desc = "";
		// Case 1 appends freqMoq straight after the year with no separator. scopeType 4 and every
		// other value fall to the default text.
		switch (scopeType) {
		case 1:
			desc = (new StringBuilder(String.valueOf(freqYear))).append(freqMoq).append(
					"\u6708\u4EFD").toString();
			break;
		case 2:
			// Prints freqMoq minus 20 between two fixed text pieces, so freqMoq 23 shows 3.
			desc = (new StringBuilder(String.valueOf(freqYear))).append("\u5E74\u7B2C").append(
					freqMoq - 20).append("\u5B63\u5EA6").toString();
			break;
		default:
			desc = (new StringBuilder(String.valueOf(freqYear))).append("\u5E74\u5EA6").toString();
			break;
		}

		return desc;
	}

	public String getBacthTypeToDesc()
	{
		String desc = "";
		switch (scopeType) {
		case 1:
			desc = "\u6708\u5EA6";
			break;
		case 2:
			desc = "\u5B63\u5EA6";
			break;
		default:
			desc = "\u5E74\u5EA6";
			break;
		}

		return desc;
	}

	
	
	
}
