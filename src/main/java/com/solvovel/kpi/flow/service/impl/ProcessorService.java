/*
 * Provides handler lookups for a node code; both fndHandlers overloads ignore their arguments and
 * return a new empty list on every call.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理人Service实现类
 * 
 */
public class ProcessorService extends BaseService {
    public ProcessorService() {
    }

    public List fndHandlers(String nodeCode) {
		List processors = new ArrayList();
		return processors;
    }

    public List fndHandlers(String nodeCode, List users) {
		List processors = new ArrayList();
		return processors;
    }	
}
