package com.solvovel.kpi.flow.ext;

import java.util.List;

public interface IDispatchBusiObject {
	
	/**
	 * 处理分发业务对象包：如拆包、合包等
	 * @param objects
	 * @return
	 */
	List dispatch(List objects) throws ExtWorkException ;
}
