/*
 * Shared base for the position, line/common-position and group tests. Orgs and users are created
 * by posting to the real save pages, then their IDs are read back from the database by the unique
 * name or logon ID. formId pulls the hidden id from any form page a save returns.
 */
package com.solvovel.kpi.system.org;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.SpringHelper;

/**
 * 岗位、条线/通用岗位、群组测试的共用部分：经组织、人员的保存页面录入测试数据，查库核对
 */
public abstract class OrgDataTestCase extends WebTestCase {

	protected static JdbcTemplate db() {
		// A new JdbcTemplate on the "dataSource" bean is made on each call.
		return new JdbcTemplate((DataSource) SpringHelper.getBean("dataSource"));
	}

	/** 在根组织下新建组织(/saveOrg.do)，返回其ID */
	protected static String newOrg(Browser b, String name) throws Exception {
		b.post("/saveOrg.do", "parentInfo", "0!@!省公司!@!OR1000000001", "name", name, "priority", "1");
		// queryForObject throws unless exactly one org has this name, so callers must pass a name
		// not used before.
		return db().queryForObject("select ID from SYS_ORG where NAME=?", String.class, name);
	}

	/** 在组织下新建人员(/saveUser.do)，返回其ID */
	protected static String newUser(Browser b, String orgId, String logonId, String name) throws Exception {
		// The org label "组织" inside orgInfo is fixed; only the ID part points at the real org.
		b.post("/saveUser.do", "orgId", orgId, "orgInfo", "0!@!组织!@!" + orgId, "logonId", logonId, "name", name, "pwd", "x");
		// The logon ID is stored on the common-info row, so the user is found through
		// USER_INFO_ID.
		return db().queryForObject("select u.ID from SYS_USER u join SYS_USER_COMMINFO c on u.USER_INFO_ID=c.ID where c.LOGON_ID=?",
				String.class, logonId);
	}

	/** 表单页里隐藏的id */
	protected static String formId(String html) {
		// \w* also matches an empty value. A form with no hidden id gives null.
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w*)\"").matcher(html);
		return m.find() ? m.group(1) : null;
	}
}
