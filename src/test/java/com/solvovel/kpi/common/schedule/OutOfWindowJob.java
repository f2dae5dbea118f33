/*
 * Same behaviour as InWindowJob; the separate class only gives its sub-tasks their own agent ID.
 */
package com.solvovel.kpi.common.schedule;

public class OutOfWindowJob extends InWindowJob {
}
