/*
 * Writes an org tree script, built by MZTreeBuilder with the ev_onClick handler, to a per-version
 * file ORG_<id>_<version>.js in a given directory, and serves that file back. getTree and
 * getFileName share the same wait-and-build loop: under the class lock they build the file if it
 * is missing, then poll until it exists. The static UPDATE flag marks a build in progress.
 */
package com.solvovel.kpi.common.tree;

import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Org;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 生成树的脚本类
 * 
 */
public class TreeScriptBuilder {
	protected Logger logger = Logger.getLogger(getClass());

	private static int UPDATE = 0;

	private String jsFunc = "ev_onClick";

	public void buildTreeHTML(Org org, String filePath) throws Exception {
		logger.debug("创建资源.....");
		Collection list = new ArrayList();
		IOrgService orgService = (IOrgService) SpringHelper.getBean("orgService");
		// For this one fixed id, only its children are listed as top-level nodes; any other org
		// becomes the single top-level node.
		if (org.getId().equals("OR1000000001")) {
			list.addAll(orgService.listChildrenById("OR1000000001"));
		} else {
			list.add(org);
		}
		String jsTree = new MZTreeBuilder(list, jsFunc, null).build();

		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		String fileName = "ORG_" + org.getId() + "_" + org.getVersion() + ".js";
		// Only the file of the immediately previous version is removed; older versions stay on
		// disk.
		String oldFileName = "ORG_" + org.getId() + "_" + (org.getVersion() - 1) + ".js";
		File oldF = new File(filePath, oldFileName);
		if (oldF.exists()) {
			oldF.delete();
			logger.debug("删除" + org.getName() + "的旧版本信息" + oldFileName);
		}

		FileOutputStream os = new FileOutputStream(filePath + File.separator + fileName);
		os.write(jsTree.getBytes("utf-8"));
		os.flush();
		os.close();

		UPDATE = 0;
	}

	public String getTree(Org org, String filePath) throws Exception {
		String fileName = "ORG_" + org.getId() + "_" + org.getVersion() + ".js";
		File f = new File(filePath, fileName);
		synchronized (TreeScriptBuilder.class) {
			// The 100 ms sleep happens while the class lock is held, so other callers wait. An
			// exception from buildTreeHTML leaves the loop, and the finally block resets UPDATE.
			while (!f.exists()) {
				logger.debug("等待资源.......");
				if (UPDATE == 0) {
					UPDATE = 1;
					try {
						this.buildTreeHTML(org, filePath);
					} finally {
						UPDATE = 0;
					}
				}
				Thread.sleep(100);
				f = new File(filePath, fileName);
			}
		}
		InputStream in = new FileInputStream(filePath + File.separator + fileName);
		logger.debug("文件路径" + filePath + File.separator + fileName);

		byte[] b = new byte[4096];
		int n;
		ByteArrayOutputStream bf = new ByteArrayOutputStream();
		try {
			while ((n = in.read(b)) != -1) {
				bf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		// The bytes are gathered whole before decoding, so multi-byte UTF-8 characters split
		// across 4096-byte reads still decode correctly.
		return bf.toString("utf-8");
	}

	public String getFileName(Org org, String filePath) throws Exception {
		String fileName = "ORG_" + org.getId() + "_" + org.getVersion() + ".js";
		File f = new File(filePath, fileName);
		synchronized (TreeScriptBuilder.class) {
			while (!f.exists()) {
				logger.debug("等待资源.......");
				if (UPDATE == 0) {
					UPDATE = 1;
					try {
						this.buildTreeHTML(org, filePath);
					} finally {
						UPDATE = 0;
					}
				}
				Thread.sleep(100);
				f = new File(filePath, fileName);
			}
		}
		return fileName;
	}
}
