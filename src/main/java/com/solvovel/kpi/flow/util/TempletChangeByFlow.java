/*
 * Declares static operations that take a flow, a node, and either old and new node extensions or a
 * template list. Each of the four methods throws a RuntimeException with the message to be change
 * as soon as it is called, without reading its arguments.
 */
package com.solvovel.kpi.flow.util;

import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;

import java.util.List;

/**
 * 改变模版权限
 *
 */
public class TempletChangeByFlow{

	public static void add(FlwNodeExt oldExt, FlwNodeExt newExt, FlwNode fn,
			FlwFlow ff) throws Exception{
		throw new RuntimeException("to be change");
	}

	public static void update(FlwNodeExt oldExt, FlwNodeExt newExt, FlwNode fn,
			FlwFlow ff) throws Exception {
		throw new RuntimeException("to be change");
	}

	public static void Delete(FlwNodeExt oldExt, FlwNodeExt newExt, FlwNode fn,
			FlwFlow ff)throws Exception {
		throw new RuntimeException("to be change");
	}

	public static void createNewTemNode(List tl, FlwNode fn) {
		throw new RuntimeException("to be change");
	}

}
