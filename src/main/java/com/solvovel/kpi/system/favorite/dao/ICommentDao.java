package com.solvovel.kpi.system.favorite.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.favorite.vo.Comment;
import com.solvovel.kpi.system.favorite.vo.CommentScope;

import java.util.Date;
import java.util.List;

public interface ICommentDao extends IBaseDao<Comment>{
	/**
	 * 浏览所有评论
	 * @return
	 * @throws DaoException
	 */
	public List<Comment> listComment() throws DaoException;
	
	/**
	 * 根据目标对象id，目标对象类型取出评论作用域信息
	 * @param objectId
	 * @param objType
	 * @return
	 * @throws DaoException
	 */
	public List<CommentScope> listCommentScope(String objectId,int objType) throws DaoException;
	
	/**
	 * 批量加载评论
	 * @return
	 * @throws DaoException
	 */
	public List<Comment> listComment(List<String> ids,Date currentDate) throws DaoException;
}
