package com.solvovel.kpi.common.page;

/**
* hql分页查询.
*/
public class HqlPageQuery {
}
